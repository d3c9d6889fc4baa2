// Stand-in for Minecraft's Abilities: what the game mode lets a player do.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;    // invulnerable
    public boolean f_35935_;    // flying
    public boolean f_35936_;    // may fly
}
