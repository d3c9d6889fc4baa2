/*
 * Lowers each falling player's fall distance by the configured extra safe distance, at high
 * priority; non-players and non-positive settings leave the event unchanged.
 */
package com.dorritor;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DorriTor.MODID)
public final class FallEvents {
    private FallEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onFall(LivingFallEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        // players get an extra configurable distance of damage-free falling
        double extra = MoveConfig.fallExtraSafe();
        if (extra <= 0) return;
        // Clamped at zero: a 2.0 fall with 3.0 extra becomes 0, not negative.
        e.setDistance((float) Math.max(0.0, e.getDistance() - extra));
    }
}
