// Stand-in of Minecraft: a player on the server; a hardcore death leaves it a spectator where it fell.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    /** The system messages it was sent. */
    public final List<Component> messages = new ArrayList<>();
    private Entity camera = this;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }
    public PlayerAdvancements getAdvancements() { return advancements; }

    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[to " + getGameProfile().getName() + "] " + message.getString());
    }

    public Entity getCamera() { return camera; }
    public void setCamera(Entity entity) { camera = entity; }

    public BlockPos getRespawnPosition() { return respawnPosition; }
    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }
    public float getRespawnAngle() { return respawnAngle; }
    public boolean isRespawnForced() { return respawnForced; }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced) {
        respawnDimension = dimension;
        respawnPosition = pos;
        respawnAngle = angle;
        respawnForced = forced;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
    }

    /**
     * Plays nothing here; the game sends the sound to this player's client.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** Its commands run with level 4 when it is an operator, else 0. */
    public CommandSourceStack createCommandSourceStack() {
        int permission = server.getPlayerList().isOp(getGameProfile()) ? 4 : 0;
        return new CommandSourceStack(server, this, permission, position(), new Vec2(getXRot(), getYRot()), serverLevel());
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // The game leaves a dead hardcore player on the death screen and makes it a spectator only
        // when it respawns; here it turns spectator at once, revived to full health where it fell.
        if (isDeadOrDying() && server.isHardcore()) {
            setGameMode(GameType.SPECTATOR);
            setHealth(getMaxHealth());
        }
    }
}
