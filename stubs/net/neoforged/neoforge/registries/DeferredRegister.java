// Stand-in for NeoForge 21.1: items are created and registered when the registry event is posted on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister {
    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public static final class Items {
        private final String namespace;
        private final List<Runnable> entries = new ArrayList<>();

        private Items(String namespace) {
            this.namespace = namespace;
        }

        /**
         * Duplicate names pass here; the game's register throws.
         */
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> factory) {
            DeferredItem<I> holder = new DeferredItem<>();
            entries.add(() -> {
                I item = factory.get();
                BuiltInRegistries.ITEM.register(new ResourceLocation(namespace, name), item);
                holder.value = item;
            });
            return holder;
        }

        public void register(IEventBus modEventBus) {
            // Runs on any RegisterEvent; the game's waits for the item registry's.
            modEventBus.addListener(RegisterEvent.class, event -> entries.forEach(Runnable::run));
        }
    }
}
