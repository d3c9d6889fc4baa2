package com.dorritor.client;

import com.dorritor.MoveConfig;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Reads QuietWalk's stance from its movement speed modifiers, without a compile-time dependency. */
final class QuietWalkBridge {
    private QuietWalkBridge() {}

    static boolean present() {
        return MoveConfig.quietwalkLoaded();
    }

    /**
     * Product of (1 + amount) of QuietWalk's stance modifiers, the QUIETWALK_IDS other than the
     * run one; each only above -0.99, as in stanceFactor. 1.0 when there are none.
     */
    static double stance(LocalPlayer p) {
        double f = 1.0;
        AttributeInstance inst = p.m_21051_(Attributes.f_22279_);
        if (inst == null) return f;
        for (int i = 1; i < LocalMotion.QUIETWALK_IDS.length; i++) {
            AttributeModifier m = inst.m_22111_(LocalMotion.QUIETWALK_IDS[i]);
            if (m != null && m.m_22218_() > -0.99) f *= 1 + m.m_22218_();
        }
        return f;
    }
}
