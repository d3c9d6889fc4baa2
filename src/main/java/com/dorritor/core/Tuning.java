package com.dorritor.core;

/** All tunable CS2-model parameters. */
public final class Tuning {
    /**
     * All per-second rates below are multiplied by DT to give per-tick amounts.
     */
    public static final double DT = 0.05; // seconds per 20 TPS server tick

    // ---- ground movement ----
    public double groundAccelerate = 5.5;   // sv_accelerate
    /**
     * With DT, each ground tick removes 26% of speed above stopSpeed.
     */
    public double friction = 5.2;           // sv_friction
    public double stopSpeed = 0.10;         // friction control floor
    // ---- air movement ----
    public double airAccelerate = 12.0;
    public double airWishCap = 0.08;        // air-strafe wish speed ceiling
    /**
     * Also caps ground speed.
     */
    public double maxAirSpeed = 0.40;       // absolute horizontal ceiling (m/tick)
    public double airControlFloor = 0.25;   // min control floor * walk speed
    /**
     * This is a ceiling relative to takeoff speed, not a per-tick gain.
     */
    public double airStrafeBonus = 1.014;   // tiny A/D gain over the hop's air cap
    // low-air-control cap: when the run-up is slow you still have a little mid-air steering.
    // Above this cap, only the tiny A/D bonus applies.
    public double airLowControl = 0.30;     // airborne steer cap as a multiple of walk speed
    // ---- jumping ----
    public double jumpHeight = 1.25;        // target apex above jump ground
    public double jumpVelocity = 0.46;      // fallback vy if the target apex can't be reached
    public double extraGravity = 0.02;      // effective gravity ~0.10/tick
    public int jumpRepeatTicks = 4;
    // ---- crouch ----
    public double crouchMult = 0.34;        // max walk-speed fraction while crouched
    // ---- action fatigue ----
    public boolean fatigueEnabled = true;
    /**
     * From the fourth action in a streak, each one lowers the jump height scale by
     * fatigueJumpLoss.
     */
    public int fatigueFreeActions = 3;
    public double fatigueJumpLoss = 0.15;
    public double fatigueMinJump = 0.50;
    public int fatigueRecoverTicks = 20;    // 1.0 s
    // ---- in-air duck boost (bhop crouch) ----
    public boolean duckEnabled = true;
    public double duckHeight = 1.55;
    public double duckMaxVy = 0.45;
    public double duckRamp = 0.25;
    public int duckRampTicks = 6;
    public double duckStunLoss = 0.20;
    // ---- landing penalty ----
    public double landMinFall = 0.65;
    public double landFullFall = 1.10;
    public double landSlow = 0.15;
    public double landPenalty = 0.00;       // 0 = landings don't slow run acceleration
    public int landRecoveryTicks = 10;
    // ---- fall stun ----
    public boolean fallStunEnabled = true;
    public int fallStunTicks = 40;
    public double fallStunSlow = 0.35;
    // ---- hit stun ----
    public boolean hitStunEnabled = true;
    public int hitStunTicks = 12;
    public double hitStunSlow = 0.20;
    // ---- explosion stun ----
    public boolean blastStunEnabled = true;
    public int blastStunTicks = 60;
    public double blastStunSlow = 0.60;
    // ---- ladder ----
    public double ladderSpeed = 0.18;       // forward boost (m/tick)
    public double ladderJumpSpeed = 0.30;   // forward component added when jumping off the ladder
    public double ladderJumpUp = 0.25;      // upward vy added when jumping off the ladder
}
