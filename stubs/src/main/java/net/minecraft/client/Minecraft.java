// Stand-in for Minecraft's Minecraft: the client, with its options, screen, world, player, connection and sounds.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public Screen f_91080_;
    public Level level;
    public LocalPlayer player;
    public ClientPacketListener connection;
    private final SoundManager soundManager = new SoundManager();

    /** Each started game makes a new client, which becomes the instance. */
    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public ClientPacketListener m_91403_() { return connection; }

    public SoundManager m_91106_() { return soundManager; }
}
