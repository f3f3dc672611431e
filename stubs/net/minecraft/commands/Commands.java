// Stand-in for Minecraft 1.21.1.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public final class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /**
     * Only string argument types here; the game takes any.
     */
    public static RequiredArgumentBuilder<CommandSourceStack> argument(String name, StringArgumentType type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
}
