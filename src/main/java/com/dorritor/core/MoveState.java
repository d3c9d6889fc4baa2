package com.dorritor.core;

/** Per-player state that persists across ticks; MoveCore and LocalMotion read and write it. */
public final class MoveState {
    // ---- motion ----
    public double vx, vz;
    public double airCap;
    public double baseY;
    public double lastAirVy;
    public double lastHeightScale = 1.0;
    public double penalty;
    public double landImpact, landFall, lastLandImpact;
    public double lastClimbY;
    public double topOutX, topOutZ;
    public int actions, actionIdle;
    public int groundTicks, duckTicks, landImpactTicks, counterTicks;
    public int stunTicks;
    public int ladderCooldown, topOutTicks;
    public boolean wasOnGround, prevJump, duckUsed, airJump, inLadder;

    // ---- running stun: its first-tick slow and its length ----
    private double stunSlow;
    private int stunLength;

    /**
     * Starts a slowdown that fades linearly to 0 over {@code ticks}. It replaces the running one
     * only when it slows more than what is left of it; a blast always replaces it.
     */
    public void applyStun(int ticks, double slow, boolean blast) {
        if (!blast && slow <= stunSlowNow()) return;
        stunSlow = slow;
        stunLength = ticks;
        stunTicks = ticks;
    }

    /** What is left of the running slowdown: slow * stunTicks / ticks, 0 when over. */
    public double stunSlowNow() {
        return stunTicks > 0 ? stunSlow * stunTicks / stunLength : 0.0;
    }

    public double stunFactor() {
        return 1.0 - stunSlowNow();
    }

    /** Puts the motion fields back to their start values; fatigue and stun stay. */
    public void resetMotion() {
        vx = 0; vz = 0;
        airCap = 0; baseY = 0; lastAirVy = 0;
        penalty = 0; landImpact = 0; landFall = 0; lastLandImpact = 0;
        lastClimbY = 0; topOutX = 0; topOutZ = 0;
        groundTicks = 0; duckTicks = 0; landImpactTicks = 0; counterTicks = 0;
        ladderCooldown = 0; topOutTicks = 0;
        wasOnGround = false; prevJump = false; duckUsed = false; airJump = false; inLadder = false;
    }
}
