// Stand-in for Minecraft's ItemStack: an item with an optional tag; a stack of air is empty.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item(new ResourceLocation("minecraft", "air")), null);

    private final Item item;
    private final CompoundTag tag;

    /** tag may be null. */
    public ItemStack(Item item, CompoundTag tag) {
        this.item = item;
        this.tag = tag;
    }

    public boolean m_41619_() { return item.id().toString().equals("minecraft:air"); }

    public Item m_41720_() { return item; }

    public boolean m_41782_() { return tag != null; }

    public CompoundTag m_41783_() { return tag; }
}
