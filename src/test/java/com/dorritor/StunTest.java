/*
 * Checks hit and blast stuns and blast deafness in the running game. Before each test, calm
 * rewrites the configs, reloads and waits 80 ticks so any earlier stun and deafness have run out.
 * CLIENT sets 10 deafness ticks and a ring volume of 0.5, and STEP plays a sound to see whether it
 * is dropped.
 */
package com.dorritor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorritor.client.LocalMotion;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StunTest {
    private static final String CLIENT = "deafnessTicks = 10\ntinnitusVolume = 0.5\n";
    private static final String STEP = "sound minecraft:block.stone.step";

    @BeforeAll
    static void start() {
        Game.start("", CLIENT);
    }

    @BeforeEach
    void calm() {
        Game.configs("", CLIENT);
        Game.run("reload", "keys", "tick 80");
    }

    @Test
    void hitAndBlastStunThePlayerAndDamageWithoutAttackerDoesNot() {
        // Damage without an attacker starts no stun.
        Game.run("hurt generic 1", "tick");
        assertEquals(0, LocalMotion.S.stunTicks);
        Game.run("hurt attack 1", "tick");
        // hitStun: 12 ticks at 0.2, one already counted down
        assertEquals(11, LocalMotion.S.stunTicks);
        assertEquals(0.2 * 11 / 12, LocalMotion.S.stunSlowNow(), 1e-9);
        // A blast replaces the running hit stun and deafens, so the step sound is dropped; 59
        // ticks left after one tick means a 60-tick blast stun.
        assertTrue(Game.run("hurt blast 1", "tick", STEP).contains("dropped"));
        assertEquals(59, LocalMotion.S.stunTicks);
    }

    @Test
    void eachSwitchTurnsItsStunOff() {
        Game.configs("[hitStun]\nenabled = false\n[blastStun]\nenabled = false\n", CLIENT);
        Game.run("reload", "hurt attack 1", "tick");
        assertEquals(0, LocalMotion.S.stunTicks);
        Game.run("hurt blast 1", "tick");
        assertEquals(0, LocalMotion.S.stunTicks);
    }

    @Test
    void blastRingsAndMutesOtherSoundsForDeafnessTicks() {
        assertTrue(Game.run("hurt blast 1", "tick").contains("sound minecraft:block.amethyst_block.chime volume 0.5 pitch 2.0"));
        // After 9 of the 10 deafness ticks sounds are still dropped; one more tick lets them
        // through.
        assertTrue(Game.run("tick 8", STEP).contains("dropped"));
        assertFalse(Game.run("tick", STEP).contains("dropped"));
        Game.configs("", "deafnessTicks = 0\n");
        // With deafnessTicks at 0, a blast neither rings nor mutes.
        String out = Game.run("reload", "hurt blast 1", "tick", STEP);
        assertFalse(out.contains("chime"));
        assertFalse(out.contains("dropped"));
    }
}
