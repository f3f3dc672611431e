// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import java.util.Locale;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    /** Sends a particle packet to this one player. */
    public void sendParticles(ServerPlayer player, String type, boolean longDistance, double x, double y, double z,
            int count, double xDist, double yDist, double zDist, double speed) {
        // Prints a line only; offsets, speed and longDistance go unused.
        player.server.say(String.format(Locale.ROOT, "%s sees %s at %.1f %.1f %.1f x%d", player.name, type, x, y, z, count));
    }
}
