// Stand-in for Minecraft's Player: a living entity with abilities, a spectator flag and the shift key.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public boolean spectator, shiftKeyDown;

    private final Abilities abilities = new Abilities();

    public Player(Level level, UUID uuid) { super(level, uuid); }

    public Abilities m_150110_() { return abilities; }

    public boolean m_5833_() { return spectator; }

    public boolean m_6144_() { return shiftKeyDown; }

    public boolean m_6047_() { return shiftKeyDown; }
}
