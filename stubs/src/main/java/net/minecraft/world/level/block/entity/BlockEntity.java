// Stand-in of Minecraft: data held by a placed block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;

    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; }

    public BlockPos getBlockPos() { return pos; }

    public void setChanged() {}
}
