// Stand-in for Minecraft's Blocks: the few blocks of the stand-in game, by id.
package net.minecraft.world.level.block;

import java.util.Map;

public final class Blocks {
    public static final Block AIR = new Block(false, 1, 1);
    public static final Block WATER = new Block(false, 1, 1);
    private static final Map<String, Block> BY_ID = Map.of(
        "air", AIR, "water", WATER, "stone", new Block(true, 1, 1), "soul_sand", new Block(true, 0.4f, 1),
        "honey_block", new Block(true, 0.4f, 0.5f), "ladder", new LadderBlock(), "vine", new VineBlock());

    private Blocks() {}

    /** The block with that id (stone, soul_sand, ...), null when there is none. */
    public static Block byId(String id) { return BY_ID.get(id); }
}
