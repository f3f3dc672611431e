/*
 * Registers the mod's one item, a claim stick, through a deferred register under the solladex
 * namespace; register must be called with the mod event bus so the entry is created during
 * registration.
 */
package com.solladex;

import com.solladex.item.ClaimStickItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item registry for SollaDex.
 */
public final class ModItems {
    /**
     * Items register under the "solladex" namespace, so the stick's id is
     * solladex:claim_stick.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("solladex");

    /**
     * The stick stacks to one, shows rare rarity and is fire resistant, so a dropped stick is not
     * destroyed by fire or lava.
     */
    public static final DeferredItem<Item> CLAIM_STICK = ITEMS.register("claim_stick",
            () -> new ClaimStickItem(new Item.Properties()
                    .stacksTo(1)
                    .rarity(Rarity.RARE)
                    .fireResistant()));

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
