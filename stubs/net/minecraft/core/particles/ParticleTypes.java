// Stand-in for Minecraft 1.21.1: a particle type is its id here.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String FLAME = "minecraft:flame";
}
