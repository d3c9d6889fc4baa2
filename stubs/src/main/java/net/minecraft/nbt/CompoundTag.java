// Stand-in for Minecraft's CompoundTag: named string entries, which is all the item tags here hold.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, String> strings = new HashMap<>();

    /** The string under key, "" when there is none. */
    public String m_128461_(String key) { return strings.getOrDefault(key, ""); }

    public void putString(String key, String value) { strings.put(key, value); }
}
