// Stand-in for Minecraft's SoundManager: "plays" a sound by printing what is left of it after PlaySoundEvent.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance heard = event.getSound();
        System.out.println(heard == null ? "sound " + sound.location() + " dropped"
            : "sound " + heard.location() + " volume " + heard.volume() + " pitch " + heard.pitch());
    }
}
