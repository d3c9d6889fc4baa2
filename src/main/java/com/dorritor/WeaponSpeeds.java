package com.dorritor;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Run speed of the held item in CS units, from MoveConfig.weaponSpeeds(). */
public final class WeaponSpeeds {
    // NBT key under which TACZ stores a gun's id
    private static final String GUN_ID = "GunId";

    private WeaponSpeeds() {}

    /**
     * The id is a TACZ gun's GunId tag, otherwise the item's registry id. It is looked up by the
     * whole id, then by the part after ':'. For example "tacz:awp" finds "awp=200".
     */
    public static double unitsFor(ItemStack stack) {
        if (stack.m_41619_()) return MoveConfig.defaultItemSpeed();
        String gun = stack.m_41782_() ? stack.m_41783_().m_128461_(GUN_ID) : "";
        String id = gun.isEmpty() ? String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())) : gun;
        Map<String, Double> speeds = MoveConfig.weaponSpeeds();
        Double units = speeds.get(id);
        if (units == null) units = speeds.get(id.substring(id.indexOf(':') + 1));
        if (units != null) return units;
        // not in the list: a TACZ gun runs at the default gun speed, anything else at the item speed
        return gun.isEmpty() ? MoveConfig.defaultItemSpeed() : MoveConfig.defaultGunSpeed();
    }
}
