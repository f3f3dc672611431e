// Stand-in for Minecraft 1.21.1: a registry in which every id names a value, made on first use.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final Supplier<T> factory;

    public Registry(Supplier<T> factory) {
        this.factory = factory;
    }

    public T register(ResourceLocation id, T value) {
        byId.put(id, value);
        keys.put(value, id);
        return value;
    }

    /**
     * Unknown ids register new values; the game's block and item registries return air.
     */
    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null ? value : register(id, factory.get());
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
