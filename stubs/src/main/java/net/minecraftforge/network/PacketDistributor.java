// Stand-in for Forge's PacketDistributor: PLAYER targets one server player's client.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketTarget with(Supplier<T> receiver) { return new PacketTarget(receiver.get()); }

    public static class PacketTarget {
        /** Stand-in machinery: the player whose client receives the message. */
        public final Object receiver;

        private PacketTarget(Object receiver) { this.receiver = receiver; }
    }
}
