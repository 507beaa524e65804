// Stand-in of Minecraft: a server with its world folder, three dimensions, players, commands and tick loop.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements Executor {
    private final boolean hardcore;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** What the console was sent. */
    public final List<Component> console = new ArrayList<>();
    private int tickCount;

    /** Starts the server: the dimensions (data under worldDir), then RegisterCommandsEvent. */
    public MinecraftServer(Path worldDir, boolean hardcore) {
        this.hardcore = hardcore;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1/data")));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldDir.resolve("DIM1/data")));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList getPlayerList() { return playerList; }
    public GameProfileCache getProfileCache() { return profileCache; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public Commands getCommands() { return commands; }
    public boolean isHardcore() { return hardcore; }
    public int getTickCount() { return tickCount; }
    public String[] getPlayerNames() { return playerList.getPlayerNamesArray(); }

    /** The console: permission 4, at the overworld spawn. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4, Vec3.atBottomCenterOf(overworld().getSharedSpawnPos()), new Vec2(0, 0), overworld());
    }

    public void sendSystemMessage(Component message) {
        console.add(message);
        System.out.println(message.getString());
    }

    /** Runs the task on the server thread, at the start of the next tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** One tick: queued tasks, each player, then ServerTickEvent.Post. */
    public void tick() {
        // NeoForge also fires ServerTickEvent.Pre before each tick, which this stub never posts.
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        tickCount++;
        // Only players tick here; no level, entity or periodic autosave work runs, unlike
        // Minecraft's server tick.
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) p.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Saves every dimension's dirty data. */
    public void saveAllChunks() throws IOException {
        // Only each dimension's saved data is written; no chunks, players or level data are saved,
        // unlike Minecraft.
        for (ServerLevel l : levels.values()) l.getDataStorage().save();
    }
}
