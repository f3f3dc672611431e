// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, String name, ServerLevel level) {
        super(name, level);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Printed to server output instead of sent to the client.
        server.say(name + ": " + message.getString());
    }
}
