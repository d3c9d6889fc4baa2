// Stand-in for Minecraft's Property: a block state property, with the value a state reads when it was not set.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T> {
    private final T fallback;

    protected Property(T fallback) { this.fallback = fallback; }

    public T fallback() { return fallback; }
}
