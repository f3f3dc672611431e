/*
 * Registers the /claim command tree on the game event bus and carries out each subcommand against
 * the claim storage, the selection state and the bypass state. Saving reads the player's
 * two-corner selection and turns it into a column spanning the level's full build height. It
 * writes the region through ClaimStorage.add and clears the selection only on success. The other
 * subcommands list, inspect, delete, reload or toggle bypass, and every reply goes through send so
 * that it carries the shared prefix.
 */
package com.solladex.command;

import com.solladex.SollaDex;
import com.solladex.claim.BypassManager;
import com.solladex.claim.ClaimRegion;
import com.solladex.claim.ClaimStorage;
import com.solladex.event.SelectionHandler;
import com.solladex.selection.Selection;
import com.solladex.selection.SelectionManager;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.IOException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * {@code /claim} commands, require operator level 2.
 */
@EventBusSubscriber(modid = "solladex", bus = EventBusSubscriber.Bus.GAME)
public final class ClaimCommand {
    /**
     * Suggestions read a fresh snapshot on each request, so newly saved or deleted regions show up
     * at once.
     */
    private static final SuggestionProvider<CommandSourceStack> REGION_NAMES = (context, builder) ->
            SharedSuggestionProvider.suggest(
                    ClaimStorage.regions().stream().map(region -> region.name).toList(), builder);

    private ClaimCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The permission check sits on the root, so every subcommand, including bare /claim, needs
        // level 2. Names use greedyString, so they may contain spaces and must be the last
        // argument.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("claim")
                .requires(source -> source.hasPermission(2))
                .executes(ClaimCommand::help)
                .then(Commands.literal("help").executes(ClaimCommand::help))
                .then(Commands.literal("save")
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(ClaimCommand::save)))
                .then(Commands.literal("list").executes(ClaimCommand::list))
                .then(Commands.literal("info").executes(ClaimCommand::info))
                .then(Commands.literal("reload").executes(ClaimCommand::reload))
                .then(Commands.literal("bypass").executes(ClaimCommand::bypass))
                .then(Commands.literal("delete")
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .suggests(REGION_NAMES)
                                .executes(ClaimCommand::delete)));

        event.getDispatcher().register(root);
    }

    private static int help(CommandContext<CommandSourceStack> context) {
        send(context, "/claim save <name> - save the current two corner selection", ChatFormatting.AQUA);
        send(context, "/claim list | info | delete <name> | reload | bypass", ChatFormatting.AQUA);
        send(context, "Claim Stick: right click = corner 1, left click = corner 2, shift + right click = reset",
                ChatFormatting.GRAY);
        return 1;
    }

    private static int save(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // The name is trimmed so " spawn " and "spawn" match; the duplicate check in byName
        // ignores case, so Spawn is rejected if spawn exists.
        String name = StringArgumentType.getString(context, "name").trim();

        if (name.isEmpty()) {
            send(context, "Region name cannot be empty.", ChatFormatting.RED);
            // Returning 0 tells Brigadier that the command failed; 1 means success.
            return 0;
        }

        if (ClaimStorage.byName(name) != null) {
            send(context, "A region named '" + name + "' already exists.", ChatFormatting.RED);
            return 0;
        }

        Selection selection = SelectionManager.get(player.getUUID());
        // Two separate checks give different hints: no first corner at all, or a first corner
        // without a second.
        if (selection == null || !selection.hasFirst()) {
            send(context, "No selection. Right click a block with the Claim Stick to set the first corner.", ChatFormatting.RED);
            return 0;
        }

        if (!selection.isComplete()) {
            send(context, "Second corner missing. Left click a block with the Claim Stick.", ChatFormatting.RED);
            return 0;
        }

        ServerLevel level = player.serverLevel();
        // The selection's stored dimension must match the level the player is in now; a null
        // dimension is refused as well.
        if (selection.dimension() == null || !selection.dimension().equals(level.dimension())) {
            send(context, "Your selection belongs to another dimension. Reselect it here.", ChatFormatting.RED);
            return 0;
        }

        BlockPos first = selection.first();
        BlockPos second = selection.second();
        // Example: corners (10, 70, -5) and (-3, 64, 20) give X from -3 to 10 and Z from -5 to 20;
        // the clicked Y values are discarded.
        int minX = Math.min(first.getX(), second.getX());
        int maxX = Math.max(first.getX(), second.getX());
        int minZ = Math.min(first.getZ(), second.getZ());
        int maxZ = Math.max(first.getZ(), second.getZ());
        // Y spans the whole level, and getMaxBuildHeight is exclusive, hence the minus one: in a
        // level from -64 up to 320 the region covers -64 to 319.
        int minY = level.getMinBuildHeight();
        int maxY = level.getMaxBuildHeight() - 1;

        ClaimRegion region = new ClaimRegion(
                name,
                level.dimension().location().toString(),
                new ClaimRegion.Corner(minX, minY, minZ),
                new ClaimRegion.Corner(maxX, maxY, maxZ)
        );

        try {
            ClaimStorage.add(region);
        } catch (IOException exception) {
            SollaDex.LOGGER.error("Could not save region {}", name, exception);
            send(context, "Could not write the region file, check the log.", ChatFormatting.RED);
            return 0;
        }

        // The selection is cleared only after the file is written; on an IOException the method
        // returns early and the selection stays for another try.
        selection.clear();
        // region.fileName was filled in by ClaimStorage.add, including any _2 style suffix.
        send(context, "Region '" + region.name + "' saved in " + region.dimension + " " + region.describeBounds(), ChatFormatting.GREEN);
        send(context, "File: config/" + ClaimStorage.FOLDER_NAME + "/" + region.fileName + " - selection cleared.", ChatFormatting.GRAY);
        return 1;
    }

    private static int list(CommandContext<CommandSourceStack> context) {
        List<ClaimRegion> regions = ClaimStorage.regions();

        if (regions.isEmpty()) {
            send(context, "No protected regions yet.", ChatFormatting.YELLOW);
            return 1;
        }

        send(context, "Protected regions (" + regions.size() + "):", ChatFormatting.GOLD);
        for (ClaimRegion region : regions) {
            send(context, "- " + region.name + " | " + region.dimension + " | " + region.describeBounds(), ChatFormatting.WHITE);
        }
        return 1;
    }

    private static int info(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Uses the block the player stands in and reports the first containing region in list
        // order, whatever its flags.
        ClaimRegion region = ClaimStorage.findAny(player.level().dimension(), player.blockPosition());

        if (region == null) {
            send(context, "You are not standing inside a protected region.", ChatFormatting.YELLOW);
            return 1;
        }

        send(context, "Region: " + region.name + " | " + region.dimension + " | " + region.describeBounds(), ChatFormatting.GOLD);
        send(context, "denyBreak=" + region.denyBreak
                + ", denyPlace=" + region.denyPlace
                + ", denyBlockInteraction=" + region.denyBlockInteraction
                + ", denyDestructiveItems=" + region.denyDestructiveItems, ChatFormatting.WHITE);
        return 1;
    }

    private static int delete(CommandContext<CommandSourceStack> context) {
        String name = StringArgumentType.getString(context, "name").trim();

        // A false result covers both an unknown name and a failed file delete, and both get the
        // same reply.
        if (ClaimStorage.remove(name)) {
            send(context, "Region '" + name + "' deleted.", ChatFormatting.GREEN);
            return 1;
        }

        send(context, "No region named '" + name + "'.", ChatFormatting.RED);
        return 0;
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        // Re-reads the settings and every region file; the manual bypass toggles are kept in
        // memory separately and stay untouched.
        ClaimStorage.load();
        send(context, "Reloaded " + ClaimStorage.count() + " region(s) from config/" + ClaimStorage.FOLDER_NAME, ChatFormatting.GREEN);
        return 1;
    }

    private static int bypass(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // toggle returns the new state, which picks both the text and its color.
        boolean enabled = BypassManager.toggle(player.getUUID());
        send(context, enabled ? "Protection bypass enabled for you." : "Protection bypass disabled for you.",
                enabled ? ChatFormatting.GREEN : ChatFormatting.YELLOW);
        return 1;
    }

    private static void send(CommandContext<CommandSourceStack> context, String message, ChatFormatting color) {
        Component component = SelectionHandler.prefixed(message, color);
        // Passing false for broadcast keeps the reply with the command source instead of echoing
        // it to other operators; the component is built once and the supplier returns it.
        context.getSource().sendSuccess(() -> component, false);
    }
}
