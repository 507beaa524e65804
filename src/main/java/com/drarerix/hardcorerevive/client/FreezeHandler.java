/*
 * Cancels the local player's movement input on every input update while they are incapacitated.
 * That state is judged from spectator mode and the timer the server last sent.
 */
package com.drarerix.hardcorerevive.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

@EventBusSubscriber(modid = "hardcorerevive", value = Dist.CLIENT)
public final class FreezeHandler {
    private FreezeHandler() {}

    /** Incapacitated = spectator with an active timer. */
    public static boolean isFrozen() {
        LocalPlayer p = Minecraft.getInstance().player;
        // Any value other than -1 counts, including -2 and -3. The five-second window lifts the
        // freeze on its own if the server stops sending timer updates.
        return p != null && p.isSpectator()
                && ClientHooks.remainingMs != -1L
                && System.currentTimeMillis() - ClientHooks.receivedAt < 5000L;
    }

    @SubscribeEvent
    public static void onInput(MovementInputUpdateEvent e) {
        if (!isFrozen()) return;
        Input in = e.getInput();
        in.forwardImpulse = 0;
        in.leftImpulse = 0;
        in.right = false;
        in.left = false;
        in.down = false;
        in.up = false;
        in.jumping = false;
        in.shiftKeyDown = false;
        // Clearing the input alone would leave existing momentum, so velocity is zeroed too.
        e.getEntity().setDeltaMovement(Vec3.ZERO);
    }
}
