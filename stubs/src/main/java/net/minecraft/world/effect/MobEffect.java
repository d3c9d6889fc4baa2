// Stand-in for Minecraft's MobEffect: one kind of status effect (see MobEffects).
package net.minecraft.world.effect;

public class MobEffect {
}
