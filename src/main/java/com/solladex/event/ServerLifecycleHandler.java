package com.solladex.event;

import com.solladex.claim.ClaimStorage;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * Loads the persisted claim data as soon as a server is about to start, so it
 * exists before any player joins the world.
 */
@EventBusSubscriber(modid = "solladex", bus = EventBusSubscriber.Bus.GAME)
public final class ServerLifecycleHandler {

    private ServerLifecycleHandler() {
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Claims are loaded before any player joins, so protection checks have data from the first
        // tick.
        ClaimStorage.load();
    }
}
