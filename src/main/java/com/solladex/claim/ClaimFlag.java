/*
 * Names each kind of protected action and pairs it with a test that reads the matching deny field
 * of a region and with the chat text shown when that action is blocked; callers test a region with
 * isEnabled and fetch the reply with message.
 */
package com.solladex.claim;

import java.util.function.Predicate;

/**
 * Protection flags checked per region, each with its deny message.
 */
public enum ClaimFlag {
    BREAK(region -> region.denyBreak, "You cannot break blocks in this region."),
    PLACE(region -> region.denyPlace, "You cannot place blocks in this region."),
    BLOCK_INTERACTION(region -> region.denyBlockInteraction, "You cannot interact with blocks in this region."),
    DESTRUCTIVE_ITEM(region -> region.denyDestructiveItems, "You cannot use this item in this region.");

    private final Predicate<ClaimRegion> enabled;
    private final String message;

    ClaimFlag(Predicate<ClaimRegion> enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }

    public boolean isEnabled(ClaimRegion region) {
        return enabled.test(region);
    }

    public String message() {
        return message;
    }
}
