// Stand-in for Minecraft's VineBlock: climbable, not solid, attached on any of its horizontal faces.
package net.minecraft.world.level.block;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class VineBlock extends Block {
    private static final Map<Direction, BooleanProperty> FACES = Arrays.stream(Direction.values())
        .collect(Collectors.toMap(Function.identity(), d -> new BooleanProperty()));

    public VineBlock() { super(false, 1, 1); }

    /** The property telling whether the vine is attached on that face. */
    public static BooleanProperty m_57883_(Direction face) { return FACES.get(face); }

    @Override
    public BlockState stateFacing(Direction face) { return face == null ? defaultState() : defaultState().with(m_57883_(face), true); }
}
