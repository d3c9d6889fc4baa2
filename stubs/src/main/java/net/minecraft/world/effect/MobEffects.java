// Stand-in for Minecraft's MobEffects: the effects the stand-in game knows, by id.
package net.minecraft.world.effect;

import java.util.Map;

public final class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect();   // slow falling
    public static final MobEffect f_19603_ = new MobEffect();   // jump boost
    public static final MobEffect f_19620_ = new MobEffect();   // levitation
    private static final Map<String, MobEffect> BY_ID = Map.of("slow_falling", f_19591_, "jump_boost", f_19603_, "levitation", f_19620_);

    private MobEffects() {}

    /** The effect with that id (jump_boost, slow_falling, levitation), null when there is none. */
    public static MobEffect byId(String id) { return BY_ID.get(id); }
}
