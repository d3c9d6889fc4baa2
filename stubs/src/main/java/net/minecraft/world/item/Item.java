// Stand-in for Minecraft's Item: known by its registry id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
    private final ResourceLocation id;

    public Item(ResourceLocation id) { this.id = id; }

    public ResourceLocation id() { return id; }
}
