// Stand-in for Minecraft's Level: blocks in a map, air elsewhere, over a flat ground at y = 0.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultState()); }

    /** Places a block state; air clears the spot. */
    public void set(BlockPos pos, BlockState state) {
        if (state.m_60734_() == Blocks.AIR) blocks.remove(pos);
        else blocks.put(pos.m_7949_(), state);
    }

    /** The height feet at feetY stand on in the column of x, z: y = 0 or the highest solid top not above the feet. */
    public double ground(double x, double z, double feetY) {
        int bx = Mth.m_14107_(x), bz = Mth.m_14107_(z);
        double ground = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos pos = e.getKey();
            int top = pos.getY() + 1;
            if (pos.m_123341_() == bx && pos.m_123343_() == bz && e.getValue().m_60734_().isSolid() && top <= feetY + 1e-7)
                ground = Math.max(ground, top);
        }
        return ground;
    }
}
