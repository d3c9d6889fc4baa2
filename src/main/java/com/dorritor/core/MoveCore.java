package com.dorritor.core;

/**
 * Pure, dependency-free tick resolver for the CS2-style ground movement model.
 *
 * <p>Kept free of Minecraft types. All state
 * that must persist across ticks lives in {@link MoveState}; per-tick world facts are
 * passed in via {@link Input}. One call to {@link #tick} advances the model by one
 * 20 TPS server tick (0.05 s).
 */
public final class MoveCore {
    private MoveCore() {}

    /** Per-tick world/control snapshot, supplied by the platform glue. */
    public static final class Input {
        public int fwd;                 // round(forwardImpulse), sign +-1 or 0
        public int left;                // round(leftImpulse), sign +-1 or 0
        public boolean jumpDown;        // raw "jump held" (InputConstants key)
        public boolean jumpPressed;     // vanilla jumping (consume-once space edge)
        public boolean crouch;          // player is crouching (shift / sneaking)
        public double yawDeg;           // body yaw in degrees
        public double heightAbove;      // distance from the jump/duck-eligibility reference
        public double stunFrac;         // 0..1 current hit-stun slow fraction
        public double gravity = 0.08;   // MC per-tick gravity, for vertical-speed solving
        public double motionY = 1.0;    // vertical sim scale (typically 1.0)
    }

    /** Per-tick outputs: actions the platform layer must apply to the body. */
    public static final class Result {
        public boolean jump;            // issue a jump this tick
        public boolean counterStrafe;   // zero body velocity (stop) this tick
        public double jumpVy;           // upward vy to apply if jump
        public double duckBoost;        // target vy for an active in-air duck, else 0
    }

    // ---- wishdir ----------------------------------------------------------------

    public static double wishX(Input in) {
        double y = Math.toRadians(in.yawDeg);
        return in.fwd * -Math.sin(y) + in.left * Math.cos(y);
    }

    public static double wishZ(Input in) {
        double y = Math.toRadians(in.yawDeg);
        return in.fwd * Math.cos(y) + in.left * Math.sin(y);
    }

    // ---- action fatigue ---------------------------------------------------------

    /** Recovery: streak resets if no action was registered for {@code fatigueRecoverTicks} ticks. */
    public static void registerAction(MoveState s, Tuning t) {
        // The idle check comes before the increment, so a long pause restarts the streak with this
        // action counted as 1.
        if (!t.fatigueEnabled) return;
        if (s.actionIdle >= t.fatigueRecoverTicks) s.actions = 0;
        s.actions++;
        s.actionIdle = 0;
    }

    /**
     * The first fatigueFreeActions actions are free. With 5 recent actions and 3 free, the level
     * is 2.
     */
    public static int fatigueLevel(MoveState s, Tuning t) {
        if (!t.fatigueEnabled || s.actionIdle >= t.fatigueRecoverTicks) return 0;
        return Math.max(0, s.actions - t.fatigueFreeActions);
    }

    /**
     * Level 2 gives 1 - 0.15*2 = 0.70, and the result is never below fatigueMinJump.
     */
    public static double heightScale(int level, Tuning t) {
        return Math.max(t.fatigueMinJump, 1.0 - t.fatigueJumpLoss * level);
    }

    // ---- main tick --------------------------------------------------------------

    /**
     * Advance the model one tick.
     *
     * @param s   persistent state (mutated)
     * @param t   tuning values (read-only)
     * @param in  per-tick snapshot
     * @param onGround body onGround flag
     * @param runSpeed last tick's run-speed estimate (m/tick)
     * @param refSpeed walk-speed reference; air-strafe fallback ceiling (m/tick)
     * @param dy  current vertical velocity
     * @param out result object reused by the caller (zeroed here)
     */
    public static Result tick(MoveState s, Tuning t, Input in, boolean onGround,
                              double runSpeed, double refSpeed, double dy, Result out) {
        out.jump = false;
        out.counterStrafe = false;
        out.jumpVy = 0;
        out.duckBoost = 0;

        // Capped so the counter cannot overflow during long idle periods. It only needs to exceed
        // fatigueRecoverTicks.
        if (s.actionIdle < 100000) s.actionIdle++;
        s.prevJump = in.jumpDown;

        // ground bookkeeping
        if (onGround) s.groundTicks++; else {
            s.groundTicks = 0;
            // Keeps the last airborne vy so the landing tick can measure the fall speed.
            s.lastAirVy = dy;
        }
        // True only on the first ground tick after being airborne.
        boolean landed = onGround && s.groundTicks == 1;
        s.wasOnGround = onGround;

        // ---- in-air duck boost (bhop crouch: re-fire jump high while airborne) ----
        if (onGround) {
            s.duckUsed = false;
            s.duckTicks = 0;
        } else if (t.duckEnabled && in.crouch && s.airJump) {
            double target = t.duckHeight * s.lastHeightScale - t.duckStunLoss * clamp01(in.stunFrac);
            double need = vyForApex(in.heightAbove, target, t.extraGravity, in.gravity, in.motionY, t.duckMaxVy);
            // Fires at most once per airborne period, and only while vy is clearly below
            // duckMaxVy.
            if (!s.duckUsed && dy < t.duckMaxVy - 0.02) {
                boolean should;
                if (need == Double.POSITIVE_INFINITY) {
                    should = dy <= 0.0; // target unreachable: only boost once falling
                } else {
                    should = need > dy + 0.02;
                }
                if (should) {
                    s.duckUsed = true;
                    s.duckTicks = t.duckRampTicks;
                }
            }
            if (s.duckTicks > 0) {
                s.duckTicks--;
                double n = need == Double.POSITIVE_INFINITY ? t.duckMaxVy : need;
                // Each tick vy rises by at most duckRamp toward the solved target, never past it.
                if (n > dy) out.duckBoost = Math.min(n, dy + t.duckRamp);
            }
        }

        // ---- landing penalty model ----
        s.landImpact = 0;
        s.landFall = 0;
        if (landed) {
            double fall = Math.max(0.0, -s.lastAirVy);
            s.landFall = fall;
            // The max(1e-6) guards division when landFullFall equals landMinFall. With defaults, a
            // fall speed of 0.875 gives impact 0.5.
            double impact = clamp01((fall - t.landMinFall) / Math.max(1e-6, (t.landFullFall - t.landMinFall)));
            s.landImpact = impact;
            if (impact > 0) {
                // With impact 0.5, k = 1 - 0.15*0.5 = 0.925.
                double k = 1.0 - t.landSlow * impact;
                s.vx *= k;
                s.vz *= k;
                s.penalty = Math.max(s.penalty, impact);
                s.lastLandImpact = impact;
                s.landImpactTicks = 6;
            }
            s.lastAirVy = 0;
        }

        // ---- jump (consume-once space + optional repeat-hop while held) ----
        boolean jump = onGround && (in.jumpPressed || (in.jumpDown && s.groundTicks >= t.jumpRepeatTicks));
        if (jump) {
            // Registering first means this jump counts toward its own fatigue level.
            registerAction(s, t);
            int level = fatigueLevel(s, t);
            double hs = heightScale(level, t);
            s.lastHeightScale = hs;
            double needVy = vyForApex(0.0, t.jumpHeight * hs, t.extraGravity, in.gravity, in.motionY, 1.0);
            out.jumpVy = (needVy == Double.POSITIVE_INFINITY) ? t.jumpVelocity : needVy;
            s.airJump = true;
        } else if (onGround) {
            // Cleared on any ground tick without a jump.
            s.airJump = false;
        }

        // ---- CS2 wishdir with counter-strafe braking ----
        boolean hasInput = (in.fwd != 0 || in.left != 0);
        double wx = 0, wz = 0;
        if (hasInput) {
            wx = wishX(in);
            wz = wishZ(in);
            // fwd and left are integers, so any nonzero input gives length 1 or sqrt(2), never
            // zero.
            double l = Math.hypot(wx, wz);
            wx /= l;
            wz /= l;
        }

        if (onGround) {
            // ---- ground friction (matches sv_friction model) ----
            double speed = Math.hypot(s.vx, s.vz);
            if (speed > 1e-6) {
                // Below stopSpeed, friction acts as if speed were stopSpeed, so slow motion
                // reaches zero in finite ticks. For example, 0.2 drops by 0.2*5.2*0.05 = 0.052.
                double control = Math.max(speed, t.stopSpeed);
                double ns = Math.max(0.0, speed - control * t.friction * Tuning.DT);
                s.vx *= ns / speed;
                s.vz *= ns / speed;
            }
            speed = Math.hypot(s.vx, s.vz);

            // ---- ground acceleration toward wishdir (CS2 counter-strafe) ----
            if (hasInput) {
                double max = runSpeed;
                if (in.crouch) max *= t.crouchMult;          // crouching lowers the max speed
                max *= (1.0 - t.landPenalty * s.penalty);
                double cur = s.vx * wx + s.vz * wz;
                double sNow = Math.hypot(s.vx, s.vz);
                // Triggers when wishdir is more than about 110 degrees from motion (cos < -0.35).
                // Near-still bodies are ignored.
                if (sNow > 0.05 && cur < -0.35 * sNow) {
                    out.counterStrafe = true;
                    s.counterTicks = 3;
                }
                // PM_Accelerate: add only up to groundAccelerate * Ta * maxSpeed along wishdir,
                // so holding a direction can never push you past the max run-speed.
                double add = max - cur;
                if (add > 0) {
                    // Per tick at most 0.275 * max is added with defaults.
                    double acc = Math.min(t.groundAccelerate * Tuning.DT * max, add);
                    s.vx += acc * wx;
                    s.vz += acc * wz;
                }
                // PM_ClampVelocity: after friction+accel you cap at max(post-friction speed, max run-speed)
                double lim = Math.max(max, speed);
                double sp2 = Math.hypot(s.vx, s.vz);
                if (sp2 > lim && sp2 > 1e-9) {
                    s.vx *= lim / sp2;
                    s.vz *= lim / sp2;
                }
            }
            if (s.penalty > 0) {
                // The penalty decays linearly to zero over landRecoveryTicks ground ticks.
                s.penalty = Math.max(0.0, s.penalty - 1.0 / Math.max(1, t.landRecoveryTicks));
            }

            // airCap is only refreshed on the ground, so the air branches see the speed from the
            // last ground tick.
            s.airCap = Math.max(Math.hypot(s.vx, s.vz), refSpeed * t.airControlFloor);
        } else if (hasInput && s.airCap < refSpeed * t.airLowControl) {
            // ---- CS2 low air control (PM_AirAccelerate) ----
            // After a slow hop, accelerate toward wishdir up to a small low-control cap
            // (airLowControl * walk speed), then clamp the horizontal speed to that cap.
            double lowCap = refSpeed * t.airLowControl;
            double cur = s.vx * wx + s.vz * wz;
            double add = lowCap - cur;
            if (add > 0) {
                double acc = Math.min(t.airAccelerate * Tuning.DT * refSpeed, add);
                s.vx += acc * wx;
                s.vz += acc * wz;
            }
            double sp = Math.hypot(s.vx, s.vz);
            if (sp > lowCap) {
                s.vx *= lowCap / sp;
                s.vz *= lowCap / sp;
            }
        } else if (in.left != 0) {
            // ---- CS2 air strafe (A/D): gentle Source-style wishdir redirection ----
            // The speed cap is keyed to the hop's airCap, with a floor of
            // airControlFloor * walk speed.
            double y = Math.toRadians(in.yawDeg);
            double awx = in.left * Math.cos(y), awz = in.left * Math.sin(y);
            double wish = Math.min(refSpeed, t.airWishCap);
            double cur = s.vx * awx + s.vz * awz;
            double add = wish - cur;
            if (add > 0) {
                double acc = Math.min(t.airAccelerate * Tuning.DT * refSpeed, add);
                s.vx += acc * awx;
                s.vz += acc * awz;
            }
            // airCap is fixed for the whole hop, so total speed stays within about 1.4% of takeoff
            // speed, not 1.4% per tick.
            double cap = Math.max(s.airCap * t.airStrafeBonus, refSpeed * t.airControlFloor);
            double sp = Math.hypot(s.vx, s.vz);
            if (sp > cap) {
                s.vx *= cap / sp;
                s.vz *= cap / sp;
            }
        }

        // absolute horizontal ceiling
        double fs = Math.hypot(s.vx, s.vz);
        // Applies on the ground as well as in the air.
        if (fs > t.maxAirSpeed) {
            s.vx *= t.maxAirSpeed / fs;
            s.vz *= t.maxAirSpeed / fs;
        }

        // Held while counter-strafing repeats, then counts down.
        if (s.counterTicks > 0 && !out.counterStrafe) s.counterTicks--;
        if (s.landImpactTicks > 0) s.landImpactTicks--;

        out.jump = jump;
        return out;
    }

    // ---- jump-height solver -----------------------------------------------------

    /** Minimum upward vy (capped at {@code cap}) whose apex >= {@code target}; +inf if unreachable. */
    public static double vyForApex(double h, double target, double extraGravity,
                                   double gravity, double motionY, double cap) {
        // Returns +inf early, so the bisection below always has a hi that reaches the target.
        if (apex(h, cap, extraGravity, gravity, motionY) < target) return Double.POSITIVE_INFINITY;
        // Thirty halvings of the [-0.6, cap] range leave an error below 1e-9. hi always satisfies
        // the target.
        double lo = -0.6, hi = cap;
        for (int i = 0; i < 30; i++) {
            double mid = (lo + hi) / 2.0;
            if (apex(h, mid, extraGravity, gravity, motionY) >= target) hi = mid;
            else lo = mid;
        }
        return hi;
    }

    private static double apex(double h, double vy, double extraGravity, double gravity, double motionY) {
        double y = h, max = h;
        // Always runs at least one step, then stops once vy is no longer positive or after 120
        // steps.
        for (int i = 0; i < 120 && (vy > 0 || i == 0); i++) {
            y += vy * motionY;
            if (y > max) max = y;
            // Gravity first, then 0.98 drag, then extraGravity. With defaults, vy 0.5 becomes
            // 0.3916.
            vy = (vy - gravity) * 0.98 - extraGravity;
        }
        return max;
    }

    static double clamp01(double v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }
}
