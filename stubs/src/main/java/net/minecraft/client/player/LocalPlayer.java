// Stand-in for Minecraft's LocalPlayer: the client's player, moved each tick by the keys and plain vanilla physics.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;

public class LocalPlayer extends Player {
    public final Input input = new Input();

    public LocalPlayer(Level level, UUID uuid) { super(level, uuid); }

    /** One tick: read the keys into the input, jump, travel, each step announced as Forge does. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        Options o = Minecraft.m_91087_().f_91066_;
        input.f_108567_ = axis(o.f_92085_, o.f_92087_);
        input.f_108566_ = axis(o.f_92086_, o.f_92088_);
        input.f_108572_ = o.f_92089_.m_90857_();
        input.f_108573_ = o.keyShift.m_90857_();
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(input));
        // Sneaking sets the flag but does not slow the input, unlike vanilla, which scales it by
        // 0.3.
        shiftKeyDown = input.f_108573_;
        if (input.f_108572_ && m_20096_()) m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
        travel(input.f_108566_, input.f_108567_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    private static float axis(KeyMapping plus, KeyMapping minus) { return (plus.m_90857_() ? 1 : 0) - (minus.m_90857_() ? 1 : 0); }

    /** Accelerates along the impulses turned by the yaw, moves, then applies gravity and drag. */
    private void travel(double left, double forward) {
        boolean ground = m_20096_();
        double length = Math.hypot(left, forward);
        // Acceleration is a fixed 0.1 on the ground and 0.02 in the air, unlike vanilla, which
        // scales ground acceleration by the movement speed attribute and block friction. As a
        // result, speed modifiers change nothing here.
        double scale = (ground ? 0.1 : 0.02) / Math.max(1, length);
        double yaw = Math.toRadians(m_146908_());
        Vec3 d = m_20184_();
        m_20334_(d.f_82479_ + (left * Math.cos(yaw) - forward * Math.sin(yaw)) * scale, d.f_82480_,
            d.f_82481_ + (forward * Math.cos(yaw) + left * Math.sin(yaw)) * scale);
        m_6478_(MoverType.SELF, m_20184_());
        d = m_20184_();
        double vy = d.f_82480_;
        MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
        if (levitation != null) vy += (0.05 * (levitation.m_19564_() + 1) - vy) * 0.2;
        else if (!m_20068_() && !m_150110_().f_35935_) vy -= vy <= 0 && m_21023_(MobEffects.f_19591_) ? 0.01 : 0.08;
        double drag = ground ? 0.546 : 0.91;
        m_20334_(d.f_82479_ * drag, vy * 0.98, d.f_82481_ * drag);
    }
}
