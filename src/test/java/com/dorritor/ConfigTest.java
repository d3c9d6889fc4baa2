/*
 * Checks MoveConfig getters at three points. Before any file is read they give defaults. After the
 * game starts they give the values in the server and client TOML files. After both files are
 * rewritten and the reload command runs, they return to defaults and the derived tuning and weapon
 * list are rebuilt.
 */
package com.dorritor;

import static com.dorritor.MoveConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dorritor.core.Tuning;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ConfigTest {

    /**
     * Gathers fifteen getters from both files into one list, so defaults and loaded values can
     * each be compared in a single assertion.
     */
    private static List<Object> getters() {
        return List.of(enabled(), applyInCreative(), laddersEnabled(), respectAttribute(), unitsPerBlock(),
            speedScale(), usingItemMult(), defaultItemSpeed(), defaultGunSpeed(), bodyFollowsView(),
            landingDip(), deafTicks(), deafRing(), scrollJump(), debug());
    }

    @Test
    void gettersGiveDefaultsUntilLoadedThenBothFilesAndReloadClearsBothCaches() {
        List<Object> defaults = getters();
        assertEquals(0.0, fallExtraSafe());
        assertTrue(weaponSpeeds().isEmpty());
        Game.start("standJumpControl = 0.5\n[movement]\nenabled = false\napplyInCreative = true\nunitsPerBlock = 50.0\n"
            + "globalSpeed = 1.0\nstopSpeed = 120.0\n[jump]\nheight = 1.5\n[landing]\nminFallSpeed = 1.0\n"
            + "fullFallSpeed = 0.5\n[fall]\nextraSafeDistance = 500.0\n[ladders]\nenabled = false\n[weapons]\n"
            + "respectSpeedAttribute = false\nusingItemMultiplier = 0.5\ndefaultItemSpeed = 240.0\n"
            + "defaultGunSpeed = 300.0\nspeeds = [\"Knife = 250\", \"=250\", \"x=abc\"]\n",
            "scrollJump = true\ndeafnessTicks = 30\ntinnitusVolume = 0.5\ndebug = true\nbodyFollowsView = false\n"
            + "landingCameraDip = 2.0\n");
        assertEquals(List.of(false, true, false, false, 50.0, 1.0, 0.5, 240.0, 300.0, false, 2.0, 30, 0.5, true, true),
            getters());
        Tuning t = tuning();
        assertEquals(0.12, t.stopSpeed, 1e-9); // 120 u/s / 50 / 20 ticks
        assertEquals(1.5, t.jumpHeight);
        assertEquals(0.5, t.airLowControl);
        assertEquals(1.05, t.landFullFall, 1e-9);
        assertEquals(3.0, fallExtraSafe());
        // Only "Knife = 250" survives, keyed in lower case; the entry with an empty id and the one
        // with a non-number value are dropped.
        assertEquals(Map.of("knife", 250.0), weaponSpeeds());

        Game.configs("[movement]\nstopSpeed = 80.0\n", "");
        Game.run("reload");
        // The rewritten server file no longer sets unitsPerBlock = 50, so 80 u/s is converted with
        // the default scale instead.
        assertEquals(0.0809, tuning().stopSpeed, 1e-4);
        // With no speeds entry in the file, the default list comes back, with awp at 200.
        assertEquals(200.0, weaponSpeeds().get("awp"));
        assertEquals(defaults, getters());
    }
}
