// Stand-in for Minecraft's SoundInstance: a sound to play, with its volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation location();

    float volume();

    float pitch();
}
