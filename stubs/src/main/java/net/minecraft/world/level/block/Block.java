// Stand-in for Minecraft's Block: solid or not, with speed and jump factors (1.0 for most blocks).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean solid;
    private final float speedFactor, jumpFactor;
    private final BlockState defaultState = new BlockState(this, Map.of());

    public Block(boolean solid, float speedFactor, float jumpFactor) {
        this.solid = solid;
        this.speedFactor = speedFactor;
        this.jumpFactor = jumpFactor;
    }

    public float m_49961_() { return speedFactor; }

    public float m_49964_() { return jumpFactor; }

    public boolean isSolid() { return solid; }

    public BlockState defaultState() { return defaultState; }

    /** The state the `block` command places; face is null when none was given, and only some blocks take one. */
    public BlockState stateFacing(Direction face) {
        if (face != null) throw new IllegalArgumentException("this block takes no face");
        return defaultState;
    }
}
