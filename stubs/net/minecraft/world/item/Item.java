// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

public class Item {
    /**
     * Keeps the properties object, which Minecraft's Item does not expose.
     */
    public final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public int maxStackSize = 64;
        public Rarity rarity = Rarity.COMMON;
        public boolean fireResistant;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }
    }
}
