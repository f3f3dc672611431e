// Stand-in for Minecraft 1.21.1: a player's name, place, hands and operator level, set by the stand-in server.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    public final String name;
    /**
     * Random here; the game takes a player's id from their profile.
     */
    private final UUID uuid = UUID.randomUUID();
    public Level level;
    public double x;
    public double y;
    public double z;
    public boolean shiftKeyDown;
    /**
     * Set directly here; the game reads it from the server's operator list.
     */
    public int permissionLevel;
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;

    protected Player(String name, Level level) {
        this.name = name;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public abstract void sendSystemMessage(Component message);
}
