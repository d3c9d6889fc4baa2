// Stand-in for Minecraft's AttributeModifier: multiplies an attribute's value by 1 + amount.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    final UUID id;
    private final double amount;

    public AttributeModifier(UUID id, double amount) {
        this.id = id;
        this.amount = amount;
    }

    public double m_22218_() { return amount; }
}
