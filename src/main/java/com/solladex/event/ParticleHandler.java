/*
 * On each qualifying server tick, draws flame pillars over both corners of every online player's
 * pending selection, sent to that player alone. onServerTick checks the settings and the tick
 * interval, then skips players with no selection or standing in another dimension. It passes each
 * corner to show, which drops null or distant corners.
 */
package com.solladex.event;

import com.solladex.claim.ClaimSettings;
import com.solladex.claim.ClaimStorage;
import com.solladex.selection.Selection;
import com.solladex.selection.SelectionManager;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Renders two visible particle pillars at the pending selection corners so a
 * player can see exactly which blocks their claim will cover. Particles are
 * sent per-player so each person only sees their own selection.
 */
@EventBusSubscriber(modid = "solladex", bus = EventBusSubscriber.Bus.GAME)
public final class ParticleHandler {

    /**
     * Block radius for drawing; show compares squared distance against 96 * 96 = 9216, so no
     * square root is needed.
     */
    private static final double MAX_DISTANCE = 96.0;

    private ParticleHandler() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ClaimSettings settings = ClaimStorage.settings();
        if (!settings.selectionParticles) {
            return;
        }
        // Clamped to 1 so a zero or negative setting cannot make the modulo divide by zero; with
        // 20, pillars appear on ticks 0, 20, 40 and so on.
        int interval = Math.max(1, settings.selectionParticleIntervalTicks);
        if (event.getServer().getTickCount() % interval != 0) {
            return;
        }
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            Selection selection = SelectionManager.get(player.getUUID());
            if (selection == null || selection.isEmpty()) {
                continue;
            }
            if (selection.dimension() == null || !selection.dimension().equals(player.level().dimension())) {
                continue;
            }
            ServerLevel level = player.serverLevel();
            show(level, player, selection.first());
            show(level, player, selection.second());
        }
    }

    private static void show(ServerLevel level, ServerPlayer player, @Nullable BlockPos pos) {
        if (pos == null) {
            return;
        }
        double x = pos.getX() + 0.5;
        double z = pos.getZ() + 0.5;
        if (player.distanceToSqr(x, pos.getY() + 1, z) > MAX_DISTANCE * MAX_DISTANCE) {
            return;
        }
        // Four bursts stacked 0.7 apart sit 1.1, 1.8, 2.5 and 3.2 above the block's Y, each made
        // of 2 flames spread 0.08 on every axis with zero speed.
        for (int i = 0; i < 4; i++) {
            double y = pos.getY() + 1.1 + i * 0.7;
            level.sendParticles(player, ParticleTypes.FLAME, true, x, y, z, 2, 0.08, 0.08, 0.08, 0.0);
        }
    }
}
