// Stand-in for Minecraft's ClientPacketListener: the client's connection, here straight to the integrated server's player.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    public final ServerPlayer server;

    public ClientPacketListener(ServerPlayer server) { this.server = server; }
}
