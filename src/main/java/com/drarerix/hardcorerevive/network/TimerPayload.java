/*
 * Defines the server-to-client payload for the remaining timer in milliseconds. The client overlay
 * treats -2 and -3 as status messages, not durations.
 */
package com.drarerix.hardcorerevive.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: remaining auto-revive timer (-1 = none, -2 = never auto, -3 = no lives left). */
public record TimerPayload(long remainingMs) implements CustomPacketPayload {

    public static final Type<TimerPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("hardcorerevive", "timer"));

    /**
     * Sent as a single variable-length long, mapped directly to and from the record's one field.
     */
    public static final StreamCodec<ByteBuf, TimerPayload> CODEC =
            ByteBufCodecs.VAR_LONG.map(TimerPayload::new, TimerPayload::remainingMs);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
