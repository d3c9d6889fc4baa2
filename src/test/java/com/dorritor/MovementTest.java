/*
 * Checks movement in the running game through commands: run speed and the crouch cap,
 * counter-strafe, disengaging in creative, flight and water, jump apex and what changes it,
 * held-jump repeat and fatigue, landing slowdown, air control, pushes and ladders. One game serves
 * all tests, so at clears the keys, lets 30 ticks settle, faces yaw 0 and pitch 0, and teleports
 * the player to a column of its own. RUN is the flat run speed in blocks per tick.
 */
package com.dorritor;

import static com.dorritor.client.LocalMotion.S;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.DoubleSupplier;

import com.dorritor.client.LocalMotion;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MovementTest {
    private static final double RUN = 0.25278;

    @BeforeAll
    static void start() {
        Game.start("", "");
    }

    private static void at(int x) {
        Game.run("keys", "tick 30", "look 0 0", "tp " + x + ".5 0 0.5", "tick");
    }

    private static double y() {
        return Game.player().m_20186_();
    }

    /**
     * Returns the largest value f gives now and after each of the next ticks; negating f turns it
     * into a minimum, as the landing test does.
     */
    private static double max(int ticks, DoubleSupplier f) {
        double m = f.getAsDouble();
        for (int i = 0; i < ticks; i++) {
            Game.run("tick");
            m = Math.max(m, f.getAsDouble());
        }
        return m;
    }

    /**
     * Stands for 30 ticks, presses jump for one tick, then holds the given keys in the air and
     * returns the highest y over 25 ticks.
     */
    private static double apex(String keysInAir) {
        Game.run("keys", "tick 30", "keys JUMP", "tick", "keys " + keysInAir);
        return max(25, MovementTest::y);
    }

    @Test
    void holdingWReachesRunSpeedCrouchCapsItAndReversalOpensCounterStrafe() {
        at(100);
        Game.run("keys W", "tick 20");
        // The player input's f_108567_ reads 0 while the mod drives movement; the creative case
        // shows it back at 1 once the mod lets go.
        assertEquals(0f, Game.player().input.f_108567_);
        assertEquals(RUN, max(10, Game::speed), 1e-4);
        assertEquals(0, S.counterTicks);
        // Reversing from W to S after a run opens the counter-strafe window.
        Game.run("keys S", "tick");
        assertTrue(S.counterTicks > 0);
        Game.run("keys W SHIFT", "tick 40");
        // Holding SHIFT caps the speed at 0.34 of RUN.
        assertEquals(0.34 * RUN, Game.speed(), 1e-4);
    }

    @Test
    void creativeFlightAndWaterDisengageAndLeaveVanillaInput() {
        at(200);
        Game.run("keys W", "gamemode creative", "tick");
        assertFalse(LocalMotion.isActive());
        assertEquals(1f, Game.player().input.f_108567_);
        Game.run("gamemode survival", "tick");
        assertTrue(LocalMotion.isActive());
        Game.run("fly on", "tick");
        assertFalse(LocalMotion.isActive());
        Game.run("fly off", "keys", "tick 10", "tp 200.5 0 0.5", "block 200 0 0 water", "tick");
        // Read while the player stands in water, and asserted only after the water is removed and
        // one more tick has run.
        boolean inWater = LocalMotion.isActive();
        Game.run("block 200 0 0 air", "tick");
        assertFalse(inWater);
        assertTrue(LocalMotion.isActive());
    }

    @Test
    void apexIsJumpHeightRaisedByDuckAndJumpBoostLoweredByHoney() {
        at(300);
        // The plain apex is 1.25 blocks; holding SHIFT in the air lifts it above 1.5.
        assertEquals(1.25, apex(""), 0.01);
        assertTrue(apex("SHIFT") > 1.5);
        Game.run("effect jump_boost 1");
        double boosted = apex("");
        Game.run("effect jump_boost -1", "block 300 -1 0 honey_block");
        double honey = apex("");
        Game.run("block 300 -1 0 air");
        assertTrue(boosted > 2);
        assertTrue(honey < 0.5);
    }

    @Test
    void heldJumpRepeatsAfterRepeatTicksAndFatigueLowersTheApexUntilIdle() {
        at(400);
        // After the first jump lands with JUMP still held, the player spends exactly 4 ticks on
        // the ground before jumping again.
        Game.run("keys JUMP", "tick 11");
        int groundTicks = 0;
        for (; y() == 0 && groundTicks < 9; groundTicks++) Game.run("tick");
        assertEquals(4, groundTicks);
        assertEquals(1.25, max(28, MovementTest::y), 0.01);
        // The repeated jump peaks at 0.85 of the apex because of fatigue; after idling, apex gets
        // the full 1.25 back.
        assertEquals(1.25 * 0.85, max(14, MovementTest::y), 0.01);
        assertEquals(1.25, apex(""), 0.01);
    }

    @Test
    void hardLandingCutsRunSpeedButAJumpLandingDoesNot() {
        at(500);
        Game.run("keys W", "tick 20", "keys W JUMP", "tick", "keys W");
        // Landing from its own jump never drops below RUN.
        assertEquals(RUN, -max(20, () -> -Game.speed()), 1e-4);
        Game.run("tp 500.5 6 " + Game.player().m_20189_());
        // A 6-block drop pulls the lowest speed under 0.24.
        assertTrue(-max(20, () -> -Game.speed()) < 0.24);
    }

    @Test
    void airHasLowControlAfterAStandingJumpCappedStrafeAndAdoptsAPush() {
        at(700);
        Game.run("keys JUMP", "tick", "keys W", "tick 5");
        // After a standing jump, W only brings the speed up to 0.3 of RUN.
        assertEquals(0.3 * RUN, Game.speed(), 1e-4);
        Game.run("keys", "tick 30", "keys W SHIFT", "tick 30", "keys W SHIFT JUMP", "tick");
        double takeOff = Game.speed();
        Game.run("keys D", "tick 5");
        // Strafing with D in the air raises speed only 1.4% over takeoff while turning the motion
        // toward negative x.
        assertEquals(takeOff * 1.014, Game.speed(), 1e-4);
        assertTrue(Game.player().m_20184_().f_82479_ < -0.01);
        at(800);
        Game.run("push 0.5 0 0", "tick 10");
        // The 0.5 push along x is kept, carrying the player past x 801.3 within 10 ticks.
        assertTrue(Game.player().m_20185_() > 801.3);
    }

    @Test
    void ladderIsGrabbedClimbedByLookJumpedOffLeftAtTheGroundAndToppedOut() {
        // Three ladder blocks at z 2, one above another, facing north.
        for (int y = 0; y < 3; y++) Game.run("block 600 " + y + " 2 ladder north");
        at(600);
        Game.run("tp 600.5 0 0", "keys W", "tick 14");
        assertTrue(S.inLadder);
        double climbed = y();
        assertTrue(climbed > 0.5);
        // Looking straight down while holding W climbs down.
        Game.run("look 0 90", "tick 2");
        assertTrue(y() < climbed);
        Game.run("tick 8");
        assertFalse(S.inLadder);
        // Reaching the ground lets go of the ladder at y 0.
        assertEquals(0, y());
        Game.run("look 0 0", "tick 4", "keys W JUMP", "tick", "keys W", "tick 2");
        assertFalse(S.inLadder);
        // Jumping off carries the player away from the ladder along negative z.
        assertTrue(Game.player().m_20184_().f_82481_ < -0.1);
        Game.run("keys", "tick 30", "keys W");
        // Climbing past y 3.2 is the top-out.
        assertTrue(max(40, MovementTest::y) > 3.2);
        // pushed over the top: without the push it drops back at the ladder and walks only to about z 4
        assertTrue(Game.player().m_20189_() > 5);
        assertFalse(S.inLadder);
    }
}
