package com.dorritor.net;

import com.dorritor.sync.PendingStun;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: a stun to start, kind 0 for a hit, 1 for a blast. */
public record S2CStun(int kind) {

    public static void encode(S2CStun m, FriendlyByteBuf buf) {
        buf.writeInt(m.kind);
    }

    public static S2CStun decode(FriendlyByteBuf buf) {
        return new S2CStun(buf.readInt());
    }

    public static void handle(S2CStun m, Supplier<NetworkEvent.Context> ctx) {
        // LocalMotion takes it on the next client tick.
        ctx.get().enqueueWork(() -> PendingStun.set(m.kind));
    }
}
