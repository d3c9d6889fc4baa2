package com.dorritor.client;

import com.dorritor.DorriTor;
import com.dorritor.MoveConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Deafness after an HE blast: a ring in the ears, and every other sound dropped for a while. */
@Mod.EventBusSubscriber(modid = DorriTor.MODID, value = Dist.CLIENT)
public final class Deafness {
    private static final ResourceLocation RING = new ResourceLocation("minecraft", "block.amethyst_block.chime");

    /** Client ticks of deafness left. */
    private static int ticks;
    /** The ring being played, the one sound let through while deaf. */
    private static SoundInstance ring;

    private Deafness() {}

    /** Deafens for deafnessTicks client ticks (0: not at all) and rings at tinnitusVolume when above 0. */
    public static void start() {
        int n = MoveConfig.deafTicks();
        if (n <= 0) return;
        ticks = n;
        double volume = MoveConfig.deafRing();
        if (volume > 0) {
            ring = SimpleSoundInstance.m_119755_(SoundEvent.m_262824_(RING), 2.0F, (float) volume);
            Minecraft.m_91087_().m_91106_().m_120367_(ring);
        }
    }

    @SubscribeEvent
    public static void onSound(PlaySoundEvent e) {
        if (ticks > 0 && e.getSound() != ring) e.setSound(null);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase == TickEvent.Phase.END && ticks > 0) ticks--;
    }
}
