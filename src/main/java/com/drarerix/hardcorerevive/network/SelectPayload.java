/*
 * Defines the client-to-server payload naming the chosen revive target and the hand flag the menu
 * was opened with, together with its codec.
 */
package com.drarerix.hardcorerevive.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Client → server: the UUID chosen in the revive menu. */
public record SelectPayload(UUID target, boolean mainHand) implements CustomPacketPayload {

    public static final Type<SelectPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("hardcorerevive", "select"));

    /**
     * The wire order is the UUID, then the boolean. Decoding reads the fields in this same order,
     * so both ends must match.
     */
    public static final StreamCodec<ByteBuf, SelectPayload> CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, SelectPayload::target,
            ByteBufCodecs.BOOL, SelectPayload::mainHand,
            SelectPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
