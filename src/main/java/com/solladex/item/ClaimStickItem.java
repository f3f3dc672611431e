package com.solladex.item;

import net.minecraft.world.item.Item;

/**
 * The Claim Stick: SelectionHandler reads its clicks to select a claim's corners.
 */
public class ClaimStickItem extends Item {
    public ClaimStickItem(Properties properties) {
        super(properties);
    }
}
