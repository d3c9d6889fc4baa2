package com.dorritor.net;

import com.dorritor.DorriTor;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's network channel: motion summaries to the server, stuns to the client. */
public final class Net {
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(DorriTor.MODID, "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    private Net() {}

    /** Message ids follow registration order, so both sides must register in the same order. */
    public static void init() {
        CHANNEL.registerMessage(0, C2SMotion.class, C2SMotion::encode, C2SMotion::decode, C2SMotion::handle);
        CHANNEL.registerMessage(1, S2CStun.class, S2CStun::encode, S2CStun::decode, S2CStun::handle);
    }
}
