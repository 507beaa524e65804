// Stand-in of Minecraft: the online players; offline-mode joins and chat broadcasts.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A player joins at the world spawn (offline mode: the id comes from the name). */
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUIDUtil.createOfflinePlayerUUID(name), name);
        server.getProfileCache().add(profile);
        ServerPlayer p = new ServerPlayer(server, server.overworld(), profile);
        BlockPos s = server.overworld().getSharedSpawnPos();
        p.moveTo(s.getX() + 0.5, s.getY(), s.getZ() + 0.5);
        players.add(p);
        return p;
    }

    public void remove(ServerPlayer player) { players.remove(player); }

    public void op(GameProfile profile) { ops.add(profile.getId()); }

    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }

    public List<ServerPlayer> getPlayers() { return players; }

    public int getPlayerCount() { return players.size(); }

    public String[] getPlayerNamesArray() { return players.stream().map(p -> p.getGameProfile().getName()).toArray(String[]::new); }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** To every player and the console. */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        // The overlay flag is ignored here; in the game it puts the message above the hotbar
        // instead of in chat.
        server.sendSystemMessage(message);
        players.forEach(p -> p.sendSystemMessage(message));
    }
}
