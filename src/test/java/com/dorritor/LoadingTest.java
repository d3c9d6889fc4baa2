/*
 * Starts the game with one server and one client config value set, then checks that the mod
 * loaded, that both config files were read, and that a tick sends a C2SMotion.
 */
package com.dorritor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraftforge.fml.ModList;

class LoadingTest {

    @Test
    void modLoadsWithBothConfigFilesAndRegistersItsChannelInCommonSetup() {
        Game.start("[fall]\nextraSafeDistance = 7.5\n", "debug = true\n");
        assertTrue(ModList.get().isLoaded(DorriTor.MODID));
        assertEquals(7.5, MoveConfig.fallExtraSafe());
        assertTrue(MoveConfig.debug());
        assertTrue(Game.printed().contains("[dorritor] build 2026-10-14b"));
        // Game.run returns only what this tick printed, so startup output cannot satisfy the
        // match.
        assertTrue(Game.run("tick").contains("to server: C2SMotion[data=MotionData["));
    }
}
