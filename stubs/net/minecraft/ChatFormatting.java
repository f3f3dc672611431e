// Stand-in for Minecraft 1.21.1: only the colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA, GOLD, GRAY, GREEN, RED, WHITE, YELLOW
}
