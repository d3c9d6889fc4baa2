/*
 * Makes QuietWalk count as loaded: before the game starts, a directory whose mods.toml declares
 * modId quietwalk is put on the context class loader. The test then checks that crouchMultiplier
 * is ignored and that crouch speed follows QuietWalk's stance modifiers.
 */
package com.dorritor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.dorritor.Game;
import com.dorritor.MoveConfig;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuietWalkTest {

    @Test
    void withQuietWalkCrouchSpeedIsItsStanceModifiersInsteadOfCrouchMultiplier(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("META-INF"));
        Files.writeString(dir.resolve("META-INF/mods.toml"), "[[mods]]\nmodId = \"quietwalk\"\n");
        Thread t = Thread.currentThread();
        t.setContextClassLoader(new URLClassLoader(new URL[] {dir.toUri().toURL()}, t.getContextClassLoader()));
        Game.start("[stances]\ncrouchMultiplier = 0.5\n", "");
        // With QuietWalk present, the configured 0.5 crouch multiplier is replaced by 1.0.
        assertEquals(1.0, MoveConfig.tuning().crouchMult);
        UUID[] id = LocalMotion.QUIETWALK_IDS;
        Game.run("modifier " + id[0] + " 0.3", "modifier " + id[1] + " -0.5", "modifier " + id[2] + " 0.2",
            "keys W SHIFT", "tick 40");
        // id[0] is the run modifier and is skipped, so stance is (1 - 0.5) * (1 + 0.2) = 0.6.
        assertEquals(0.6, QuietWalkBridge.stance(Game.player()), 1e-9);
        assertEquals(0.25278 * 0.6, Game.speed(), 1e-4);
        Game.run("modifier " + id[2] + " -0.995");
        // -0.995 is not above -0.99, so that modifier is left out and only 0.5 remains.
        assertEquals(0.5, QuietWalkBridge.stance(Game.player()), 1e-9);
    }
}
