/*
 * Cancels world-changing actions in claimed regions by asking ClaimStorage.findBlocking for a
 * region that forbids a ClaimFlag at a position, and cancelling the NeoForge event when one is
 * returned. Break, place and multi-place use BREAK and PLACE. Right click checks DESTRUCTIVE_ITEM
 * for items picked out by isDestructive and BLOCK_INTERACTION otherwise. Explosions drop protected
 * blocks from the affected list instead of cancelling. Exempt blocks are tested first, then
 * BypassManager players. notifyDenied reports each denial to the player, throttled per player
 * through LAST_MESSAGE.
 */
package com.solladex.event;

import com.solladex.claim.BypassManager;
import com.solladex.claim.ClaimFlag;
import com.solladex.claim.ClaimRegion;
import com.solladex.claim.ClaimSettings;
import com.solladex.claim.ClaimStorage;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Stops unauthorized block breaking, block placing, certain item use, block
 * interaction and explosions inside claimed regions. Bypassed players are
 * always passed through.
 */
@EventBusSubscriber(modid = "solladex", bus = EventBusSubscriber.Bus.GAME)
public final class ProtectionHandler {

    /** Items (other than axes/shovels/hoes handled via tags) that change the world when used. */
    private static final Set<Item> DESTRUCTIVE_ITEMS = Set.of(
            Items.FLINT_AND_STEEL, Items.FIRE_CHARGE,
            Items.LAVA_BUCKET, Items.WATER_BUCKET, Items.POWDER_SNOW_BUCKET, Items.BUCKET,
            Items.TNT, Items.TNT_MINECART, Items.END_CRYSTAL, Items.RESPAWN_ANCHOR, Items.BONE_MEAL);

    /**
     * Last denial-message time in epoch milliseconds per player UUID; notifyDenied reads it to
     * throttle chat and writes it after each message it sends.
     */
    private static final Map<UUID, Long> LAST_MESSAGE = new ConcurrentHashMap<>();

    private ProtectionHandler() {
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Exemption is tested before bypass, so an exempt block can be broken by anyone without
        // any claim lookup.
        if (ClaimStorage.isExemptFromBreaking(event.getState())) {
            return;
        }
        Player player = event.getPlayer();
        if (BypassManager.canBypass(player)) {
            return;
        }
        ClaimRegion region = ClaimStorage.findBlocking(dimensionOf(event.getLevel()), event.getPos(), ClaimFlag.BREAK);
        if (region != null) {
            event.setCanceled(true);
            notifyDenied(player, region, ClaimFlag.BREAK);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (ClaimStorage.isExempt(event.getPlacedBlock())) {
            return;
        }
        // Placement can come from a non-player entity; then player stays null, the bypass check is
        // skipped, the claim still applies and notifyDenied sends nothing.
        Player player = playerOf(event.getEntity());
        if (player != null && BypassManager.canBypass(player)) {
            return;
        }
        ClaimRegion region = ClaimStorage.findBlocking(dimensionOf(event.getLevel()), event.getPos(), ClaimFlag.PLACE);
        if (region != null) {
            event.setCanceled(true);
            notifyDenied(player, region, ClaimFlag.PLACE);
        }
    }

    /**
     * Checks the claim at every placed position, with the same rules as single placement.
     */
    @SubscribeEvent
    public static void onMultiPlace(BlockEvent.EntityMultiPlaceEvent event) {
        if (ClaimStorage.isExempt(event.getPlacedBlock())) {
            return;
        }
        Player player = playerOf(event.getEntity());
        if (player != null && BypassManager.canBypass(player)) {
            return;
        }
        // Only the first blocking region found is kept, because later positions are looked up only
        // while region is null; one protected position cancels the whole placement.
        ClaimRegion region = null;
        for (BlockSnapshot snapshot : event.getReplacedBlockSnapshots()) {
            if (region == null) {
                region = ClaimStorage.findBlocking(dimensionOf(event.getLevel()), snapshot.getPos(), ClaimFlag.PLACE);
            }
        }
        if (region != null) {
            event.setCanceled(true);
            notifyDenied(player, region, ClaimFlag.PLACE);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        BlockState clicked = event.getLevel().getBlockState(event.getPos());
        // An exempt block stays usable, but a destructive item used on it is still checked below.
        if (ClaimStorage.isExempt(clicked) && !isDestructive(event.getItemStack())) {
            return;
        }
        Player player = event.getEntity();
        if (BypassManager.canBypass(player)) {
            return;
        }
        ResourceKey<Level> dimension = player.level().dimension();
        ItemStack stack = event.getItemStack();

        // Destructive items are checked at the clicked block and at its neighbour on the clicked
        // face, so clicking the top of (0,64,0) also checks (0,65,0); a missing face counts as UP.
        if (isDestructive(stack)) {
            BlockPos target = event.getPos();
            Direction face = event.getFace() == null ? Direction.UP : event.getFace();
            ClaimRegion region = ClaimStorage.findBlocking(dimension, target, ClaimFlag.DESTRUCTIVE_ITEM);
            if (region == null) {
                region = ClaimStorage.findBlocking(dimension, target.relative(face), ClaimFlag.DESTRUCTIVE_ITEM);
            }
            if (region != null) {
                event.setCanceled(true);
                notifyDenied(player, region, ClaimFlag.DESTRUCTIVE_ITEM);
                return;
            }
        }

        // Any use not stopped above still needs BLOCK_INTERACTION at the clicked block, unless it is exempt.
        ClaimRegion region = ClaimStorage.findBlocking(dimension, event.getPos(), ClaimFlag.BLOCK_INTERACTION);
        // An exempt block only gets this far with a destructive item that passed the check above,
        // and the isExempt test then lets that use through.
        if (region != null && !ClaimStorage.isExempt(clicked)) {
            event.setCanceled(true);
            notifyDenied(player, region, ClaimFlag.BLOCK_INTERACTION);
        }
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        ClaimSettings settings = ClaimStorage.settings();
        // With the feature off or no claims stored, the explosion is left untouched and no
        // per-block lookup runs.
        if (!settings.protectFromExplosions || ClaimStorage.count() == 0) {
            return;
        }
        ResourceKey<Level> dimension = event.getLevel().dimension();
        Iterator<BlockPos> iterator = event.getAffectedBlocks().iterator();
        while (iterator.hasNext()) {
            BlockPos pos = iterator.next();
            if (ClaimStorage.isExemptFromBreaking(event.getLevel().getBlockState(pos))) {
                continue;
            }
            if (ClaimStorage.findBlocking(dimension, pos, ClaimFlag.BREAK) != null) {
                // Removing the position from the affected list leaves that block standing while
                // the rest of the explosion goes ahead; BREAK is the flag consulted.
                iterator.remove();
            }
        }
    }

    /**
     * Empty stacks are never destructive; besides the fixed set, any item in the axe, shovel or
     * hoe tags counts, including modded tools tagged that way.
     */
    public static boolean isDestructive(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        return DESTRUCTIVE_ITEMS.contains(stack.getItem())
                || stack.is(ItemTags.AXES)
                || stack.is(ItemTags.SHOVELS)
                || stack.is(ItemTags.HOES);
    }

    @Nullable
    private static Player playerOf(@Nullable Entity entity) {
        return entity instanceof Player player ? player : null;
    }

    private static ResourceKey<Level> dimensionOf(LevelAccessor accessor) {
        // Any accessor that is not a full Level is treated as the overworld for the claim lookup.
        return accessor instanceof Level level ? level.dimension() : Level.OVERWORLD;
    }

    private static void notifyDenied(@Nullable Player player, ClaimRegion region, ClaimFlag flag) {
        // A null player comes from non-player placements; client-side calls are skipped, so only
        // the server sends chat.
        if (player == null || player.level().isClientSide) {
            return;
        }
        if (!ClaimStorage.settings().notifyOnDeny) {
            return;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_MESSAGE.get(player.getUUID());
        // With a 2000 ms cooldown, a denial 1500 ms after the last message stays silent and one
        // 2100 ms after is sent; a negative setting acts as 0 and never suppresses.
        if (last != null && now - last < Math.max(0, ClaimStorage.settings().denyMessageCooldownMillis)) {
            return;
        }
        LAST_MESSAGE.put(player.getUUID(), now);
        player.sendSystemMessage(SelectionHandler.prefixed(flag.message() + " (" + region.name + ")", ChatFormatting.RED));
    }
}
