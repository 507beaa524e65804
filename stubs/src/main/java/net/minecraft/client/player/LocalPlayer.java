// Stand-in of Minecraft: the client's player; mirrors its server player's game mode and moves by its input.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LocalPlayer extends Player {
    public final Input input = new Input();
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
    }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    @Override
    public boolean isSpectator() { return serverPlayer.isSpectator(); }

    /** Impulses from the keys, MovementInputUpdateEvent, then a move by impulses and motion. */
    public void aiStep() {
        input.forwardImpulse = (input.up ? 1 : 0) - (input.down ? 1 : 0);
        input.leftImpulse = (input.left ? 1 : 0) - (input.right ? 1 : 0);
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        Vec3 d = getDeltaMovement();
        moveTo(getX() + input.leftImpulse + d.x, getY() + (input.jumping ? 1 : 0) + d.y, getZ() + input.forwardImpulse + d.z);
    }
}
