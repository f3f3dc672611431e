package com.solladex.claim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mod settings stored in {@code config/Solladex/settings.json}.
 */
public class ClaimSettings {
    /**
     * Players with operator permission can bypass every protection.
     */
    public boolean opBypass = true;

    /**
     * Minimum operator level required for OP bypass.
     */
    public int opBypassLevel = 2;

    /**
     * Show a short message in chat when an action is denied inside a region.
     */
    public boolean notifyOnDeny = true;

    /**
     * Minimum milliseconds between repeated deny messages to the same player.
     */
    public int denyMessageCooldownMillis = 1500;

    /**
     * Prevent explosions (TNT, creepers, ...) from damaging blocks inside regions.
     */
    public boolean protectFromExplosions = true;

    /**
     * Show particles for the current selection.
     */
    public boolean selectionParticles = true;

    /**
     * How often selection particles are drawn, in ticks. Lower is more frequent.
     */
    public int selectionParticleIntervalTicks = 10;

    /**
     * Blocks that players can still interact with inside claims.
     */
    public List<String> exemptBlocks = defaultExemptBlocks();

    /**
     * If enabled, blocks in {@link #exemptBlocks} are still protected from breaking.
     */
    public boolean denyBreakExemptBlocks = false;

    /**
     * Returns a fresh mutable list on every call, so no settings object shares the default list.
     * ClaimStorage also calls this when the loaded exemptBlocks is null. Entries without a
     * namespace are later treated as "minecraft:" ids.
     */
    public static List<String> defaultExemptBlocks() {
        return new ArrayList<>(Arrays.asList(
                "minecraft:crafting_table",
                "minecraft:chest",
                "minecraft:lever"
        ));
    }
}
