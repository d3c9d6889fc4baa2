// Stand-in for Minecraft's Holder: a reference to a registered value that can tell whether it has a given id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    boolean m_203373_(ResourceLocation id);
}
