// Stand-in of Minecraft: the blocks the mod and its jobs use.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(false, true, FluidState.EMPTY, Map.of());
    public static final Block STONE = new Block(true, false, FluidState.EMPTY, Map.of());
    public static final Block WATER = new Block(false, true, FluidState.WATER, Map.of());
    public static final Block LAVA = new Block(false, true, FluidState.LAVA, Map.of());
    public static final Block PLAYER_HEAD = new SkullBlock();
    /**
     * In Minecraft the wall head is a wall skull block, not a SkullBlock.
     */
    public static final Block PLAYER_WALL_HEAD = new SkullBlock();
    public static final Block RED_BED = new BedBlock();
    public static final Block RESPAWN_ANCHOR = new RespawnAnchorBlock();
}
