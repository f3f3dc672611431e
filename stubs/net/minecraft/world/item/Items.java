// Stand-in for Minecraft 1.21.1: only the items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item FLINT_AND_STEEL = get("flint_and_steel");
    public static final Item FIRE_CHARGE = get("fire_charge");
    public static final Item LAVA_BUCKET = get("lava_bucket");
    public static final Item WATER_BUCKET = get("water_bucket");
    public static final Item POWDER_SNOW_BUCKET = get("powder_snow_bucket");
    public static final Item BUCKET = get("bucket");
    public static final Item TNT = get("tnt");
    public static final Item TNT_MINECART = get("tnt_minecart");
    public static final Item END_CRYSTAL = get("end_crystal");
    public static final Item RESPAWN_ANCHOR = get("respawn_anchor");
    public static final Item BONE_MEAL = get("bone_meal");

    /**
     * Creates each item on lookup; the game's Items class registers its own.
     */
    private static Item get(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }
}
