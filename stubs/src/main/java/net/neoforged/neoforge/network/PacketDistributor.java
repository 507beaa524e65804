// Stand-in of NeoForge: sends a payload through its codec (real bytes) to the other side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** It reaches the local client only when that client plays this player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        LocalPlayer local = Minecraft.getInstance().player;
        // Delivers nothing when the local client plays another player, unlike NeoForge, which
        // sends over that player's own connection.
        deliver(PayloadRegistrar.TO_CLIENT, payload, local != null && local.serverPlayer() == player ? local : null, Minecraft.getInstance());
    }

    /** From the local client to the server, as its server player. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().player.serverPlayer();
        deliver(PayloadRegistrar.TO_SERVER, payload, player, player.server);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> registered,
                                                                T payload, Player receiver, Executor mainThread) {
        PayloadRegistrar.Registration<T> r = (PayloadRegistrar.Registration<T>) registered.get(payload.type().id());
        if (r == null) throw new IllegalStateException("Payload not registered in that direction: " + payload.type().id());
        ByteBuf wire = Unpooled.buffer();
        r.codec().encode(wire, payload);
        if (receiver == null) return;
        // Decodes in the same process from the buffer just written, unlike NeoForge, which sends
        // the bytes over a network connection.
        T received = r.codec().decode(wire);
        r.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() { return receiver; }

            @Override
            public Executor mainThread() { return mainThread; }
        });
    }
}
