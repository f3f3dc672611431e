package com.solladex.claim;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * One protected region, stored as one JSON file in {@code config/Solladex/}.
 */
public class ClaimRegion {
    public String name;
    /** Dimension id such as "minecraft:overworld". */
    public String dimension;
    public Corner min;
    public Corner max;
    public boolean denyBreak = true;
    public boolean denyPlace = true;
    public boolean denyBlockInteraction = true;
    public boolean denyDestructiveItems = true;
    /** Set by ClaimStorage from disk, never written to the JSON. */
    public transient String fileName;

    public ClaimRegion(String name, String dimension, Corner min, Corner max) {
        this.name = name;
        this.dimension = dimension;
        this.min = min;
        this.max = max;
    }

    /**
     * Gson builds loaded regions through this constructor, so flags missing from a file stay on.
     */
    private ClaimRegion() {
    }

    /**
     * Repairs a hand-edited region: a missing name falls back to the file name, a missing
     * dimension to the overworld, a missing corner to the other one, and the corners are
     * reordered so min is at most max on every axis.
     */
    public void sanitize() {
        if (name == null) {
            name = fileName == null ? "region" : fileName.substring(0, fileName.length() - ".json".length());
        }
        if (dimension == null) {
            dimension = Level.OVERWORLD.location().toString();
        }
        if (min == null) {
            min = max != null ? max : new Corner(0, 0, 0);
        }
        if (max == null) {
            max = min;
        }
        Corner a = min;
        Corner b = max;
        min = new Corner(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z()));
        max = new Corner(Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z()));
    }

    /**
     * True when the dimension matches and the position lies between both corners, inclusive.
     */
    public boolean contains(ResourceKey<Level> dimension, BlockPos pos) {
        return this.dimension.equals(dimension.location().toString())
                && pos.getX() >= min.x() && pos.getX() <= max.x()
                && pos.getY() >= min.y() && pos.getY() <= max.y()
                && pos.getZ() >= min.z() && pos.getZ() <= max.z();
    }

    public String describeBounds() {
        return "(" + min.x() + ", " + min.y() + ", " + min.z() + ") -> (" + max.x() + ", " + max.y() + ", " + max.z() + ")";
    }

    public record Corner(int x, int y, int z) {
    }
}
