/*
 * Keeps an in-memory set of player ids that toggled protection bypass, and decides whether a
 * player may bypass claims. A toggled player always bypasses; otherwise bypass needs operator
 * bypass enabled in the current settings and the player's permission level to reach the configured
 * one.
 */
package com.solladex.claim;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * Tracks players who manually toggled protection bypass with {@code /claim bypass}.
 * Non-persistent: resets on server restart.
 */
public final class BypassManager {
    private static final Set<UUID> MANUAL_BYPASS = ConcurrentHashMap.newKeySet();

    private BypassManager() {
    }

    /**
     * Returns the new state: true when the player was just added, false when the player was just
     * removed.
     */
    public static boolean toggle(UUID playerId) {
        if (MANUAL_BYPASS.contains(playerId)) {
            MANUAL_BYPASS.remove(playerId);
            return false;
        }

        MANUAL_BYPASS.add(playerId);
        return true;
    }

    public static void clear(UUID playerId) {
        MANUAL_BYPASS.remove(playerId);
    }

    public static boolean canBypass(Player player) {
        if (player == null) {
            return false;
        }

        if (MANUAL_BYPASS.contains(player.getUUID())) {
            return true;
        }

        ClaimSettings settings = ClaimStorage.settings();
        return settings.opBypass && player.hasPermissions(settings.opBypassLevel);
    }
}
