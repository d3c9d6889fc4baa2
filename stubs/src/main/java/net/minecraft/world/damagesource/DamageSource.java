// Stand-in for Minecraft's DamageSource: a damage type id and the attacking entity, or null.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceLocation typeId;
    private final Entity attacker;

    public DamageSource(ResourceLocation typeId, Entity attacker) {
        this.typeId = typeId;
        this.attacker = attacker;
    }

    public Entity m_7639_() { return attacker; }

    public Holder<DamageType> m_269150_() { return typeId::equals; }

    public ResourceLocation typeId() { return typeId; }
}
