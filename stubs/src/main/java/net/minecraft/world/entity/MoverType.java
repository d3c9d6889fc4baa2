// Stand-in for Minecraft's MoverType: who moves an entity; the mod only moves by itself.
package net.minecraft.world.entity;

public enum MoverType { SELF }
