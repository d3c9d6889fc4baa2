/*
 * Carries one player's MotionData from client to server. encode writes the record's five fields,
 * decode reads them back in the same order, and handle stores the result in MotionRegistry under
 * the sender's UUID.
 */
package com.dorritor.net;

import com.dorritor.sync.MotionData;
import com.dorritor.sync.MotionRegistry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: the sender's motion summary, kept on the server under the sender's UUID. */
public record C2SMotion(MotionData data) {

    /**
     * The write order here must match the read order in decode field for field; changing one
     * without the other shifts every value into the wrong field.
     */
    public static void encode(C2SMotion m, FriendlyByteBuf buf) {
        buf.writeFloat(m.data.refSpeed());
        buf.writeFloat(m.data.landImpact());
        buf.writeInt(m.data.flags());
        buf.writeFloat(m.data.anim());
        buf.writeFloat(m.data.fatigue());
    }

    public static C2SMotion decode(FriendlyByteBuf buf) {
        return new C2SMotion(new MotionData(buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readFloat(), buf.readFloat()));
    }

    public static void handle(C2SMotion m, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer sender = ctx.get().getSender();
        // enqueueWork runs the store on the server's main thread instead of the network thread.
        ctx.get().enqueueWork(() -> MotionRegistry.put(sender.m_20148_(), m.data));
    }
}
