/*
 * Registers three payloads under protocol version "1". Two go from server to client: one sets the
 * client timer and one opens the menu. The third goes from client to server and passes a menu
 * choice to ReviveItem.
 */
package com.drarerix.hardcorerevive.network;

import com.drarerix.hardcorerevive.ReviveItem;
import com.drarerix.hardcorerevive.client.ClientHooks;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetwork {
    private ModNetwork() {}

    public static void register(RegisterPayloadHandlersEvent e) {
        PayloadRegistrar r = e.registrar("1");
        r.playToClient(OpenMenuPayload.TYPE, OpenMenuPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ClientHooks.openMenu(payload)));
        r.playToClient(TimerPayload.TYPE, TimerPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ClientHooks.setTimer(payload.remainingMs())));
        r.playToServer(SelectPayload.TYPE, SelectPayload.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    Player player = ctx.player();
                    // A selection is acted on only when the sender is a server player.
                    if (player instanceof ServerPlayer sp) {
                        ReviveItem.handleSelection(sp, payload.target(), payload.mainHand());
                    }
                }));
    }
}
