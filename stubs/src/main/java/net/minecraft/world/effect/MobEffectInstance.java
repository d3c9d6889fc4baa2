// Stand-in for Minecraft's MobEffectInstance: an effect on an entity at an amplifier (0 is level 1).
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int amplifier) {
        this.effect = effect;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }

    public int m_19564_() { return amplifier; }
}
