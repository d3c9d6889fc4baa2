// Stand-in for Minecraft's DamageType: only names what a DamageSource's holder refers to.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {}
}
