package com.dorritor.client;

import com.dorritor.DorriTor;
import com.dorritor.MoveConfig;
import com.dorritor.WeaponSpeeds;
import com.dorritor.core.LadderMath;
import com.dorritor.core.MoveCore;
import com.dorritor.core.MoveState;
import com.dorritor.core.Tuning;
import com.dorritor.net.C2SMotion;
import com.dorritor.net.Net;
import com.dorritor.sync.MotionData;
import com.dorritor.sync.MotionRegistry;
import com.dorritor.sync.PendingStun;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * CS2 movement, simulated locally for the client player only.
 *
 * <p>{@link #onMovementInput} zeroes forward/strafe/jump on the client Input,
 * so vanilla's own acceleration and jump produce nothing. {@code start(player)}
 * reads the keys directly from the Options KeyMappings and sets the velocity
 * from the dorritor state; {@code end(player)} corrects the resulting horizontal
 * velocity after vanilla's collision move.
 */
@Mod.EventBusSubscriber(modid = DorriTor.MODID, value = Dist.CLIENT)
public final class LocalMotion {

    private static final Logger LOG = LogUtils.getLogger();
    // QuietWalk modifier UUIDs on the movement speed attribute. The first one is
    // always divided out of the stance factor; the other two only when QuietWalk
    // is present.
    private static final UUID QUIETWALK_RUN_ID = UUID.fromString("b4e3d2c5-6c7f-5a8b-ad9e-2f3a4b5c6d7e");
    static final UUID[] QUIETWALK_IDS = {
        QUIETWALK_RUN_ID,
        UUID.fromString("a3f2c1d4-5b6e-4f7a-9c8d-1e2f3a4b5c6d"),
        UUID.fromString("c5f4e3d6-7d8e-6b9c-be0f-3a4b5c6d7e8f")
    };

    /** Last unclamped stance factor (debug output). */
    private static double stanceNow = 1.0;
    /** Per-tick stun factor (refreshed each start()). */
    private static double stunK = 1.0;

    public static final MoveState S = new MoveState();
    private static final MoveCore.Input IN = new MoveCore.Input();
    private static final MoveCore.Result R = new MoveCore.Result();

    private static boolean active;
    /** Current tick is ladder movement: the vel slot is NOT a horizontal velocity,
        so end() must only re-zero it (setDeltaMovement), no clamps. */
    private static boolean ladderTick;
    private static boolean hasExpect;
    private static double expX, expZ, startX, startZ;
    private static double refSpeedNow = 0.3125;   // ref speed of this tick (weapon, item use, block)
    private static boolean lastJumpDown;         // jump key state of the previous tick
    // measured own physics (adaptive gravity / vertical response)
    private static double gEff = 0.08;
    private static double mEff = 1.0;
    private static double lastSetVy, lastPosY;
    private static boolean haveLast;
    private static boolean airFlag;           // jump → landing measurement
    private static double apexNow, expectedApex;
    // Scroll jump: set by the scroll event, consumed in start().
    private static volatile boolean scrollPulse;
    private static double lastNx, lastNz;     // last ladder normal (jump-off)
    private static int syncTimer;
    private static MotionData lastSent;
    private static int debugTimer;
    private static int ladderStuck;           // consecutive ticks w/o movement → escape safety
    private static double runNow = 0.3;       // run speed of this tick
    private static int pushGrace;              // ticks without speed clamp after an external push
    private static double peakSpeed;          // max speed since last debug line

    private LocalMotion() {}

    public static boolean isActive() { return active; }

    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (!(e.player instanceof LocalPlayer lp)) return;
        if (e.phase == TickEvent.Phase.START) start(lp);
        else end(lp);
    }

    // Strip vanilla's key-derived input as late as possible; we set the velocity ourselves.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onMovementInput(MovementInputUpdateEvent e) {
        if (!active) return;
        Input in = e.getInput();
        // Only while active, so vanilla input is untouched on disengaged ticks; lowest priority
        // means earlier listeners have already run.
        in.f_108566_ = 0f; in.f_108567_ = 0f; in.f_108572_ = false;
    }

    // Scroll jump: enabled via config. Swallow the wheel only while
    // it actually jumps (active, not in a screen) — otherwise let vanilla/mods have it.
    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent e) {
        if (active && MoveConfig.scrollJump()) {
            // Never swallow the wheel inside a screen.
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91080_ != null) return;
            scrollPulse = true;
            e.setCanceled(true);
        }
    }

    // Fall stun: dmg = ceil((distance - 3 - jumpBoostLevel) * mult); stun only if dmg > 0.
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onFall(LivingFallEvent e) {
        if (!(e.getEntity() instanceof LocalPlayer p)) return;
        if (!active || p.m_150110_().f_35934_) return;
        Tuning t = MoveConfig.tuning();
        if (!t.fallStunEnabled) return;
        MobEffectInstance jb = p.m_21124_(MobEffects.f_19603_);
        // Amplifier 0 is level 1, hence the +1.
        float bonus = jb == null ? 0.0F : jb.m_19564_() + 1.0F;
        // Example: distance 5, no Jump Boost, multiplier 1 gives ceil(2) = 2, so a stun; distance
        // 3 gives 0, so none.
        int dmg = Mth.m_14167_((e.getDistance() - 3.0F - bonus) * e.getDamageMultiplier());
        if (dmg > 0) {
            S.applyStun(t.fallStunTicks, t.fallStunSlow, false);
            if (MoveConfig.debug())
                LOG.info("[dorritor] fall stun: distance={} dmg={}", e.getDistance(), dmg);
        }
    }

    /** Are our Input overrides permitted right now? Side-effect free. */
    private static boolean eligible(LocalPlayer p) {
        if (!MoveConfig.enabled()) return false;
        if (p.m_21224_() || p.m_5833_() || p.m_5803_() || p.m_20159_()) return false;    // dead/spectator/sleep/mount
        if (p.m_21255_() || p.m_20069_() || p.m_20077_() || p.m_6069_()) return false;   // elytra/water/lava/swim
        if (p.m_150110_().f_35935_) return false;                                         // creative flight
        if (p.m_150110_().f_35936_ && !MoveConfig.applyInCreative()) return false;        // creative unless configured
        return true;
    }

    // ---------------- gather inputs ----------------

    private static void start(LocalPlayer p) {
        ladderTick = false;
        if (!eligible(p)) {
            // Motion state resets only on the tick that disengages.
            if (active) S.resetMotion();
            active = false; hasExpect = false;
            // Publishing with on=false clears the flags and resets fatigue and animation.
            publish(p, false);
            return;
        }
        Tuning t = MoveConfig.tuning();
        Vec3 d = p.m_20184_();

        if (!active) {
            // engagement: adopt the current horizontal velocity,
            // airCap = current horizontal speed.
            S.vx = d.f_82479_; S.vz = d.f_82481_;
            S.wasOnGround = p.m_20096_();
            S.airCap = Math.hypot(d.f_82479_, d.f_82481_);
            hasExpect = false;
        } else if (hasExpect && Math.hypot(d.f_82479_ - expX, d.f_82481_ - expZ) > 0.03) {
            // external push (knockback etc.): adopt, next ticks allow overspeed
            if (MoveConfig.debug()) LOG.info("[dorritor] external push: expected=({}, {}) got=({}, {})",
                String.format("%.3f", expX), String.format("%.3f", expZ),
                String.format("%.3f", d.f_82479_), String.format("%.3f", d.f_82481_));
            S.vx = d.f_82479_; S.vz = d.f_82481_;
            S.airCap = Math.max(S.airCap, Math.hypot(d.f_82479_, d.f_82481_));
            // 12 ticks is 0.6 s at 20 ticks per second.
            pushGrace = 12;   // no speed clamp in end() for these ticks
        }
        active = true;
        p.m_6858_(false);   // sprint off
        // Recorded before vanilla's move; end() turns the difference into velocity.
        startX = p.m_20185_(); startZ = p.m_20189_();

        // ---- input: read the key mappings directly ----
        Minecraft mc = Minecraft.m_91087_();
        Options o = mc.f_91066_;
        IN.fwd  = (o.f_92085_.m_90857_() ? 1 : 0) - (o.f_92087_.m_90857_() ? 1 : 0);
        IN.left = (o.f_92086_.m_90857_() ? 1 : 0) - (o.f_92088_.m_90857_() ? 1 : 0);
        boolean jumpHeld = o.f_92089_.m_90857_();
        // consume buffered jump clicks so short taps between ticks still count
        boolean clicked = false;
        while (o.f_92089_.m_90859_()) clicked = true;
        if (scrollPulse) { clicked = true; scrollPulse = false; }
        IN.jumpDown = jumpHeld || clicked;
        // A held key jumps only on its first tick, but a tap that went down and up between ticks
        // still counts as a press.
        IN.jumpPressed = clicked || (jumpHeld && !lastJumpDown);
        lastJumpDown = jumpHeld;
        IN.crouch = p.m_6144_() || p.m_6047_();
        IN.yawDeg = p.m_146908_();
        // landing clearly above the last ground height (more than a step-up) resets the action count
        if (p.m_20096_() && !S.wasOnGround && p.m_20186_() - S.baseY > 0.45) S.actions = 0;
        if (p.m_20096_()) S.baseY = p.m_20186_();
        IN.heightAbove = p.m_20186_() - S.baseY;
        // measure physics (gravity + vertical response) instead of hardcoding them
        measurePhysics(p, t, d);
        IN.gravity = gEff; IN.motionY = mEff;
        // landed: compare the measured apex with the expected one (debug)
        if (p.m_20096_() && airFlag) {
            airFlag = false;
            if (MoveConfig.debug()) LOG.info("[dorritor] landed: apex measured={} expected={} gravity={} motionY={}",
                String.format("%.2f", apexNow), String.format("%.2f", expectedApex),
                String.format("%.3f", gEff), String.format("%.2f", mEff));
        }
        if (!p.m_20096_()) apexNow = Math.max(apexNow, IN.heightAbove);
        // 0.35 slowdown maps to full jump loss; 0.175 maps to 0.5.
        IN.stunFrac = Math.min(1.0, S.stunSlowNow() / 0.35);   // jump loss from stun slowdown
        double ref = refSpeed(p);   // clean ref without stun
        refSpeedNow = ref;
        // pending stun: 0 = hit, 1 = blast
        int pend = PendingStun.take();
        if (pend == 0 && t.hitStunEnabled) S.applyStun(t.hitStunTicks, t.hitStunSlow, false);
        else if (pend == 1) {
            if (t.blastStunEnabled) S.applyStun(t.blastStunTicks, t.blastStunSlow, true);
            Deafness.start();   // a blast also starts the deafness effect
        }
        stunK = S.stunFactor();
        // The factor is taken before the decrement, so the last stun tick still slows.
        if (S.stunTicks > 0) S.stunTicks--;
        ref *= stunK;
        // run speed: ref scaled by the stance factor
        double run = ref * stanceFactor(p);
        runNow = run;

        if (S.ladderCooldown > 0) S.ladderCooldown--;
        int lad = MoveConfig.laddersEnabled() ? ladder(p, t) : LADDER_NONE;
        // Ladder ticks skip MoveCore but still publish, so sync continues.
        if (lad == LADDER_CLIMB) { ladderTick = true; publish(p, true); return; } // end() only re-zeros
        if (lad == LADDER_JUMPED) { publish(p, true); return; }

        // Re-read because ladder() may have changed the velocity, e.g. the 0.22 upward top-out
        // boost, which then becomes vy here.
        d = p.m_20184_();
        boolean onGround = p.m_20096_();
        MoveCore.tick(S, t, IN, onGround, run, ref, d.f_82480_, R);
        if (R.jump && MoveConfig.debug())
            LOG.info("[dorritor] jump fatigue={} heightScale={} speed={}u/s",
                MoveCore.fatigueLevel(S, t), String.format("%.2f", S.lastHeightScale),
                Math.round(Math.hypot(S.vx, S.vz) * 20 * MoveConfig.unitsPerBlock()));
        double vy = d.f_82480_;   // Y stays vanilla's unless we jump
        if (R.jump) {
            vy = R.jumpVy;
            airFlag = true; apexNow = 0; expectedApex = t.jumpHeight * S.lastHeightScale;
            // vanilla's +0.1 per Jump Boost level
            MobEffectInstance boost = p.m_21124_(MobEffects.f_19603_);
            // Amplifier 0 adds 0.1, amplifier 1 adds 0.2.
            if (boost != null) vy += 0.1 * (boost.m_19564_() + 1);
            // block jump factor (honey etc.)
            vy *= blockFactorJump(p);
        }
        // The duck boost only raises vy, never lowers it.
        if (R.duckBoost > 0) vy = Math.max(vy, R.duckBoost);
        // ladder top-out: horizontal velocity held fixed while topOutTicks run
        if (S.topOutTicks > 0) {
            S.topOutTicks--;
            // Top-out velocity overrides what MoveCore computed this tick.
            S.vx = S.topOutX; S.vz = S.topOutZ;
        }
        // measurement record for adaptive gravity/Y detection
        lastSetVy = vy; lastPosY = p.m_20186_(); haveLast = !p.m_20096_() || R.jump;

        p.m_20334_(S.vx, vy, S.vz);
        publish(p, true);
    }

    /** Measure the own physics while airborne: the position response to the last
        set vertical velocity (mEff) and the effective gravity (gEff). Values outside
        the thresholds are ignored; ground, collisions, water and climbing skip it. */
    private static void measurePhysics(LocalPlayer p, Tuning t, Vec3 d) {
        if (!haveLast || p.m_20096_() || p.f_19863_ || p.m_20069_() || p.m_6147_()) return;
        // Near the apex the set velocity is tiny, and dividing by it would turn small position
        // noise into huge ratios, so only |vy| above 0.12 is measured.
        if (Math.abs(lastSetVy) > 0.12) {
            // Ratio of actual rise to the velocity set last tick; 1.0 means position followed the
            // set velocity exactly. Both estimates average half old, half new, so one odd tick
            // moves them only halfway.
            double m = (p.m_20186_() - lastPosY) / lastSetVy;       // position response
            if (m > 0.4 && m < 1.6) mEff = mEff * 0.5 + m * 0.5;
            // gravity from the vertical velocity after vanilla's drag (0.98)
            double g = lastSetVy - (d.f_82480_ + t.extraGravity) / 0.98;
            if (g > 0.02 && g < 0.16) gEff = gEff * 0.5 + g * 0.5;
        }
    }

    // ---------------- correct after vanilla's move ----------------

    private static void end(LocalPlayer p) {
        if (!active) return;
        Tuning t = MoveConfig.tuning();
        if (ladderTick) {   // ladder moved us in start(): only re-zero
            // A zero expectation makes any velocity found at the next start count as an external
            // push.
            p.m_20256_(Vec3.f_82478_);
            expX = 0; expZ = 0;
            hasExpect = true;
            return;
        }
        // actual horizontal displacement of this tick
        double dx = p.m_20185_() - startX;
        double dz = p.m_20189_() - startZ;
        double sp = Math.hypot(dx, dz);
        // 2 blocks per tick is 40 blocks per second, far past any movement; that displacement is
        // dropped instead of becoming velocity.
        if (sp > 2.0) { dx = 0; dz = 0; }   // too far for movement (teleport)
        else if (sp > t.maxAirSpeed * 1.5) {
            dx *= t.maxAirSpeed * 1.5 / sp;
            dz *= t.maxAirSpeed * 1.5 / sp;
        }
        // While push grace counts down or a top-out is running, speed is not clamped.
        if (pushGrace > 0) pushGrace--;
        else if (S.topOutTicks <= 0) {
            // Ground allows 5% over the larger of run speed and ref times airLowControl, e.g. run
            // 0.3 gives 0.315; air allows 1% over the larger of the strafe-boosted airCap and the
            // ref-based control floor.
            double lim = p.m_20096_() ? Math.max(runNow, refSpeedNow * t.airLowControl) * 1.05
                : Math.max(S.airCap * t.airStrafeBonus, refSpeedNow * Math.max(t.airControlFloor, t.airLowControl)) * 1.01;
            double cur = Math.hypot(dx, dz);
            if (cur > lim && cur > 1e-6) {
                if (MoveConfig.debug()) LOG.info("[dorritor] speed clamp: {}u/s -> {}u/s onGround={} airCap={}u/s",
                    Math.round(cur * 20 * MoveConfig.unitsPerBlock()),
                    Math.round(lim * 20 * MoveConfig.unitsPerBlock()),
                    p.m_20096_(),
                    Math.round(S.airCap * 20 * MoveConfig.unitsPerBlock()));
                dx *= lim / cur;
                dz *= lim / cur;
            }
        }
        peakSpeed = Math.max(peakSpeed, Math.hypot(dx, dz));
        // Velocity comes from actual displacement, so a wall that stops the move also removes that
        // velocity part.
        S.vx = dx; S.vz = dz;
        Vec3 d = p.m_20184_();
        double vy = d.f_82480_;
        // extra gravity while airborne, unless gravity is off or an exempting effect is active
        if (!p.m_20096_() && !p.m_20068_() && !p.m_21023_(MobEffects.f_19591_) && !p.m_21023_(MobEffects.f_19620_))
            vy -= t.extraGravity;
        p.m_20334_(dx, vy, dz);
        // Compared at the next start to detect external pushes.
        expX = dx; expZ = dz;
        hasExpect = true;
    }

    /** Reference speed: held weapon's units, scaled, with item-use and block slowdowns. */
    private static double refSpeed(LocalPlayer p) {
        double units = WeaponSpeeds.unitsFor(p.m_21205_());
        double v = MoveConfig.unitsToBlocksPerTick(units) * MoveConfig.speedScale();
        if (p.m_6117_() && !p.m_20159_()) v *= MoveConfig.usingItemMult();
        v *= blockFactorSpeed(p);
        return v;
    }

    private static final int LADDER_NONE = 0, LADDER_CLIMB = 1, LADDER_JUMPED = 2;
    private record LadderRef(BlockPos pos, double nx, double nz, boolean pull) {}

    /** Ladder presence; the ladder's NORMAL (block state facing) is what matters.
        Not yet on a ladder, a column is only grabbed from inside it or while the
        wish points into it; on the ladder (sticky) any touching column counts.
        The column MUST touch the player's inflated AABB. */
    private static LadderRef findLadder(LocalPlayer p, boolean sticky) {
        Level lv = p.m_9236_();
        AABB bb = p.m_20191_();
        double infl = 0.3;
        AABB wide = bb.m_82377_(infl, 0, infl);
        double px = p.m_20185_();
        double pz = p.m_20189_();
        double wx = MoveCore.wishX(IN), wz = MoveCore.wishZ(IN);
        double wl = Math.hypot(wx, wz);
        if (wl > 1e-6) { wx /= wl; wz /= wl; }   // normalized world-space wish
        LadderRef best = null; double bestDist = Double.MAX_VALUE;
        int x0 = Mth.m_14107_(bb.f_82288_ - infl), x1 = Mth.m_14107_(bb.f_82291_ + infl);
        int z0 = Mth.m_14107_(bb.f_82290_ - infl), z1 = Mth.m_14107_(bb.f_82293_ + infl);
        // Scans rows from just above the feet to 1.2 above them, so a ladder at foot or body
        // height can be grabbed.
        int y0 = Mth.m_14107_(bb.f_82289_ + 0.05), y1 = Mth.m_14107_(bb.f_82289_ + 1.2);
        BlockPos.MutableBlockPos c = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) for (int y = y0; y <= y1; y++) {
            c.m_122178_(x, y, z);
            BlockState st = lv.m_8055_(c);
            if (!(st.m_60734_() instanceof LadderBlock)) continue;
            Direction f = st.m_61143_(LadderBlock.f_54337_);
            double nx = f.m_122429_(), nz = f.m_122431_();
            double ccx = x + 0.5, ccz = z + 0.5;   // column center
            // Signed distance from the column center along the facing normal; below -0.2 the
            // player is on the wall side behind the ladder.
            double off = (px - ccx) * nx + (pz - ccz) * nz;
            if (off < -0.2) continue;              // wrong side of the block
            if (!wide.m_82314_(x, y, z, x + 1, y + 1, z + 1)) continue;
            boolean inside = Math.abs(px - ccx) < 0.5 && Math.abs(pz - ccz) < 0.5;
            if (inside || sticky) { /* inside the column or already climbing: always ours */ }
            else if (wl < 1e-6) continue;          // no move input = no grab
            else if (wx * -nx + wz * -nz < 0.3) continue;   // wish must point into the ladder
            // closest column center wins
            double dc = Math.hypot(px - ccx, pz - ccz);
            if (dc < bestDist) { bestDist = dc; best = new LadderRef(c.m_7949_(), nx, nz, true); }
        }
        if (best != null) return best;
        // Fallback: no ladder block but vanilla says we are climbing (vine etc.)
        if (p.m_6147_()) {
            double[] n = fallbackNormal(p);
            // A fallback ref has no ladder column, so it gets no pull toward a center.
            return new LadderRef(p.m_20183_(), n[0], n[1], false);
        }
        return null;
    }

    /** Ladder state machine: grab, climb, jump off, top out, stuck escape. */
    private static int ladder(LocalPlayer p, Tuning t) {
        LadderRef ref = findLadder(p, S.inLadder);
        boolean anyInput = IN.fwd != 0 || IN.left != 0;
        if (ref == null) {
            if (S.inLadder) {
                S.inLadder = false;
                // lastClimbY above 0.02 means the last ladder tick went upward, so losing the
                // ladder means climbing past its top.
                if (S.lastClimbY > 0.02 && anyInput) {   // top-out with direction input
                    // climbed up past the ladder's end: push over the edge against the normal
                    // for 5 ticks plus a small upward boost
                    S.topOutX = -lastNx * 0.16;
                    S.topOutZ = -lastNz * 0.16;
                    S.topOutTicks = 5;
                    // The cooldown makes the next ladder() call drop any ladder found, so the
                    // top-out is not regrabbed.
                    S.ladderCooldown = 20;
                    Vec3 d = p.m_20184_();
                    p.m_20334_(d.f_82479_, 0.22, d.f_82481_);
                }
            }
            return LADDER_NONE;
        }
        if (S.ladderCooldown > 0) { S.inLadder = false; return LADDER_NONE; }
        // The first grab needs movement input; after that the sticky search keeps the ladder
        // without it.
        if (!S.inLadder) { if (!anyInput) return LADDER_NONE; S.inLadder = true; }
        double nx = ref.nx, nz = ref.nz;
        lastNx = nx; lastNz = nz;
        if (IN.jumpPressed) {   // jump-off along the normal, slightly tilted by the wish
            double jx = nx * t.ladderJumpSpeed, jz = nz * t.ladderJumpSpeed;
            if (anyInput) {
                double wx = MoveCore.wishX(IN), wz = MoveCore.wishZ(IN);
                double l = Math.hypot(wx, wz);
                jx += wx / l * 0.12; jz += wz / l * 0.12;
            }
            S.vx = jx; S.vz = jz;
            // The short cooldown keeps the ladder from being regrabbed while jumping away from it.
            S.inLadder = false; S.ladderCooldown = 6;
            S.groundTicks = 0; S.wasOnGround = false; S.lastAirVy = 0; S.prevJump = true;
            p.m_20334_(jx, t.ladderJumpUp, jz);
            return LADDER_JUMPED;
        }
        // climb velocity from look + input; stance (capped at 1) and stun slow it down
        double[] c = LadderMath.climb(p.m_146908_(), p.m_146909_(), IN.fwd, IN.left,
            nx, nz, t.ladderSpeed * Math.min(1.0, stanceFactor(p)) * stunK);
        // On the ground with input that does not climb upward, the ladder is released so walking
        // works.
        if (p.m_20096_() && c[1] <= 0.001 && anyInput) { S.inLadder = false; return LADDER_NONE; } // hit the ground
        double mx = c[0], mz = c[2];
        if (ref.pull) {   // weak pull toward the ladder column — XZ only
            double off = (p.m_20185_() - (ref.pos.m_123341_() + 0.5)) * nx
                + (p.m_20189_() - (ref.pos.m_123343_() + 0.5)) * nz;   // distance along the normal
            if (Math.abs(off) > 0.03) {
                // The pull is opposite to the offset and at most 0.15 per tick; offsets within
                // 0.03 are left alone. Example: off 0.1 gives a pull of -0.1 along the normal.
                double pull = -Mth.m_14008_(off, -0.15, 0.15);
                mx += pull * nx; mz += pull * nz;
            }
        }
        // move ourselves with collision, then clear the velocity
        double yBefore = p.m_20186_(), xBefore = p.m_20185_(), zBefore = p.m_20189_();
        p.m_6478_(MoverType.SELF, new Vec3(mx, c[1], mz));
        p.m_20256_(Vec3.f_82478_);
        // Climbing keeps fall distance at zero, so leaving the ladder carries no fall from before.
        p.f_19789_ = 0;   // reset fall distance while climbing
        // Moving less than 0.01 both vertically and horizontally with input counts toward the
        // stuck limit.
        if (!anyInput || (Math.abs(p.m_20186_() - yBefore) >= 0.01
            || Math.hypot(p.m_20185_() - xBefore, p.m_20189_() - zBefore) >= 0.01)) {
            ladderStuck = 0;   // no input (resting/idle) is not "stuck"
        } else if (++ladderStuck >= 4) {
            // 4 input ticks without moving: drop off the ladder and block re-grab for 20 ticks
            ladderStuck = 0;
            S.inLadder = false; S.ladderCooldown = 20;
            S.vx = 0; S.vz = 0;
            return LADDER_NONE;
        }
        S.lastClimbY = c[1];   // vertical direction this tick (top-out check)
        S.vx = 0; S.vz = 0;
        S.prevJump = IN.jumpDown;
        S.groundTicks = p.m_20096_() ? S.groundTicks : 0;
        return LADDER_CLIMB;
    }

    /** Stance factor from the movement speed attribute relative to 0.1, with the
     *  QuietWalk modifiers divided out (the run modifier always, the others only
     *  with QuietWalk present), then the QuietWalk stance applied. Clamped to 0.1..3. */
    private static double stanceFactor(LocalPlayer p) {
        boolean qw = QuietWalkBridge.present();
        double f = 1.0;
        if (MoveConfig.respectAttribute()) {
            AttributeInstance inst = p.m_21051_(Attributes.f_22279_);
            if (inst != null) {
                // Relative to 0.1, so 0.13 gives a factor of 1.3.
                f = inst.m_22135_() / 0.1;
                for (UUID id : QUIETWALK_IDS) {
                    AttributeModifier m = inst.m_22111_(id);
                    // Only modifiers above -0.99 are divided out, so the divisor 1 + amount stays
                    // at least 0.01. Example: amount -0.3 divides f by 0.7. The check is reference
                    // equality, so the run entry must be the QUIETWALK_RUN_ID constant itself.
                    if (m != null && m.m_22218_() > -0.99 && (qw || id == QUIETWALK_RUN_ID))
                        f /= 1 + m.m_22218_();
                }
            }
        }
        if (qw) f *= QuietWalkBridge.stance(p);
        stanceNow = f;
        // stanceNow keeps the unclamped value for the debug line; callers get 0.1..3.
        return Mth.m_14008_(f, 0.1, 3.0);
    }

    /** Block speed factor: the block at the feet, or the one below if that has none. */
    private static float blockFactorSpeed(LocalPlayer p) {
        BlockPos feet = p.m_20183_();
        // containing block wins; fall back to the block under the feet
        float f = p.m_9236_().m_8055_(feet).m_60734_().m_49961_();
        // A factor of exactly 1 means the block at the feet does not change speed, so the block
        // just under the bounding box is used instead.
        if (f == 1f) {
            BlockPos below = BlockPos.m_274561_(
                p.m_20185_(), p.m_20191_().f_82289_ - 0.5000001, p.m_20189_());
            f = p.m_9236_().m_8055_(below).m_60734_().m_49961_();
        }
        return f;
    }

    /** Block jump factor: the block at the feet, or the one below if that has none. */
    private static float blockFactorJump(LocalPlayer p) {
        float f = p.m_9236_().m_8055_(p.m_20183_()).m_60734_().m_49964_();
        if (f == 1f) {
            BlockPos below = BlockPos.m_274561_(
                p.m_20185_(), p.m_20191_().f_82289_ - 0.5000001, p.m_20189_());
            f = p.m_9236_().m_8055_(below).m_60734_().m_49964_();
        }
        return f;
    }

    /** Fallback climb normal: from the first attached vine face, otherwise from the look direction. */
    private static double[] fallbackNormal(LocalPlayer p) {
        BlockState st = p.m_9236_().m_8055_(p.m_20183_());
        Block b = st.m_60734_();
        if (b instanceof VineBlock) {
            for (Direction d : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
                if (st.m_61143_(VineBlock.m_57883_(d)))
                    return new double[]{-d.m_122429_(), -d.m_122431_()};
            }
        }
        double yaw = Math.toRadians(p.m_146908_());
        // Yaw 0 gives (0, -1), the opposite of the look direction, so the normal points from the
        // climbable back toward the player.
        return new double[]{Math.sin(yaw), -Math.cos(yaw)};   // derived from the look yaw
    }

    // --------------- publish + sync ---------------

    private static void publish(LocalPlayer p, boolean on) {
        int flags = 0;
        if (on) {
            // Bits 2, 8 and 32; with on=false all flags stay 0.
            if (S.counterTicks > 0) flags |= 2;   // counter window
            if (S.inLadder) flags |= 8;           // ladder state
            if (S.stunTicks > 0) flags |= 32;     // stun active
        }
        float impact = S.landImpactTicks > 0 ? (float) S.lastLandImpact : 0f;
        // fatigue = jump fatigue level / 3; animation factor = stun factor · (1 - 0.25·fatigue)
        int lvl = on ? MoveCore.fatigueLevel(S, MoveConfig.tuning()) : 0;
        float fatigue = Mth.m_14036_(lvl / 3f, 0f, 1f);
        // Example: stun factor 1 and fatigue level 3 give fatigue 1 and anim 0.75; the result
        // stays within 0.05..1.
        float anim = on ? (float) Mth.m_14008_(S.stunFactor() * (1 - 0.25 * fatigue), 0.05, 1.0) : 1f;
        MotionData now = new MotionData((float) refSpeedNow, impact, flags, anim, fatigue);
        MotionRegistry.put(p.m_20148_(), now);
        // no sync without a connection; otherwise every 20 ticks or on change
        if (Minecraft.m_91087_().m_91403_() == null) return;
        // Sends on any change, and at least every 20 publishes even when nothing changed.
        if (++syncTimer >= 20 || !now.sameAs(lastSent)) {
            syncTimer = 0;
            lastSent = now;
            Net.CHANNEL.sendToServer(new C2SMotion(now));
        }
        // debug telemetry every 20 ticks
        if (MoveConfig.debug() && ++debugTimer >= 20) {
            debugTimer = 0;
            LOG.info("[dorritor] peak={}u/s speed={}u/s ref={}u/s stance={} attr={} qw={} scale={} ground={} fatigue={} stunSlow={} ladder={}",
                Math.round(peakSpeed * 20 * MoveConfig.unitsPerBlock()),
                Math.round(Math.hypot(S.vx, S.vz) * 20 * MoveConfig.unitsPerBlock()),
                Math.round(refSpeedNow * 20 * MoveConfig.unitsPerBlock()),
                String.format("%.2f", stanceNow),
                String.format("%.3f", p.m_21133_(Attributes.f_22279_)),
                QuietWalkBridge.present(), MoveConfig.speedScale(),
                p.m_20096_(), MoveCore.fatigueLevel(S, MoveConfig.tuning()), String.format("%.2f", S.stunSlowNow()), S.inLadder);
            peakSpeed = 0;
        }
    }
}
