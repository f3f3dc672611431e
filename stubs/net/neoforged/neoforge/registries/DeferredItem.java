// Stand-in for NeoForge 21.1: an item that exists once the registry event has run.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> implements Supplier<T> {
    T value;

    @Override
    public T get() {
        return Objects.requireNonNull(value, "Item not registered yet");
    }
}
