// Stand-in of Minecraft: a head; it holds a SkullBlockEntity and has no collision.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class SkullBlock extends Block {
    public static final Property<Integer> ROTATION = new Property<>("rotation");

    /**
     * Non-solid here, so it has no collision; Minecraft heads have a small collision box.
     */
    public SkullBlock() { super(false, false, FluidState.EMPTY, Map.of(ROTATION, 0)); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SkullBlockEntity(pos, state); }
}
