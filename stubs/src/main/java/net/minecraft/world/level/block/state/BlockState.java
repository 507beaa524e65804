// Stand-in of Minecraft: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> p) { return (T) values.get(p); }

    /**
     * Accepts any property and builds a new state, where Minecraft throws for one the block lacks.
     */
    public <T> BlockState setValue(Property<T> p, T value) {
        Map<Property<?>, Object> v = new HashMap<>(values);
        v.put(p, value);
        return new BlockState(block, v);
    }

    public boolean blocksMotion() { return block.solid; }
    public boolean canBeReplaced() { return block.replaceable; }
    public FluidState getFluidState() { return block.fluid; }
    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return block.solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
}
