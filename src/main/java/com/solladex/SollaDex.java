package com.solladex;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Entry point of SollaDex: the loader builds it with the mod event bus.
 */
@Mod("solladex")
public final class SollaDex {
    public static final Logger LOGGER = LoggerFactory.getLogger("SollaDex");

    public SollaDex(IEventBus modEventBus) {
        ModItems.register(modEventBus);
    }
}
