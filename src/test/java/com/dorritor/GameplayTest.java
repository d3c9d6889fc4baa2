/*
 * Drives the running game through text commands to check fall damage reduction, scroll jumping,
 * run speed per held item and modifier, fall stun, motion syncing and debug logging. All tests
 * share the one game started in start. reset therefore rewrites both configs and reloads, clears
 * keys and item use, and zeroes the SLOW speed modifier. It then lets 60 ticks settle and
 * teleports the player to column x, so that blocks placed by one test stay clear of the others.
 */
package com.dorritor;

import static org.junit.jupiter.api.Assertions.*;

import com.dorritor.client.LocalMotion;
import com.dorritor.net.C2SMotion;
import com.dorritor.net.Net;
import com.dorritor.sync.MotionData;
import com.dorritor.sync.MotionRegistry;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GameplayTest {
    private static final String SLOW = "11111111-2222-3333-4444-555555555555";

    @BeforeAll
    static void start() {
        Game.start("", "");
    }

    private static void reset(String server, String client, int x) {
        Game.configs(server, client);
        Game.run("reload", "keys", "hold air", "use off", "modifier " + SLOW + " 0", "tick 60",
            "tp " + x + ".5 0 0.5", "tick");
    }

    /**
     * Posts a fall event for any entity and returns the distance left after the mod's handler has
     * run, so entities other than the player can be checked without dropping them.
     */
    private static float fall(LivingEntity e, float distance) {
        LivingFallEvent event = new LivingFallEvent(e, distance, 1);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getDistance();
    }

    /**
     * Runs the commands, then 30 more ticks so the speed settles, and returns horizontal speed in
     * blocks per tick.
     */
    private static double speedAfter(String... commands) {
        Game.run(commands);
        Game.run("tick 30");
        return Game.speed();
    }

    @Test
    void extraSafeDistanceComesOffPlayerFallsOnlyAndZeroTurnsItOff() {
        reset("[fall]\nextraSafeDistance = 2.0\n", "", 10);
        assertTrue(Game.run("tp 10.5 7 0.5", "tick 30").contains("fall damage 2 ")); // 7 - 2 - 3
        assertEquals(0f, fall(Game.player(), 1));
        // A non-player entity keeps its full 9 blocks, so the extra safe distance comes off player
        // falls only.
        assertEquals(9f, fall(new LivingEntity(Game.player().m_9236_(), UUID.randomUUID()), 9));
        reset("[fall]\nextraSafeDistance = 0.0\n", "", 10);
        assertTrue(Game.run("tp 10.5 6 0.5", "tick 30").contains("fall damage 3 "));
    }

    @Test
    void scrollJumpsAndIsSwallowedOnlyWhenOnAndNoScreenIsOpen() {
        reset("", "scrollJump = true\n", 20);
        // With a screen open the scroll goes to the hotbar even though scrollJump is on.
        assertTrue(Game.run("screen on", "scroll", "screen off").contains("hotbar scrolled"));
        assertTrue(Game.run("scroll", "tick").contains("scroll: swallowed"));
        // The swallowed scroll became a jump: one tick later the player is above y 0.3.
        assertTrue(Game.player().m_20186_() > 0.3);
        reset("", "", 20);
        assertTrue(Game.run("scroll").contains("hotbar scrolled"));
    }

    @Test
    void runSpeedFollowsHeldItemItemUseSoulSandAndSpeedModifiers() {
        reset("", "", 30);
        for (int z = 0; z < 10; z++) Game.run("block 31 -1 " + z + " soul_sand");
        Game.run("keys W");
        assertEquals(0.20222, speedAfter("hold awp"), 1e-5); // 200 u/s / 45 / 20 * 0.91
        // An item whose TACZ GunId is not in the list runs at the default gun speed rather than
        // the item speed.
        assertEquals(0.21739, speedAfter("hold tacz:modern_kinetic_gun tacz:unknown_gun"), 1e-5);
        assertEquals(0.25278, speedAfter("hold stone"), 1e-5);
        // Using an item scales stone's 0.25278 by 0.4, giving 0.10111.
        assertEquals(0.10111, speedAfter("use on"), 1e-5);
        // A -0.5 modifier halves the run speed: 0.25278 * 0.5 = 0.12639.
        assertEquals(0.12639, speedAfter("use off", "modifier " + SLOW + " -0.5"), 1e-5);
        // Soul sand at x 31 brings the speed down to the same 0.10111 as item use.
        assertEquals(0.10111, speedAfter("modifier " + SLOW + " 0", "tp 31.5 0 0.5"), 1e-5);
    }

    @Test
    void aDamagingFallStunsFadingOverFallStunTicksAndAHarmlessOneDoesNot() {
        reset("", "", 40);
        Game.run("tp 40.5 8 0.5", "tick");
        while (!Game.player().m_20096_()) Game.run("tick");
        // The landing from y 8 starts the fall stun at a 0.35 slow.
        assertEquals(0.35, LocalMotion.S.stunSlowNow(), 1e-9);
        Game.run("keys W", "tick 20");
        // The expected speed is stunSlowNow with 21 of 40 stun ticks left, so the fall stun lasts
        // 40 ticks and fades linearly.
        assertEquals(0.25278 * (1 - 0.35 * 21 / 40), Game.speed(), 1e-4);
        Game.run("tick 20", "keys");
        assertEquals(0.0, LocalMotion.S.stunSlowNow());
        Game.run("tp 40.5 5 0.5", "tick 30");
        // A drop from y 5 does no damage, so it leaves no stun.
        assertEquals(0, LocalMotion.S.stunTicks);
    }

    @Test
    void motionDataIsPublishedEachTickAndSentOnChangeAndEvery20Ticks() {
        reset("", "", 50);
        // With nothing changing, 40 ticks send exactly two messages, one every 20 ticks.
        assertEquals(2, Game.run("tick 40").split("to server: C2SMotion\\[").length - 1);
        String out = Game.run("hold awp", "tick");
        UUID id = Game.player().m_20148_();
        MotionData data = MotionRegistry.get(id);
        assertEquals(0.20222f, data.refSpeed(), 1e-5);
        assertTrue(out.contains("to server: C2SMotion[data=" + data + "]"));
        // The entry is overwritten by hand. The next tick sends nothing, because the motion is
        // unchanged, and the client's own tick writes its data back.
        MotionRegistry.put(id, new MotionData(0, 0, 0, 0, 0));
        assertFalse(Game.run("tick").contains("to server"));
        assertEquals(data, MotionRegistry.get(id));
        MotionData sent = new MotionData(1, 2, 3, 4, 5);
        // The registry holds the sent data right after the call, so the server handler has already
        // run on the way.
        Net.CHANNEL.sendToServer(new C2SMotion(sent));
        assertEquals(sent, MotionRegistry.get(id));
    }

    @Test
    void debugLogsSpeedJumpPushClampLandingAndFallStun() {
        reset("", "debug = true\n", 60);
        // One command sequence walks, uses an item, clicks, takes a push and falls from y 7, so
        // that each logged event occurs at least once.
        String out = Game.run("keys W", "tick 20", "use on", "tick", "keys", "click", "tick 20", "push 0.5 0 0",
            "tick", "tp 60.5 7 0.5", "tick 30");
        for (String line : new String[] {"peak=", "jump ", "external push", "speed clamp", "landed", "fall stun"})
            assertTrue(out.contains("[dorritor] " + line), line);
    }
}
