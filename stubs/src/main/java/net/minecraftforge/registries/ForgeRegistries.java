// Stand-in for Forge's ForgeRegistries: only the item registry, which names each item by its id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final ItemRegistry ITEMS = new ItemRegistry();

    private ForgeRegistries() {}

    public static final class ItemRegistry {
        private ItemRegistry() {}

        public ResourceLocation getKey(Item item) { return item.id(); }
    }
}
