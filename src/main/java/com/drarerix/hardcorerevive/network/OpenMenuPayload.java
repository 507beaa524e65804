/*
 * Defines the server-to-client payload carrying the revive menu's entries, a main-hand flag and a
 * cost. Its codec writes the fields in that order.
 */
package com.drarerix.hardcorerevive.network;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server → client: open the revive GUI. */
public record OpenMenuPayload(List<Entry> entries, boolean mainHand, int cost)
        implements CustomPacketPayload {

    /**
     * Each entry pairs a player UUID, which is sent back when chosen, with the name shown on that
     * player's button.
     */
    public record Entry(UUID id, String name) {
        public static final StreamCodec<ByteBuf, Entry> CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, Entry::id,
                ByteBufCodecs.STRING_UTF8, Entry::name,
                Entry::new);
    }

    public static final Type<OpenMenuPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("hardcorerevive", "open_menu"));

    /**
     * Writes a length-prefixed list of entries, then the flag, then the cost as a variable-length
     * int. The screen shows the cost line only when the cost is above zero.
     */
    public static final StreamCodec<ByteBuf, OpenMenuPayload> CODEC = StreamCodec.composite(
            Entry.CODEC.apply(ByteBufCodecs.list()), OpenMenuPayload::entries,
            ByteBufCodecs.BOOL, OpenMenuPayload::mainHand,
            ByteBufCodecs.VAR_INT, OpenMenuPayload::cost,
            OpenMenuPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
