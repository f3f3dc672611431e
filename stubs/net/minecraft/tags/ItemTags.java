// Stand-in for Minecraft 1.21.1: the tool tags; ItemStack.is(TagKey) tells their members by id.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> AXES = new TagKey<>(ResourceLocation.parse("axes"));
    public static final TagKey<Item> SHOVELS = new TagKey<>(ResourceLocation.parse("shovels"));
    public static final TagKey<Item> HOES = new TagKey<>(ResourceLocation.parse("hoes"));
}
