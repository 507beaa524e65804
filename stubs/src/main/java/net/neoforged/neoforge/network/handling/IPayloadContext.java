// Stand-in of NeoForge: where a payload arrived: the player of that side and its main thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.Executor;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    Executor mainThread();

    default void enqueueWork(Runnable task) { mainThread().execute(task); }
}
