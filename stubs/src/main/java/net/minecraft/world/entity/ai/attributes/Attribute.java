// Stand-in for Minecraft's Attribute: a kind of entity attribute with its base value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    final double defaultValue;

    public Attribute(double defaultValue) { this.defaultValue = defaultValue; }
}
