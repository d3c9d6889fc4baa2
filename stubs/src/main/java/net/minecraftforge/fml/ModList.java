// Stand-in for Forge's ModList: the ids of the mods found on the classpath.
package net.minecraftforge.fml;

import java.util.Set;

public final class ModList {
    static ModList current; // set by ModLoader.loadMods

    private final Set<String> modIds;

    ModList(Set<String> modIds) { this.modIds = modIds; }

    /** Null until ModLoader.loadMods starts. */
    public static ModList get() { return current; }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }
}
