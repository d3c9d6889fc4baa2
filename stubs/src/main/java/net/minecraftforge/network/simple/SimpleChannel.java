// Stand-in for Forge's SimpleChannel: an in-process loopback that encodes, decodes, prints and handles each message.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        /**
         * Handles the message at once on the sending thread and prints it; Forge sends the bytes
         * and calls handlers on its network thread.
         */
        void deliver(Object msg, ServerPlayer sender, String direction) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept(type.cast(msg), buf);
            M decoded = decoder.apply(buf);
            System.out.println(direction + decoded);
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            handler.accept(decoded, () -> context);
        }
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    /**
     * The index is ignored and messages are keyed by class; Forge writes the index as the
     * discriminator that selects the decoder.
     */
    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(type, encoder, decoder, handler));
    }

    /** From the client to its integrated server; nothing is sent while there is no connection. */
    public void sendToServer(Object msg) {
        ClientPacketListener connection = connection();
        if (connection != null) message(msg).deliver(msg, connection.server, "to server: ");
    }

    /** From the server to the client of the target's player: the one client, when it is connected as that player. */
    public void send(PacketDistributor.PacketTarget target, Object msg) {
        ClientPacketListener connection = connection();
        if (connection != null && connection.server == target.receiver) message(msg).deliver(msg, null, "to client: ");
    }

    private Message<?> message(Object msg) {
        Message<?> message = messages.get(msg.getClass());
        if (message == null) throw new IllegalArgumentException(msg.getClass().getName() + " is not registered on " + name);
        return message;
    }

    private static ClientPacketListener connection() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft == null ? null : minecraft.m_91403_();
    }
}
