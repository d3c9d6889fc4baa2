// Stand-in for Minecraft's LadderBlock: climbable, not solid, facing away from the wall it hangs on.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class LadderBlock extends Block {
    public static final DirectionProperty f_54337_ = new DirectionProperty();

    public LadderBlock() { super(false, 1, 1); }

    @Override
    public BlockState stateFacing(Direction face) { return face == null ? defaultState() : defaultState().with(f_54337_, face); }
}
