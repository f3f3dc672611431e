/*
 * Turns Claim Stick clicks into selection corners kept per player UUID in SelectionManager, and
 * supplies the chat prefix and position formatting. The three interaction listeners run at HIGHEST
 * priority, act only on the main hand holding the stick, and cancel the event on both sides. Only
 * the server acts on them: shift resets, otherwise right click goes to setFirstCorner and left
 * click to setSecondCorner. The second corner needs a first corner in the same dimension, and
 * logout drops the player's selection and bypass state.
 */
package com.solladex.event;

import com.solladex.ModItems;
import com.solladex.claim.BypassManager;
import com.solladex.selection.Selection;
import com.solladex.selection.SelectionManager;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Captures claim corner selection when a player interacts with the Claim Stick:
 * <ul>
 *   <li>Right click a block — set the first corner</li>
 *   <li>Left click a block — set the second corner</li>
 *   <li>Shift + right / left click — reset the selection</li>
 * </ul>
 */
@EventBusSubscriber(modid = "solladex", bus = EventBusSubscriber.Bus.GAME)
public final class SelectionHandler {

    private SelectionHandler() {
    }

    /** True when the held stack is the mod's claim-selection tool. */
    public static boolean isClaimStick(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModItems.CLAIM_STICK.get());
    }

    /**
     * HIGHEST priority runs this ahead of default-priority listeners such as
     * ProtectionHandler.onRightClickBlock, and the cancellation keeps the stick from using the
     * clicked block.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND || !isClaimStick(event.getItemStack())) {
            return;
        }
        // Cancelled before the side check so the client also skips the vanilla action; only the
        // server changes the selection and sends messages.
        event.setCanceled(true);
        if (event.getLevel().isClientSide) {
            return;
        }
        Player player = event.getEntity();
        if (player.isShiftKeyDown()) {
            resetSelection(player);
            return;
        }
        setFirstCorner(player, event.getPos());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getHand() != InteractionHand.MAIN_HAND || !isClaimStick(event.getItemStack())) {
            return;
        }
        // Cancelling stops the left click from starting to break the block, so marking a corner
        // leaves it intact.
        event.setCanceled(true);
        if (event.getLevel().isClientSide) {
            return;
        }
        Player player = event.getEntity();
        if (player.isShiftKeyDown()) {
            resetSelection(player);
            return;
        }
        setSecondCorner(player, event.getPos());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != InteractionHand.MAIN_HAND || !isClaimStick(event.getItemStack())) {
            return;
        }
        // Prevent the stick from being used as a normal held item while selecting.
        event.setCanceled(true);
        if (!event.getLevel().isClientSide && event.getEntity().isShiftKeyDown()) {
            resetSelection(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Both stores are keyed by UUID, so a reconnecting player starts with a fresh selection
        // and with their bypass state cleared.
        SelectionManager.clear(event.getEntity().getUUID());
        BypassManager.clear(event.getEntity().getUUID());
    }

    private static void setFirstCorner(Player player, BlockPos pos) {
        Selection selection = SelectionManager.getOrCreate(player.getUUID());
        // Read before setFirst so the message can say moved rather than set when a first corner
        // already existed.
        boolean moved = selection.hasFirst();
        Level level = player.level();
        selection.setFirst(level.dimension(), pos);
        player.sendSystemMessage(prefixed((moved ? "First corner moved to " : "First corner set at ")
                + format(pos) + " in " + level.dimension().location(), ChatFormatting.GREEN));
        // The left-click hint shows only while the second corner is missing; moving the first
        // corner of a complete selection skips it.
        if (!selection.isComplete()) {
            player.sendSystemMessage(prefixed("Now left click a block to set the second corner.", ChatFormatting.GRAY));
        }
    }

    private static void setSecondCorner(Player player, BlockPos pos) {
        Selection selection = SelectionManager.getOrCreate(player.getUUID());
        if (!selection.hasFirst()) {
            player.sendSystemMessage(prefixed("Set the first corner first: right click a block with the Claim Stick.",
                    ChatFormatting.RED));
            return;
        }
        Level level = player.level();
        // A first corner from another dimension wipes the whole selection rather than mixing
        // dimensions, so the player must start again with a right click.
        if (selection.dimension() != null && !selection.dimension().equals(level.dimension())) {
            player.sendSystemMessage(prefixed("Both corners must be in the same dimension. Selection reset.",
                    ChatFormatting.RED));
            selection.clear();
            return;
        }
        boolean moved = selection.second() != null;
        selection.setSecond(level.dimension(), pos);
        player.sendSystemMessage(prefixed((moved ? "Second corner moved to " : "Second corner set at ")
                + format(pos), ChatFormatting.GREEN));
        BlockPos first = selection.first();
        if (first != null) {
            // Both sizes count blocks inclusively and ignore Y: corners (10,64,-3) and (4,70,2)
            // give 7 x 6.
            int width = Math.abs(first.getX() - pos.getX()) + 1;
            int length = Math.abs(first.getZ() - pos.getZ()) + 1;
            player.sendSystemMessage(prefixed("Selected area: " + width + " x " + length
                    + " blocks (full height). Run /claim save <name> to protect it.", ChatFormatting.AQUA));
        }
    }

    private static void resetSelection(Player player) {
        // Uses get rather than getOrCreate, so a reset never creates an empty selection entry for
        // the player.
        Selection selection = SelectionManager.get(player.getUUID());
        if (selection == null || selection.isEmpty()) {
            player.sendSystemMessage(prefixed("There is no active selection to reset.", ChatFormatting.YELLOW));
            return;
        }
        selection.clear();
        player.sendSystemMessage(prefixed("Selection reset successfully. You can select a new region now.",
                ChatFormatting.GREEN));
    }

    public static String format(BlockPos pos) {
        return "(" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + ")";
    }

    /** Prefixes a chat message with a gold {@code [SollaDex]} tag. */
    public static Component prefixed(String message, ChatFormatting color) {
        // The gold tag and the message are separate components, so each keeps its own color;
        // ProtectionHandler uses this for its denial messages.
        return Component.literal("[SollaDex] ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(message).withStyle(color));
    }
}
