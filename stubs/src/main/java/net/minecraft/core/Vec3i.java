// Stand-in for Minecraft's Vec3i: three whole-number coordinates, equal when the coordinates are.
package net.minecraft.core;

import java.util.Objects;

public class Vec3i {
    protected int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }

    public int getY() { return y; }

    public int m_123343_() { return z; }

    @Override
    public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Objects.hash(x, y, z); }
}
