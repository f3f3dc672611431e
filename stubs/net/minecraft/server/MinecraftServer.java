// Stand-in for Minecraft 1.21.1: the server's tick count, its players, and the text it prints.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final StringBuilder output = new StringBuilder();
    protected int tickCount;

    public int getTickCount() {
        return tickCount;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Prints one line of what the server shows. */
    public void say(String line) {
        output.append(line).append('\n');
    }

    /** Returns what was printed since the last call. */
    protected String takeOutput() {
        String text = output.toString();
        output.setLength(0);
        return text;
    }
}
