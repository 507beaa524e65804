// Stand-in of Minecraft: a block kind: solid or not, replaceable or not, its fluid and default state.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class Block {
    public final boolean solid, replaceable;
    public final FluidState fluid;
    private final BlockState defaultState;

    public Block(boolean solid, boolean replaceable, FluidState fluid, Map<Property<?>, Object> defaults) {
        this.solid = solid;
        this.replaceable = replaceable;
        this.fluid = fluid;
        this.defaultState = new BlockState(this, defaults);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    /**
     * Drops at the exact block centre and skips the empty-stack check, the doTileDrops rule, the
     * random offset and the pickup delay that Minecraft applies.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    /** A spot beside the block, else above it, with ground below and room for a player. */
    static Optional<Vec3> findStandUpPosition(Level level, BlockPos pos) {
        List<BlockPos> spots = new ArrayList<>();
        for (Direction d : Direction.values()) if (d.getStepY() == 0) spots.add(pos.relative(d));
        spots.add(pos.above());
        for (BlockPos p : spots) {
            if (level.getBlockState(p.below()).blocksMotion() && !level.getBlockState(p).blocksMotion()
                    && !level.getBlockState(p.above()).blocksMotion()) return Optional.of(Vec3.atBottomCenterOf(p));
        }
        return Optional.empty();
    }
}
