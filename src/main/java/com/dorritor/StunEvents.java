package com.dorritor;

import com.dorritor.net.Net;
import com.dorritor.net.S2CStun;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = DorriTor.MODID)
public final class StunEvents {
    // csgrenades' HE grenade damage type
    private static final ResourceLocation HE_BLAST = new ResourceLocation("csgrenades", "hegrenade_explosion");

    private StunEvents() {}

    /**
     * Tells a hurt player's client to stun it: 1 for an HE blast, 0 for other damage that has an
     * attacker (bullets, knives, mobs). Damage with no attacker, such as falling, sends nothing.
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        DamageSource src = e.getSource();
        int kind;
        if (src.m_269150_().m_203373_(HE_BLAST)) kind = 1;
        else if (src.m_7639_() != null) kind = 0;
        else return;
        Net.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new S2CStun(kind));
    }
}
