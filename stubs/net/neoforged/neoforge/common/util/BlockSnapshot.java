// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;

/** One position that a placement takes. */
public class BlockSnapshot {
    private final BlockPos pos;

    public BlockSnapshot(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }
}
