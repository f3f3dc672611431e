/*
 * Checks the claim stick's corner selection. Right click sets or moves the first corner and left
 * click the second, and each such click is cancelled so the world is untouched. Clicking in
 * another dimension, or a sneaking click or use, resets the selection, and a stick held in the off
 * hand does nothing. Corner particles reach only their owner on a tick interval, and logging out
 * drops both the selection and the bypass.
 */
package com.solladex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solladex.selection.SelectionManager;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

class SelectionTest extends ServerTest {
    @Test
    void stickSetsMovesAndResetsCorners() {
        run("a give solladex:claim_stick");
        // A left click before any right click only asks for the first corner.
        assertTrue(run("a left 5 64 9").contains("Set the first corner first"));
        String first = run("a right 1 64 2 north");
        assertTrue(first.contains("First corner set at (1, 64, 2) in minecraft:overworld"));
        assertTrue(first.contains("Now left click a block to set the second corner."));
        assertTrue(first.contains("a right 1 64 2 north -> cancelled"));
        String second = run("a left 5 64 9");
        assertTrue(second.contains("Second corner set at (5, 64, 9)"));
        // X 1 to 5 is 5 blocks and Z 2 to 9 is 8, counting both ends.
        assertTrue(second.contains("Selected area: 5 x 8 blocks"));
        assertTrue(second.contains("-> cancelled"));
        String moved = run("a right 2 64 2");
        assertTrue(moved.contains("First corner moved to (2, 64, 2)"));
        // Moving an existing first corner does not repeat the hint.
        assertFalse(moved.contains("Now left click"));
        assertTrue(run("a left 6 64 9").contains("Second corner moved to (6, 64, 9)"));

        // A click in a dimension other than the selection's clears it.
        assertTrue(run("a goto 0 64 0 the_nether", "a left 1 64 1").contains("Selection reset."));
        assertTrue(run("a goto 0 64 0 overworld", "a right 1 64 1", "a sneak on", "a left 1 64 1")
                .contains("Selection reset successfully."));
        // Still sneaking, a right click finds nothing left to reset.
        assertTrue(run("a right 1 64 1").contains("There is no active selection to reset."));
        // A sneaking use with no block clicked resets the selection too.
        assertTrue(run("a sneak off", "a right 1 64 1", "a sneak on", "a use").contains("Selection reset successfully."));

        ServerPlayer offHanded = new ServerPlayer(server, "b", new ServerLevel(Level.OVERWORLD));
        offHanded.offHand = new ItemStack(ModItems.CLAIM_STICK.get());
        // With the stick only in the off hand, the event is not cancelled and no selection is
        // created.
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(offHanded, InteractionHand.OFF_HAND,
                new BlockPos(1, 64, 1), Direction.UP)).isCanceled());
        assertNull(SelectionManager.get(offHanded.getUUID()));
    }

    @Test
    void particlesShowTheCornersToTheirPlayerOnly() throws Exception {
        run("a give solladex:claim_stick", "a right 1 64 2", "a left 5 64 9", "b goto 1 64 2");
        String shown = run("tick 10");
        // Each showing prints eight particle lines for a, among them one at each corner.
        assertEquals(8, count(shown, "a sees minecraft:flame"));
        assertTrue(shown.contains("a sees minecraft:flame at 1.5 65.1 2.5 x2"));
        assertTrue(shown.contains("a sees minecraft:flame at 5.5 67.2 9.5 x2"));
        assertFalse(shown.contains("b sees"));
        // The nine ticks after a showing print nothing.
        assertEquals("", run("tick 9"));
        // A player in another dimension than the selection sees no particles.
        assertEquals("", run("a goto 1 64 2 the_nether", "tick 10"));
        // Far from the corners, only four of the eight lines remain.
        assertEquals(4, count(run("a goto 98 64 2 overworld", "tick 10"), "a sees"));
        setting("selectionParticleIntervalTicks", 0);
        assertEquals(8, count(run("tick 2"), "a sees"));
        setting("selectionParticles", false);
        // Turning selectionParticles off stops all output.
        assertEquals("", run("tick 10"));
    }

    @Test
    void logoutDropsSelectionAndBypass() {
        claimBase();
        run("op a 2", "a give solladex:claim_stick", "a right 20 64 20", "a left 30 64 30", "a /claim bypass", "a logout");
        assertTrue(run("a /claim save Later").contains("No selection."));
        // With op removed and the bypass gone, the break inside Base is cancelled.
        assertTrue(run("setblock 5 64 5 stone", "op a 0", "a break 5 64 5").contains("-> cancelled"));
    }
}
