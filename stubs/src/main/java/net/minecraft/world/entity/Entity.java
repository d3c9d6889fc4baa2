// Stand-in for Minecraft's Entity: position, motion and rotation in a level, a 0.6 x 1.8 box, and falls onto the ground.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public float f_19789_;      // fall distance
    public boolean f_19863_;    // vertical collision
    public boolean noGravity, inLava, swimming, passenger;

    private final Level level;
    private final UUID uuid;
    private double x, y, z;
    private Vec3 delta = Vec3.f_82478_;
    private boolean onGround;
    private float yaw, pitch;

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level m_9236_() { return level; }

    public UUID m_20148_() { return uuid; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_146908_() { return yaw; }

    public float m_146909_() { return pitch; }

    public void setRot(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public Vec3 m_20184_() { return delta; }

    public void m_20256_(Vec3 delta) { this.delta = delta; }

    public void m_20334_(double x, double y, double z) { delta = new Vec3(x, y, z); }

    public boolean m_20096_() { return onGround; }

    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    protected Block blockAtFeet() { return level.m_8055_(m_20183_()).m_60734_(); }

    public boolean m_20069_() { return blockAtFeet() == Blocks.WATER; }

    public boolean m_20077_() { return inLava; }

    public boolean m_6069_() { return swimming; }

    public boolean m_20068_() { return noGravity; }

    public boolean m_20159_() { return passenger; }

    /** The stand-in never sprints, so there is nothing to turn on or off. */
    public void m_6858_(boolean sprinting) {}

    /** Moves by v: across first, then down onto the ground of the new column (no walls, no step-up). */
    public void m_6478_(MoverType type, Vec3 v) {
        x += v.f_82479_;
        z += v.f_82481_;
        double ground = level.ground(x, z, y);
        double oldY = y;
        y += v.f_82480_;
        onGround = f_19863_ = v.f_82480_ <= 0 && y <= ground;
        if (onGround) {
            y = ground;
            delta = new Vec3(delta.f_82479_, 0, delta.f_82481_);
        }
        if (y < oldY) f_19789_ += (float) (oldY - y);
    }
}
