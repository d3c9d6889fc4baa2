/*
 * Exercises the movement rules of MoveCore, MoveState and LadderMath through a shared state,
 * tuning, input and result. Each test sets fields on these objects, runs ticks through tick(),
 * which always passes the same two 0.25 arguments along with a chosen ground flag and vertical
 * speed, and then asserts on the state or the result. JUnit 5 builds a fresh instance for each
 * test method, so every test starts from new objects.
 */
package com.dorritor.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CoreRulesTest {
    private final Tuning t = new Tuning();
    private final MoveState s = new MoveState();
    private final MoveCore.Input in = new MoveCore.Input();
    private final MoveCore.Result r = new MoveCore.Result();

    /**
     * The same Result r is passed on every call, so one test reads r directly after a tick instead
     * of using the returned value.
     */
    private MoveCore.Result tick(boolean onGround, double vy) {
        return MoveCore.tick(s, t, in, onGround, 0.25, 0.25, vy, r);
    }

    private double speed() {
        return Math.hypot(s.vx, s.vz);
    }

    @Test
    void groundAccelerationReachesAndHoldsRunSpeed() {
        s.vx = 0.4;
        in.fwd = 1;
        tick(true, 0);
        // friction takes 5.2 x 0.05 = 26% a tick; turning to W adds nothing past the speed that leaves
        assertEquals(0.4 * 0.74, speed(), 1e-12);
        for (int i = 0; i < 40; i++) {
            tick(true, 0);
            assertTrue(speed() <= 0.4 * 0.74);
        }
        // Forty ticks with W held leave the body moving at 0.25 along z. That is below the 0.296
        // left after the first tick, and the loop checks that speed is never exceeded.
        assertEquals(0.25, s.vz, 1e-9);
    }

    @Test
    void frictionStopsABodyInFiniteTicksThroughTheStopSpeedFloor() {
        s.vx = 0.3;
        // Scaling alone gives 0.3 × 0.74^10 ≈ 0.0148, not zero. The exact 0.0 shows that a
        // stop-speed floor snaps slow bodies to rest.
        for (int i = 0; i < 10; i++) tick(true, 0);
        assertEquals(0.0, s.vx);
    }

    @Test
    void reversalOpensTheCounterStrafeWindowUnlessNearlyStillOrSideways() {
        s.vz = 0.25;
        in.fwd = -1;
        // With 0.25 forward and S pressed, a 3-tick window opens and then drains one per tick. At
        // 0.06 the body counts as nearly still, and a sideways key alone is not a reversal.
        assertTrue(tick(true, 0).counterStrafe);
        assertEquals(3, s.counterTicks);
        in.fwd = 0;
        for (int i = 0; i < 3; i++) tick(true, 0);
        assertEquals(0, s.counterTicks);
        s.vz = 0.06;
        in.fwd = -1;
        assertFalse(tick(true, 0).counterStrafe);
        s.vz = 0.25;
        in.fwd = 0;
        in.left = 1;
        assertFalse(tick(true, 0).counterStrafe);
    }

    @Test
    void heldJumpRepeatsAfterRepeatTicksOnTheGroundAndAPressJumpsAtOnce() {
        in.jumpDown = true;
        // With jump held on the ground, the first jumpRepeatTicks-1 ticks give no jump and the
        // next one does.
        for (int i = 1; i < t.jumpRepeatTicks; i++) assertFalse(tick(true, 0).jump);
        assertTrue(tick(true, 0).jump);
        in.jumpPressed = true;
        // jumpPressed stays true, so the airborne tick (vy 0.3) gives no jump but the following
        // ground tick jumps.
        assertFalse(tick(false, 0.3).jump);
        assertTrue(tick(true, 0).jump);
    }

    @Test
    void fatigueLowersJumpsPastTheFreeOnesToTheFloorAndRecoversAfterIdleTicks() {
        in.jumpPressed = true;
        // Three free jumps come at full height, then each loses 0.15 until the scale bottoms out
        // at 0.5 (0.55 to 0.5).
        for (double scale : new double[] {1, 1, 1, 0.85, 0.7, 0.55, 0.5}) {
            tick(true, 0);
            assertEquals(scale, s.lastHeightScale, 1e-9);
        }
        in.jumpPressed = false;
        for (int i = 1; i < t.fatigueRecoverTicks; i++) tick(true, 0);
        // Seven jumps with three free leave fatigue level 4. It still holds one tick short of
        // fatigueRecoverTicks and drops to 0 on the next idle tick.
        assertEquals(4, MoveCore.fatigueLevel(s, t));
        tick(true, 0);
        assertEquals(0, MoveCore.fatigueLevel(s, t));
        in.jumpPressed = true;
        tick(true, 0);
        assertEquals(1.0, s.lastHeightScale);
    }

    @Test
    void duckBoostFiresOnlyAfterAJumpAndOncePerAirbornePeriod() {
        in.crouch = true;
        // Crouching in the air with no jump before it gives no boost.
        assertEquals(0, tick(false, -0.1).duckBoost);
        for (int hop = 0; hop < 2; hop++) {
            tick(true, 0);
            in.jumpPressed = true;
            tick(true, 0);
            in.jumpPressed = false;
            // The boost fires on the first airborne tick after a jump, and after duckRampTicks
            // more it reads 0. The second hop shows that landing re-arms it.
            assertTrue(tick(false, -0.1).duckBoost > 0);
            for (int i = 0; i < t.duckRampTicks; i++) tick(false, -0.1);
            assertEquals(0, r.duckBoost);
        }
    }

    /**
     * vx is reset to 0.2 on each call, so every landing starts from the same speed. One airborne
     * tick sets the fall speed, then one ground tick lands.
     */
    private double land(double fallSpeed) {
        s.vx = 0.2;
        tick(false, -fallSpeed);
        tick(true, 0);
        return s.landImpact;
    }

    @Test
    void landingPenaltyScalesWithFallSpeedFromLandMinFall() {
        // A fall of 0.6 gives no impact, and speed loses only friction's 26%. A fall of 2.0
        // saturates at 1.0, and speed is cut to 0.85 before friction.
        assertEquals(0.0, land(0.6));
        assertEquals(0.2 * 0.74, s.vx, 1e-9);
        assertEquals(0.5, land(0.875), 1e-9);
        assertEquals(1.0, land(2.0));
        assertEquals(0.2 * 0.85 * 0.74, s.vx, 1e-9);
    }

    @Test
    void airControlIsCappedLowAfterAStandingJumpAndStrafeAtAirCapTimesGain() {
        in.fwd = 1;
        for (int i = 0; i < 10; i++) tick(false, 0);
        in.left = 1;
        tick(false, 0);
        // After a standing start, adding A in the air holds speed at 0.25 × airLowControl while
        // still turning it onto x.
        assertEquals(0.25 * t.airLowControl, speed(), 1e-9);
        assertTrue(s.vx > 0.01);
        s.vx = 0;
        s.vz = 0.2;
        s.airCap = 0.2;
        in.fwd = 0;
        in.left = 1;
        for (int i = 0; i < 10; i++) tick(false, 0);
        // With airCap 0.2, ten strafe ticks settle at 0.2 × airStrafeBonus.
        assertEquals(0.2 * t.airStrafeBonus, speed(), 1e-9);
        assertTrue(s.vx > 0.02);
    }

    @Test
    void stunFadesLinearlyOnlyAStrongerOneOrABlastReplacesIt() {
        s.applyStun(10, 0.4, false);
        s.stunTicks = 5;
        // A slow of 0.4 over 10 ticks fades linearly, so 5 ticks left gives 0.2 and a factor of
        // 0.8.
        assertEquals(0.2, s.stunSlowNow(), 1e-9);
        assertEquals(0.8, s.stunFactor(), 1e-9);
        // The current slow is 0.2, so 0.15 is ignored and 0.25 replaces it. A blast replaces it
        // even at 0.1.
        s.applyStun(40, 0.15, false);
        assertEquals(5, s.stunTicks);
        s.applyStun(40, 0.25, false);
        assertEquals(40, s.stunTicks);
        s.applyStun(8, 0.1, true);
        assertEquals(0.1, s.stunSlowNow(), 1e-9);
        s.stunTicks = 0;
        assertEquals(0.0, s.stunSlowNow());
    }

    @Test
    void resetMotionKeepsFatigueAndStun() {
        s.vx = 1;
        s.counterTicks = 3;
        s.inLadder = true;
        s.topOutTicks = 2;
        s.actions = 5;
        s.actionIdle = 3;
        s.applyStun(10, 0.5, true);
        // Motion, counter-strafe, top-out and ladder state are cleared, while action and idle
        // counts (fatigue) and the stun survive.
        s.resetMotion();
        assertEquals(0, s.vx);
        assertEquals(0, s.counterTicks + s.topOutTicks);
        assertFalse(s.inLadder);
        assertEquals(5, s.actions);
        assertEquals(3, s.actionIdle);
        assertEquals(0.5, s.stunSlowNow());
    }

    @Test
    void ladderClimbFollowsTheLookAlongTheLadderCutToSpeed() {
        // pitch, fwd, left -> x, y, z at yaw 0 (looking +z) on a ladder facing north; pitch -45 is 1.41 long uncut
        double[][] cases = {
            {0, 1, 0, 0, 0.2, 0}, {90, 1, 0, 0, -0.2, 0}, {0, -1, 0, 0, -0.2, 0},
            {0, 0, 1, 0.2, 0, 0}, {0, 0, -1, -0.2, 0, 0}, {-45, 1, 0, 0, 0.2, 0}, {0, 0, 0, 0, 0, 0}};
        // Arguments are yaw 0, the pitch, the forward and left keys, a facing of (0, -1) and speed
        // 0.2. Level forward climbs, looking down at 90 descends, strafes move along x, and the
        // -45 case is cut to length 0.2.
        for (double[] c : cases)
            assertArrayEquals(new double[] {c[3], c[4], c[5]},
                LadderMath.climb(0, c[0], (int) c[1], (int) c[2], 0, -1, 0.2), 1e-9);
    }
}
