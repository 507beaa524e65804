// Stand-in of Minecraft: a server dimension with its saved data; explosions post ExplosionEvent.Detonate.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataDir) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /**
     * Returns the requested count and sends nothing, whereas the game sends particle packets to
     * nearby players and returns how many players received them.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    /** Every non-air block within radius is affected; those still listed after the event are removed. */
    public void explode(Entity source, double x, double y, double z, float radius) {
        // Unlike the game, which casts rays weakened by each block's blast resistance and also
        // hurts entities, this takes every non-air block in the sphere and ignores the source.
        List<BlockPos> affected = new ArrayList<>();
        BlockPos c = BlockPos.containing(new Vec3(x, y, z));
        int r = (int) Math.ceil(radius);
        for (int i = -r; i <= r; i++)
            for (int j = -r; j <= r; j++)
                for (int k = -r; k <= r; k++) {
                    BlockPos p = new BlockPos(c.getX() + i, c.getY() + j, c.getZ() + k);
                    if (i * i + j * j + k * k <= radius * radius && !getBlockState(p).is(Blocks.AIR)) affected.add(p);
                }
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, affected));
        affected.forEach(p -> removeBlock(p, false));
    }
}
