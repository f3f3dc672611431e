// Stand-in for Minecraft 1.21.1: one held item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    /** The tool tags hold the items whose id ends in the tag's singular: minecraft:axes holds iron_axe. */
    public boolean is(TagKey<Item> tag) {
        String path = tag.location().path();
        return !isEmpty() && BuiltInRegistries.ITEM.getKey(item).path().endsWith("_" + path.substring(0, path.length() - 1));
    }
}
