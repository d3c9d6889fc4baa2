// Stand-in for Minecraft's AttributeInstance: an entity's attribute, its base value times (1 + amount) of each modifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { base = attribute.defaultValue; }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public double m_22135_() {
        double value = base;
        for (AttributeModifier m : modifiers.values()) value *= 1 + m.m_22218_();
        return value;
    }

    /** Adds the modifier, replacing one with the same UUID. */
    public void addModifier(AttributeModifier modifier) { modifiers.put(modifier.id, modifier); }
}
