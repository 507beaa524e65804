// Stand-in of Minecraft: a bed; it sets spawn in the overworld.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class BedBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing");

    public BedBlock() { super(true, false, FluidState.EMPTY, Map.of(FACING, Direction.NORTH)); }

    public static boolean canSetSpawn(Level level) { return level.dimension() == Level.OVERWORLD; }

    /**
     * Ignores type, facing and yaw; Minecraft's bed search uses the facing to order its spots.
     */
    public static Optional<Vec3> findStandUpPosition(EntityType<?> type, Level level, BlockPos pos, Direction facing, float yaw) {
        return findStandUpPosition(level, pos);
    }
}
