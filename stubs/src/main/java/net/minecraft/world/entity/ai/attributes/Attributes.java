// Stand-in for Minecraft's Attributes: only movement speed (base 0.1).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22279_ = new Attribute(0.1);

    private Attributes() {}
}
