/*
 * Runs each protection against player p inside Base: breaking, placing, right-clicking blocks,
 * destructive items, explosions, the deny-message cooldown and the bypasses. Each action is judged
 * by the "-> cancelled" or "-> done" the server prints after it. Settings change through
 * setting(), which rewrites settings.json and reloads it as an operator.
 */
package com.solladex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Player "p" is no operator unless a test makes it one; the region "Base" spans X and Z 0 to 10.
 */
class ProtectionTest extends ServerTest {
    @Test
    void breakingIsDeniedExceptForExemptBlocks() throws Exception {
        claimBase();
        String denied = run("setblock 5 64 5 stone", "p break 5 64 5");
        // The deny text ends with the region's name in parentheses.
        assertTrue(denied.contains("p: [SollaDex] You cannot break blocks in this region. (Base)"));
        assertTrue(denied.contains("-> cancelled"));
        // A chest is exempt by default, so breaking it passes; X 11 lies outside Base's 0 to 10.
        assertTrue(run("setblock 6 64 6 chest", "p break 6 64 6").contains("-> done"));
        assertTrue(run("setblock 11 64 5 stone", "p break 11 64 5").contains("-> done"));
        // With denyBreakExemptBlocks on, exempt blocks are guarded against breaking as well.
        setting("denyBreakExemptBlocks", true);
        assertTrue(run("setblock 6 64 6 chest", "p break 6 64 6").contains("-> cancelled"));
    }

    @Test
    void placingIsDeniedExceptForExemptBlocks() {
        claimBase();
        String denied = run("p place 5 64 5 stone");
        assertTrue(denied.contains("You cannot place blocks in this region. (Base)"));
        assertTrue(denied.contains("-> cancelled"));
        assertTrue(run("p place 5 64 5 red_bed").contains("-> cancelled"));
        // A placement with no player named is still cancelled, but no one receives a message.
        String dispenser = run("place 5 64 5 stone");
        assertTrue(dispenser.contains("-> cancelled"));
        assertFalse(dispenser.contains("You cannot"));
        // The chest is exempt from the place rule, as it is from the break rule.
        assertTrue(run("p place 5 64 5 chest").contains("-> done"));
        assertTrue(run("p place 11 64 5 stone").contains("-> done"));
    }

    @Test
    void clickingBlocksIsDeniedExceptOnExemptOnes() {
        claimBase();
        String denied = run("setblock 5 64 5 stone", "p right 5 64 5");
        assertTrue(denied.contains("You cannot interact with blocks in this region. (Base)"));
        assertTrue(denied.contains("-> cancelled"));
        // Each of these blocks is exempt from the interaction rule; the block name labels any
        // failed assert.
        for (String block : List.of("chest", "crafting_table", "lever")) {
            assertTrue(run("setblock 5 64 5 " + block, "p right 5 64 5").contains("-> done"), block);
        }
    }

    @Test
    void destructiveItemsAreDeniedAtTheBlockOrTheClickedFace() throws Exception {
        claimBase();
        // A zero cooldown lets every click print its message, so the per-item count below is
        // reliable.
        setting("denyMessageCooldownMillis", 0);
        run("setblock 5 64 5 stone");
        for (String item : List.of("lava_bucket", "flint_and_steel", "bone_meal", "iron_axe", "stone_shovel", "wooden_hoe")) {
            String denied = run("p give " + item, "p right 5 64 5");
            assertTrue(denied.contains("You cannot use this item in this region. (Base)"), item);
            // Exactly one message per click: the item denial stands in place of the
            // block-interaction denial rather than adding to it.
            assertEquals(1, count(denied, "You cannot"), item);
        }
        // The chest at X 11 is outside Base, but its west face points at X 10 inside, so the item
        // is still refused; the east face points at X 12, outside.
        assertTrue(run("setblock 11 64 5 chest", "p right 11 64 5 west").contains("You cannot use this item"));
        assertTrue(run("p right 11 64 5 east").contains("-> done"));
        // A plain stick is not a destructive item, so the block-interaction rule refuses the click
        // instead, once.
        String stick = run("p give stick", "p right 5 64 5");
        assertTrue(stick.contains("You cannot interact with blocks"));
        assertEquals(1, count(stick, "You cannot"));
    }

    @Test
    void explosionsSpareClaimedBlocks() throws Exception {
        // Stone at X 9 and the chest at X 10 lie inside Base, the two stones at X 11 and 12
        // outside. The first blast destroys the exempt chest and both outside stones and spares
        // the stone at X 9, which is spared again by the second blast.
        String[] blocks = {"setblock 9 64 5 stone", "setblock 10 64 6 chest", "setblock 11 64 5 stone", "setblock 12 64 5 stone"};
        claimBase();
        run(blocks);
        assertTrue(run("explode 10 64 5 2").contains("explosion: 3 destroyed, 1 spared"));
        assertTrue(run("explode 10 64 5 2").contains("explosion: 0 destroyed, 1 spared"));
        setting("protectFromExplosions", false);
        run(blocks);
        assertTrue(run("explode 10 64 5 2").contains("explosion: 4 destroyed, 0 spared"));
    }

    @Test
    void denyMessagesKeepTheirCooldown() throws Exception {
        claimBase();
        // With the default 1500 ms cooldown, two quick denials print one message.
        assertEquals(1, count(run("p break 5 64 5", "p break 5 64 5"), "You cannot"));
        setting("denyMessageCooldownMillis", 0);
        assertEquals(2, count(run("p break 5 64 5", "p break 5 64 5"), "You cannot"));
        // With notifyOnDeny off the action is still cancelled, only silently.
        setting("notifyOnDeny", false);
        String silent = run("p break 5 64 5");
        assertTrue(silent.contains("-> cancelled"));
        assertFalse(silent.contains("You cannot"));
    }

    @Test
    void operatorsAndManualBypassPass() throws Exception {
        claimBase();
        // Operator level 2 meets the default bypass level, so the break passes.
        assertTrue(run("op p 2", "p break 5 64 5").contains("-> done"));
        setting("opBypassLevel", 3);
        assertTrue(run("p break 5 64 5").contains("-> cancelled"));
        setting("opBypassLevel", 2);
        // With opBypass off, even a player at the required level is refused.
        setting("opBypass", false);
        assertTrue(run("p break 5 64 5").contains("-> cancelled"));
        // p is still operator level 2, so it may run the bypass toggle for itself.
        assertTrue(run("p /claim bypass").contains("Protection bypass enabled for you."));
        // The manual bypass lets breaking, placing and destructive item use through.
        String passed = run("p break 5 64 5", "p place 5 64 5 stone", "p give lava_bucket", "p right 5 64 5");
        assertEquals(3, count(passed, "-> done"));
        assertTrue(run("p /claim bypass").contains("Protection bypass disabled for you."));
        assertTrue(run("p break 5 64 5").contains("-> cancelled"));
    }
}
