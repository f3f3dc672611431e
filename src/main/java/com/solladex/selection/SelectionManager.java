/*
 * Keeps one pending corner selection per player UUID in a static concurrent map, so it is lost on
 * restart. getOrCreate makes an empty Selection on first use, get gives null when the player has
 * none, and clear drops it.
 */
package com.solladex.selection;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Holds each player's pending corner selection. Non-persistent: resets on server restart.
 */
public final class SelectionManager {
    private static final Map<UUID, Selection> SELECTIONS = new ConcurrentHashMap<>();

    private SelectionManager() {
    }

    @Nullable
    public static Selection get(UUID playerId) {
        return SELECTIONS.get(playerId);
    }

    public static Selection getOrCreate(UUID playerId) {
        return SELECTIONS.computeIfAbsent(playerId, id -> new Selection());
    }

    public static void clear(UUID playerId) {
        SELECTIONS.remove(playerId);
    }
}
