// Stand-in of Minecraft: a respawn anchor with its charge; it sets spawn in the nether.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class RespawnAnchorBlock extends Block {
    public static final Property<Integer> CHARGE = new Property<>("charges");

    public RespawnAnchorBlock() { super(true, false, FluidState.EMPTY, Map.of(CHARGE, 0)); }

    public static boolean canSetSpawn(Level level) { return level.dimension() == Level.NETHER; }

    /**
     * Ignores the entity type, which Minecraft uses to check that the spot fits.
     */
    public static Optional<Vec3> findStandUpPosition(EntityType<?> type, Level level, BlockPos pos) {
        return findStandUpPosition(level, pos);
    }
}
