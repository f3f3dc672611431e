// Stand-in for Minecraft 1.21.1: one dimension's blocks; a position with no block holds air.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.parse("the_nether"));
    public static final ResourceKey<Level> END = new ResourceKey<>(ResourceLocation.parse("the_end"));
    private static final BlockState AIR = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("air")).defaultBlockState();

    public boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public BlockState getBlockState(BlockPos pos) {
        // Unset positions give air, even beyond build height, where the game gives void air.
        return blocks.getOrDefault(pos, AIR);
    }

    /**
     * Only stores it; the game also returns a boolean and updates neighbours.
     */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state == AIR) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
    }

    public int getMinBuildHeight() {
        return dimension.equals(OVERWORLD) ? -64 : 0;
    }

    /** Exclusive: the overworld builds from -64 up to 319. */
    public int getMaxBuildHeight() {
        return dimension.equals(OVERWORLD) ? 320 : 256;
    }
}
