// Stand-in for Minecraft's LivingEntity: health, effects, movement speed, a main-hand item, climbing and fall damage.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    public float health = 20;
    public ItemStack mainHand = ItemStack.EMPTY;
    public boolean usingItem, fallFlying, sleeping;

    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = Map.of(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_));

    public LivingEntity(Level level, UUID uuid) { super(level, uuid); }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    /** Adds the effect, replacing one of the same kind. */
    public void addEffect(MobEffectInstance instance) { effects.put(instance.getEffect(), instance); }

    public void removeEffect(MobEffect effect) { effects.remove(effect); }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double m_21133_(Attribute attribute) { return m_21051_(attribute).m_22135_(); }

    public ItemStack m_21205_() { return mainHand; }

    public boolean m_6117_() { return usingItem; }

    public boolean m_21224_() { return health <= 0; }

    public boolean m_21255_() { return fallFlying; }

    public boolean m_5803_() { return sleeping; }

    /**
     * Only ladders and vines count here; Minecraft checks the climbable block tag, which holds
     * more blocks, and never lets a spectator climb.
     */
    public boolean m_6147_() {
        Block block = blockAtFeet();
        return block instanceof LadderBlock || block instanceof VineBlock;
    }

    /** Moves, then clears the fall distance while climbing, or takes fall damage on landing. */
    @Override
    public void m_6478_(MoverType type, Vec3 v) {
        super.m_6478_(type, v);
        if (m_6147_()) f_19789_ = 0;
        else if (m_20096_() && f_19789_ > 0) land();
    }

    private void land() {
        LivingFallEvent event = new LivingFallEvent(this, f_19789_, 1.0f);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
            int level = jump == null ? 0 : jump.m_19564_() + 1;
            int damage = Mth.m_14167_((event.getDistance() - 3 - level) * event.getDamageMultiplier());
            if (damage > 0) {
                // Health drops directly, so a fall posts no LivingHurtEvent; Minecraft deals fall
                // damage through hurt, which does post it.
                health -= damage;
                System.out.println("fall damage " + damage + " health " + health);
            }
        }
        f_19789_ = 0;
    }

    /** Posts LivingHurtEvent and, unless a listener cancels it, takes the damage. */
    public void hurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            System.out.println("hurt cancelled");
            return;
        }
        // The amount comes off whole here; Minecraft first applies armor, absorption and
        // invulnerability.
        health -= event.getAmount();
        System.out.println("hurt " + source.typeId() + " " + event.getAmount() + " health " + health);
    }
}
