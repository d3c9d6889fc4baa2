/*
 * Defines two Forge config specs. The server spec holds movement physics, jump, fatigue, duck,
 * stance, landing, fall, stun, ladder and weapon-speed settings, and the client spec holds body,
 * camera, scroll, deafness and debug settings. Small getters read single values and fall back to
 * fixed defaults while their spec is not loaded. tuning() converts the server values into one
 * Tuning object, scaling CS-unit speeds to blocks per tick, and weaponSpeeds() parses the
 * "id=speed" list into a map. Both cache their result, and onConfigEvent clears both caches; all
 * three synchronize on the class.
 */
package com.dorritor;

import com.dorritor.core.Tuning;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Holds only static state; the private constructor below keeps it from being instantiated.
 */
public final class MoveConfig {

    /**
     * Built from the first builder at the end of the static block; its isLoaded state decides
     * whether the server getters, tuning() and weaponSpeeds() read real values or defaults.
     */
    public static final ForgeConfigSpec SERVER_SPEC;
    /**
     * Built from the second builder, whose keys sit at the top level with no section; cli() checks
     * its load state.
     */
    public static final ForgeConfigSpec CLIENT_SPEC;

    private static final ForgeConfigSpec.BooleanValue ENABLED;
    private static final ForgeConfigSpec.BooleanValue IN_CREATIVE;
    /**
     * Divisor in both unitsToBlocksPerTick and the k factor inside tuning(), so it turns CS units
     * per second into blocks.
     */
    private static final ForgeConfigSpec.DoubleValue  UNITS_PER_BLOCK;
    /**
     * Scales stopSpeed, airWishCap and maxAirSpeed through k in tuning(), but not
     * unitsToBlocksPerTick, which callers combine with speedScale() themselves if they need it.
     */
    private static final ForgeConfigSpec.DoubleValue  SPEED_SCALE;
    private static final ForgeConfigSpec.DoubleValue  GROUND_ACCEL;
    private static final ForgeConfigSpec.DoubleValue  FRICTION;
    private static final ForgeConfigSpec.DoubleValue  STOP_SPEED;
    private static final ForgeConfigSpec.DoubleValue  AIR_ACCEL;
    private static final ForgeConfigSpec.DoubleValue  AIR_WISH_CAP;
    private static final ForgeConfigSpec.DoubleValue  MAX_AIR_SPEED;
    /**
     * Already in blocks per tick, so tuning() copies it without the k conversion.
     */
    private static final ForgeConfigSpec.DoubleValue  JUMP_VELOCITY;
    private static final ForgeConfigSpec.DoubleValue  EXTRA_GRAVITY;
    //Duck/ducked jump.
    private static final ForgeConfigSpec.BooleanValue DUCK;
    /**
     * Measured above the takeoff point in blocks, copied unchanged into Tuning.duckHeight.
     */
    private static final ForgeConfigSpec.DoubleValue  DUCK_HEIGHT;
    private static final ForgeConfigSpec.DoubleValue  DUCK_RAMP;
    //Jump apex height.
    private static final ForgeConfigSpec.DoubleValue  JUMP_HEIGHT;
    //Duck height lost (in blocks) at full fall stun.
    private static final ForgeConfigSpec.DoubleValue  DUCK_STUN_LOSS;
    /**
     * Blocks per tick, copied unscaled like the other vertical values.
     */
    private static final ForgeConfigSpec.DoubleValue  DUCK_MAX_VY;
    private static final ForgeConfigSpec.BooleanValue FALL_STUN;
    /**
     * Tick count; the config range 1..400 means a loaded value is never zero.
     */
    private static final ForgeConfigSpec.IntValue     FALL_STUN_TICKS;
    private static final ForgeConfigSpec.DoubleValue  FALL_STUN_SLOW;
    // Через сколько тиков на земле зажатый пробел прыгает снова.
    private static final ForgeConfigSpec.IntValue JUMP_REPEAT;
    // Нижняя граница потолка скорости в воздухе (доля беговой скорости).
    private static final ForgeConfigSpec.DoubleValue AIR_FLOOR;
    /**
     * Multiplier on takeoff speed, range 1.0..1.5, so 1.0 gives no strafe bonus at all.
     */
    private static final ForgeConfigSpec.DoubleValue AIR_BONUS;
    /**
     * A fraction of running speed, not a speed in units, so it needs no k scaling.
     */
    private static final ForgeConfigSpec.DoubleValue AIR_LOW;
    //Усталость от спама прыжков.
    private static final ForgeConfigSpec.BooleanValue FATIGUE;
    /**
     * Range 0..10; 0 means fatigue can start from the first jump.
     */
    private static final ForgeConfigSpec.IntValue     FATIGUE_FREE;
    private static final ForgeConfigSpec.DoubleValue  FATIGUE_LOSS;
    private static final ForgeConfigSpec.DoubleValue  FATIGUE_MIN;
    private static final ForgeConfigSpec.IntValue     FATIGUE_RECOVER;
    //Оглушение от пуль и ножей.
    private static final ForgeConfigSpec.BooleanValue HIT_STUN;
    private static final ForgeConfigSpec.IntValue     HIT_TICKS;
    private static final ForgeConfigSpec.DoubleValue  HIT_SLOW;
    //Контузия от осколочной гранаты (csgrenades).
    private static final ForgeConfigSpec.BooleanValue BLAST_STUN;
    private static final ForgeConfigSpec.IntValue     BLAST_TICKS;
    private static final ForgeConfigSpec.DoubleValue  BLAST_SLOW;
    /**
     * Replaced by 1.0 in tuning() when quietwalk is present, so this value only matters without
     * it.
     */
    private static final ForgeConfigSpec.DoubleValue  CROUCH_MULT;
    private static final ForgeConfigSpec.DoubleValue  LAND_MIN_FALL;
    /**
     * tuning() raises this to at least LAND_MIN_FALL + 0.05 before use.
     */
    private static final ForgeConfigSpec.DoubleValue  LAND_FULL_FALL;
    private static final ForgeConfigSpec.DoubleValue  LAND_SLOW;
    private static final ForgeConfigSpec.DoubleValue  LAND_PENALTY;
    /**
     * Tick count, range 1..60.
     */
    private static final ForgeConfigSpec.IntValue     LAND_RECOVERY;
    private static final ForgeConfigSpec.DoubleValue  LADDER_SPEED;
    private static final ForgeConfigSpec.DoubleValue  LADDER_JUMP_SPEED;
    private static final ForgeConfigSpec.DoubleValue  LADDER_JUMP_UP;
    private static final ForgeConfigSpec.BooleanValue LADDERS;
    /**
     * Units per second, converted by callers; tuning() does not read it.
     */
    private static final ForgeConfigSpec.DoubleValue  DEFAULT_ITEM_SPEED;
    private static final ForgeConfigSpec.DoubleValue  DEFAULT_GUN_SPEED;
    private static final ForgeConfigSpec.DoubleValue  USING_ITEM_MULT;
    private static final ForgeConfigSpec.BooleanValue RESPECT_ATTRIBUTE;
    /**
     * Raw "id=speed" strings; weaponSpeeds() turns them into the lookup map.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> WEAPON_SPEEDS;
    private static final ForgeConfigSpec.BooleanValue BODY_FOLLOWS_VIEW;
    private static final ForgeConfigSpec.DoubleValue  LAND_DIP;
    //Колесо мыши = прыжок.
    private static final ForgeConfigSpec.BooleanValue SCROLL_JUMP;
    // Сколько блоков падения добавляется к безопасной высоте.
    private static final ForgeConfigSpec.DoubleValue FALL_SAFE;
    /**
     * Client-side tick count; 0 turns the deafness effect off, as its config comment states.
     */
    private static final ForgeConfigSpec.IntValue DEAF_TICKS;
    private static final ForgeConfigSpec.DoubleValue DEAF_RING;
    private static final ForgeConfigSpec.BooleanValue DEBUG;

    /**
     * Null means not yet known; once ModList answers, the result is stored here and reused.
     */
    private static Boolean quietwalk;
    /**
     * Null means rebuild on the next tuning() call; volatile so a cleared or filled value is seen
     * across threads.
     */
    private static volatile Tuning tuningCache;
    /**
     * Same null-means-rebuild rule as tuningCache, for weaponSpeeds().
     */
    private static volatile Map<String, Double> weaponCache;

    /**
     * Asks the mod list once whether quietwalk is present and remembers the answer.
     */
    public static boolean quietwalkLoaded() {
        if (quietwalk == null) {
            var ml = ModList.get();
            // The null answer is returned as false without being stored, so a later call asks the
            // mod list again instead of locking in false.
            if (ml == null) return false; // ещё ранняя загрузка - не кэшируем
            quietwalk = ml.isLoaded("quietwalk");
        }
        return quietwalk;
    }

    static {
        // Server builder; every push below is paired with a pop, so keys land under sections such
        // as movement.enabled and fatigue.enabled without clashing.
        var b = new ForgeConfigSpec.Builder();

        b.comment("Физика движения (Source/CS2-подобная). Скорости в юнитах CS: 250 = бег с ножом.").push("movement");
        ENABLED = b.comment("Включить систему движения").define("enabled", true);
        IN_CREATIVE = b.comment("Применять физику в креативе (по умолчанию нет - чтобы работал полёт)")
                .define("applyInCreative", false);
        // Worked number from the default: 250 units per second / 45 = about 5.56 blocks per
        // second.
        UNITS_PER_BLOCK = b.comment("Сколько юнитов CS в одном блоке. 45: нож 250 u/s = 5.6 блока/с (как бег в quietwalk)")
                .defineInRange("unitsPerBlock", 45.0, 10.0, 200.0);
        // Applied in tuning() through k; at 0.91 a 250-unit run becomes 227.5 units per second in
        // the scaled limits.
        SPEED_SCALE = b.comment("Общий множитель скорости всего движения (бег, воздух, потолки, остановка). "
                        + "1.0 = как в таблице оружия, 0.91 = на ~9% медленнее (как 1.1 -> 1.0)")
                .defineInRange("globalSpeed", 0.91, 0.2, 3.0);
        // Per-second rate like friction, so tuning() copies it without the unit conversion.
        GROUND_ACCEL = b.comment("sv_accelerate: ускорение на земле (1/сек). CS2 = 5.5: до 90% бега за ~0.35 с, до 99% за ~0.5 с. "
                        + "Больше = резче разгон. Ниже трения (5.2) полной скорости уже не набрать")
                .defineInRange("groundAccel", 5.5, 0.5, 40.0);
        FRICTION = b.comment("sv_friction: трение на земле (1/сек). Больше = быстрее остановка")
                .defineInRange("friction", 5.2, 0.5, 40.0);
        STOP_SPEED = b.comment("sv_stopspeed (юниты/сек): ниже этой скорости трение постоянное")
                .defineInRange("stopSpeed", 80.0, 1.0, 400.0);
        // Range starts at 0.0, so air acceleration can be switched off entirely.
        AIR_ACCEL = b.comment("sv_airaccelerate (1/сек)").defineInRange("airAccelerate", 12.0, 0.0, 200.0);
        AIR_WISH_CAP = b.comment("Потолок проекции желаемой скорости в воздухе (юниты/сек). "
                        + "Чем больше, тем резче A/D поворачивают траекторию в полёте")
                .defineInRange("airTurnLimit", 21.0, 1.0, 400.0);
        MAX_AIR_SPEED = b.comment("Жёсткий потолок горизонтальной скорости (юниты/сек)")
                .defineInRange("hardMaxSpeed", 320.0, 100.0, 2000.0);
        JUMP_VELOCITY = b.comment("Начальная скорость прыжка, блоков/тик (ваниль 0.42)")
                .defineInRange("jumpVelocity", 0.46, 0.2, 1.0);
        EXTRA_GRAVITY = b.comment("Добавочная гравитация, блоков/тик^2 (ваниль 0.08). Тяжесть прыжка и падения")
                .defineInRange("extraGravity", 0.02, 0.0, 0.2);
        // Closes the movement section before the jump keys are defined.
        b.pop();

        b.comment("Прыжок: обычный, без бхопа. В воздухе W/S не работают, A/D поворачивают траекторию, но скорость не растёт").push("jump");
        JUMP_HEIGHT = b.comment("Высота вершины прыжка, блоков (ваниль 1.25). Скорость подбирается сама "
                        + "с учётом реальной гравитации, поэтому Pehkui не мешает")
                .defineInRange("height", 1.25, 0.8, 2.5);
        JUMP_REPEAT = b.comment("Через сколько тиков на земле зажатый пробел прыгает снова "
                        + "(трение успевает погасить скорость)")
                .defineInRange("repeatTicks", 4, 1, 20);
        AIR_FLOOR = b.comment("Потолок скорости в воздухе = скорость отрыва от земли, но не меньше этой доли беговой "
                        + "(прыжок с места слегка управляется)")
                .defineInRange("airControlFloor", 0.25, 0.0, 1.0);
        AIR_BONUS = b.comment("Бонус правильного стрейфа: потолок скорости в воздухе = скорость отрыва * это число "
                        + "(1.02 = +2%, 1.06 = +6% как 250 -> 265 в CS). Без стрейфа бонус не набирается")
                .defineInRange("strafeGain", 1.014, 1.0, 1.5);
        b.pop();
        AIR_LOW = b.comment("Прыжок с места или из упора в блок: пока скорость отрыва ниже этой доли беговой, "
                        + "в воздухе можно слабо рулить W/A/S/D (чтобы залезть на блок). Потолок скорости = эта доля беговой")
                .defineInRange("standJumpControl", 0.3, 0.0, 1.0);

        b.comment("Усталость от спама прыжков. Приземление на блок выше точки отрыва (подъём) усталость сбрасывает").push("fatigue");
        // Defined with no comment; the section comment above describes it.
        FATIGUE = b.define("enabled", true);
        FATIGUE_FREE = b.comment("Сколько прыжков подряд без усталости")
                .defineInRange("freeJumps", 3, 0, 10);
        // Example: with 3 free jumps and loss 0.15, later jumps lose height in steps until
        // minHeightFraction stops them.
        FATIGUE_LOSS = b.comment("На сколько режется ВЫСОТА прыжка за каждое следующее действие (0.15 = на 15%)")
                .defineInRange("lossPerJump", 0.15, 0.0, 0.5);
        FATIGUE_MIN = b.comment("Ниже какой доли высоты прыжок не опускается")
                .defineInRange("minHeightFraction", 0.5, 0.1, 1.0);
        FATIGUE_RECOVER = b.comment("Сколько тиков без прыжков нужно, чтобы усталость прошла (20 = 1 секунда)")
                .defineInRange("recoverTicks", 20, 1, 200);
        b.pop();

        b.comment("Duck: приседание В прыжке поднимает ноги выше").push("duck");
        // Same key name as other sections' switches; the duck section path keeps it distinct.
        DUCK = b.define("enabled", true);
        DUCK_HEIGHT = b.comment("Высота вершины прыжка с duck над точкой отрыва, блоков. "
                        + "1.58 хватает на 1.5 с небольшим запасом. Duck срабатывает, когда эта высота достижима")
                .defineInRange("peakHeight", 1.55, 1.3, 2.2);
        DUCK_RAMP = b.comment("Плавность duck: максимальный прирост вертикальной скорости за тик, блоков/тик "
                        + "(меньше = плавнее, но короче окно; ниже ~0.15 в конце прыжка уже не успевает)")
                .defineInRange("rampPerTick", 0.25, 0.1, 0.6);
        DUCK_MAX_VY = b.comment("Максимальная вертикальная скорость duck, блоков/тик (чем больше, тем дольше окно)")
                .defineInRange("maxVerticalSpeed", 0.45, 0.2, 0.7);
        DUCK_STUN_LOSS = b.comment("Сколько высоты duck теряет при полном оглушении после падения, блоков "
                        + "(0.2 = вершина ~1.38, 1.5 не хватает; слабеет вместе с оглушением)")
                .defineInRange("stunLoss", 0.2, 0.0, 1.0);
        b.pop();

        b.comment("Скорость в стойках").push("stances");
        // The quietwalk check happens in tuning(), not here, so the file still shows the
        // configured number.
        CROUCH_MULT = b.comment("Множитель приседа. Если установлен quietwalk, он сам режет скорость атрибутом, "
                        + "и здесь автоматически 1.0")
                .defineInRange("crouchMultiplier", 0.34, 0.05, 1.0);
        b.pop();

        b.comment("Тяжесть приземления").push("landing");
        // Compared against LAND_FULL_FALL; tuning() keeps the two at least 0.05 apart.
        LAND_MIN_FALL = b.comment("Скорость падения (блоков/тик), с которой появляется штраф. Обычный прыжок ~0.5")
                .defineInRange("minFallSpeed", 0.65, 0.1, 3.0);
        LAND_FULL_FALL = b.comment("Скорость падения полного штрафа")
                .defineInRange("fullFallSpeed", 1.1, 0.2, 4.0);
        LAND_SLOW = b.comment("Потеря скорости в момент приземления при полном штрафе (0..1)")
                .defineInRange("speedLoss", 0.15, 0.0, 1.0);
        LAND_PENALTY = b.comment("Замедление в период восстановления при полном штрафе (0..1)")
                .defineInRange("recoverySlow", 0.0, 0.0, 0.95);
        LAND_RECOVERY = b.comment("Тиков восстановления")
                .defineInRange("recoveryTicks", 10, 1, 60);
        b.pop();

        b.comment("Урон от падения").push("fall");
        // Default 3.0 here, but the fallExtraSafe() getter returns 0.0 while the spec is unloaded.
        FALL_SAFE = b.comment("Сколько блоков падения добавляется к безопасной высоте (в ванили безопасно 3 блока; 3.0 = урон начинается с 6). "
                        + "Урон считается от оставшейся дистанции")
                .defineInRange("extraSafeDistance", 3.0, 0.0, 100.0);
        b.pop();

        b.comment("Оглушение: после УРОНА от падения персонаж замедляется и постепенно приходит в себя").push("fallStun");
        FALL_STUN = b.define("enabled", true);
        FALL_STUN_TICKS = b.comment("Длительность, тиков (40 = 2 секунды)")
                .defineInRange("ticks", 40, 1, 400);
        FALL_STUN_SLOW = b.comment("Замедление в первый тик (0.35 = -35%), линейно затухает до нуля")
                .defineInRange("slow", 0.35, 0.0, 0.95);
        b.pop();

        b.comment("Замедление от попадания оружия (пуля, нож): небольшое и короткое, труднее уйти из-под огня").push("hitStun");
        HIT_STUN = b.define("enabled", true);
        HIT_TICKS = b.comment("Длительность, тиков")
                .defineInRange("ticks", 12, 1, 200);
        HIT_SLOW = b.comment("Замедление в первый тик (0.2 = -20%), линейно затухает")
                .defineInRange("slow", 0.2, 0.0, 0.95);
        b.pop();

        b.comment("Контузия от осколочной гранаты (csgrenades: hegrenade_explosion)").push("blastStun");
        BLAST_STUN = b.define("enabled", true);
        BLAST_TICKS = b.comment("Длительность, тиков (60 = 3 секунды)")
                .defineInRange("ticks", 60, 1, 400);
        BLAST_SLOW = b.comment("Замедление в первый тик (0.6 = -60%), линейно затухает")
                .defineInRange("slow", 0.6, 0.0, 0.95);
        b.pop();

        b.comment("Лестницы").push("ladders");
        LADDERS = b.comment("Включить CS-лазанье (по взгляду)").define("enabled", true);
        // Worked number: 0.18 blocks per tick * 20 ticks = 3.6 blocks per second.
        LADDER_SPEED = b.comment("Скорость лазанья, блоков/тик (0.18 = 3.6 блока/сек; было 0.22)")
                .defineInRange("climbRate", 0.18, 0.05, 0.6);
        LADDER_JUMP_SPEED = b.comment("Отталкивание прыжком от лестницы, блоков/тик")
                .defineInRange("jumpOffSpeed", 0.30, 0.0, 1.0);
        // Defined with no comment of its own; copied straight into Tuning.ladderJumpUp.
        LADDER_JUMP_UP = b.defineInRange("jumpOffUp", 0.25, 0.0, 1.0);
        b.pop();

        b.comment("Оружие и вес. Скорость бега зависит от предмета в руке.").push("weapons");
        DEFAULT_ITEM_SPEED = b.comment("Скорость с пустой рукой / не-оружием (юниты/сек)")
                .defineInRange("defaultItemSpeed", 250.0, 20.0, 600.0);
        DEFAULT_GUN_SPEED = b.comment("Скорость с оружием TACZ, которого нет в списке")
                .defineInRange("defaultGunSpeed", 215.0, 20.0, 600.0);
        USING_ITEM_MULT = b.comment("Множитель, пока используется предмет (еда, лук)")
                .defineInRange("usingItemMultiplier", 0.4, 0.05, 1.0);
        RESPECT_ATTRIBUTE = b.comment("Учитывать атрибут MOVEMENT_SPEED (зелья, замедление прицеливания/перезарядки TACZ). "
                + "Если TACZ уже режет скорость и вес ощущается дважды - выключите").define("respectSpeedAttribute", true);
        // The validator accepts only strings that contain '='; weaponSpeeds() still skips entries
        // with an empty id or a non-numeric speed.
        WEAPON_SPEEDS = b.comment("Список 'ид=скорость'. Ид - id предмета (minecraft:iron_sword) или GunId TACZ (tacz:ak47). "
                        + "Без пространства имён совпадает с любым.")
                .defineListAllowEmpty("speeds", List.of(
                        "knife=250",
                        "ak47=215", "m4a1=225", "m4a4=225", "famas=220", "galil=215", "galilar=215",
                        "aug=220", "sg556=210", "sg553=210", "awp=200", "ssg08=230", "scout=230", "g3sg1=215", "scar20=215",
                        "deagle=230", "glock=240", "glock17=240", "usp=240", "usp_s=240", "p250=240",
                        "fiveseven=240", "tec9=240", "cz75=240", "mp9=240",
                        "mac10=240", "mp7=220", "mp5=235", "mp5sd=235", "ump45=230", "p90=230", "bizon=240",
                        "nova=220", "xm1014=215", "mag7=225", "sawedoff=210",
                        "negev=150", "m249=195", "taser=220"),
                o -> o instanceof String s && s.contains("="));
        // Last pop; the builder stack must be empty here before build().
        b.pop();
        // Must come after every server define, because values defined later would not belong to
        // this spec.
        SERVER_SPEC = b.build();

        // Separate builder with no sections, so client keys stay at the top level of the client
        // file.
        var c = new ForgeConfigSpec.Builder();
        BODY_FOLLOWS_VIEW = c.comment("Тело игроков смотрит туда же, куда взгляд (нужно для CS-стрейфов в анимации)")
                .define("bodyFollowsView", true);
        LAND_DIP = c.comment("Сила просадки камеры при приземлении (0 = выкл, 1 = стандарт)")
                .defineInRange("landingCameraDip", 1.0, 0.0, 3.0);
        SCROLL_JUMP = c.comment("Колесо мыши = прыжок (как bind в CS для бхопа). Отключает прокрутку хотбара")
                .define("scrollJump", false);
        DEAF_TICKS = c.comment("Звуковая контузия от HE-гранаты: тиков глухоты со звоном (60 = 3 секунды, 0 = выкл)")
                .defineInRange("deafnessTicks", 60, 0, 400);
        DEAF_RING = c.comment("Громкость звона в ушах (0 = без звона, но окружение всё равно глушится)")
                .defineInRange("tinnitusVolume", 0.28, 0.0, 1.0);
        DEBUG = c.comment("Писать скорость в лог раз в секунду").define("debug", false);
        // Built once every client value is defined.
        CLIENT_SPEC = c.build();
    }

    /**
     * Prevents instances; everything is accessed statically.
     */
    private MoveConfig() {}

    // Пока спека не загружена, геттеры возвращают значения по умолчанию.
    private static boolean srv() { return SERVER_SPEC.isLoaded(); }
    /**
     * Client counterpart of srv(); gates the client getters below.
     */
    private static boolean cli() { return CLIENT_SPEC.isLoaded(); }

    /**
     * Fallback 0.0 differs from the config default 3.0, so before the server spec loads no extra
     * safe distance is added.
     */
    public static double fallExtraSafe() { return srv() ? FALL_SAFE.get() : 0.0; }
    /**
     * Default-on switches use !srv() || value, so they read true until the spec loads;
     * applyInCreative, scrollJump and debug use && and read false instead.
     */
    public static boolean enabled() { return !srv() || ENABLED.get(); }
    public static boolean applyInCreative() { return srv() && IN_CREATIVE.get(); }
    public static boolean laddersEnabled() { return !srv() || LADDERS.get(); }
    public static boolean respectAttribute() { return !srv() || RESPECT_ATTRIBUTE.get(); }
    /**
     * Numeric fallbacks match the defineInRange defaults, so behaviour before and after loading
     * agrees unless the file changes them.
     */
    public static double unitsPerBlock() { return srv() ? UNITS_PER_BLOCK.get() : 45.0; }
    public static double speedScale() { return srv() ? SPEED_SCALE.get() : 0.91; }
    public static double usingItemMult() { return srv() ? USING_ITEM_MULT.get() : 0.4; }
    public static double defaultItemSpeed() { return srv() ? DEFAULT_ITEM_SPEED.get() : 250.0; }
    public static double defaultGunSpeed() { return srv() ? DEFAULT_GUN_SPEED.get() : 215.0; }
    /**
     * Same default-on pattern as enabled(), but checks the client spec.
     */
    public static boolean bodyFollowsView() { return !cli() || BODY_FOLLOWS_VIEW.get(); }
    public static double landingDip() { return cli() ? LAND_DIP.get() : 1.0; }
    public static int deafTicks() { return cli() ? DEAF_TICKS.get() : 60; }
    public static double deafRing() { return cli() ? DEAF_RING.get() : 0.28; }
    public static boolean scrollJump() { return cli() && SCROLL_JUMP.get(); }
    public static boolean debug() { return cli() && DEBUG.get(); }

    /**
     * Converts units per second to blocks per tick: divide by units per block, then by 20 ticks
     * per second. Example: 250 / 45 / 20 = about 0.278 blocks per tick. Unlike tuning(), it does
     * not apply speedScale.
     */
    public static double unitsToBlocksPerTick(double units) {
        return units / unitsPerBlock() / 20.0;
    }

    /**
     * Clears both caches on any config event for this mod, server or client. The next tuning() or
     * weaponSpeeds() call rebuilds from current values. It holds the same lock as those builds, so a
     * copy built from old values is never stored after the clear.
     */
    public static synchronized void onConfigEvent(ModConfigEvent e) {
        // Ignores config events for other mods, so their reloads don't clear these caches.
        if (e.getConfig().getModId().equals(DorriTor.MODID)) {
            tuningCache = null;
            weaponCache = null;
        }
    }

    /**
     * Builds the physics Tuning from the server config once and reuses it until onConfigEvent
     * clears the cache.
     */
    public static synchronized Tuning tuning() {
        // Reads the volatile field once so the null check and the return use the same value.
        Tuning t = tuningCache;
        if (t != null) return t;
        // A fresh Tuning is returned, not cached, when the server spec is unloaded, so a later
        // call after loading still builds the real values.
        t = new Tuning();
        if (srv()) {
            // k converts units per second to blocks per tick and applies the global scale in one
            // factor. Example: hardMaxSpeed 320 * 0.91 / (45 * 20) = 291.2 / 900 = about 0.324
            // blocks per tick; stopSpeed 80 gives about 0.081.
            double k = SPEED_SCALE.get() / (UNITS_PER_BLOCK.get() * 20.0);
            // Accelerations and friction are per-second rates, not speeds, so they skip k.
            t.groundAccelerate = GROUND_ACCEL.get();
            t.friction = FRICTION.get();
            t.stopSpeed = STOP_SPEED.get() * k;
            t.airAccelerate = AIR_ACCEL.get();
            t.airWishCap = AIR_WISH_CAP.get() * k;
            t.maxAirSpeed = MAX_AIR_SPEED.get() * k;
            t.jumpVelocity = JUMP_VELOCITY.get();
            t.extraGravity = EXTRA_GRAVITY.get();
            t.duckEnabled = DUCK.get();
            t.duckHeight = DUCK_HEIGHT.get();
            t.duckStunLoss = DUCK_STUN_LOSS.get();
            t.duckMaxVy = DUCK_MAX_VY.get();
            t.jumpRepeatTicks = JUMP_REPEAT.get();
            t.jumpHeight = JUMP_HEIGHT.get();
            t.duckRamp = DUCK_RAMP.get();
            t.airControlFloor = AIR_FLOOR.get();
            t.airStrafeBonus = AIR_BONUS.get();
            t.airLowControl = AIR_LOW.get();
            t.fatigueEnabled = FATIGUE.get();
            t.fatigueFreeActions = FATIGUE_FREE.get();
            t.fatigueJumpLoss = FATIGUE_LOSS.get();
            t.fatigueMinJump = FATIGUE_MIN.get();
            t.fatigueRecoverTicks = FATIGUE_RECOVER.get();
            t.hitStunEnabled = HIT_STUN.get();
            t.hitStunTicks = HIT_TICKS.get();
            t.hitStunSlow = HIT_SLOW.get();
            t.blastStunEnabled = BLAST_STUN.get();
            t.blastStunTicks = BLAST_TICKS.get();
            t.blastStunSlow = BLAST_SLOW.get();
            t.fallStunEnabled = FALL_STUN.get();
            t.fallStunTicks = FALL_STUN_TICKS.get();
            t.fallStunSlow = FALL_STUN_SLOW.get();
            // quietwalk already slows crouching through an attribute, so the multiplier here
            // becomes neutral to avoid slowing twice.
            t.crouchMult = quietwalkLoaded() ? 1.0 : CROUCH_MULT.get();
            t.landMinFall = LAND_MIN_FALL.get();
            // Keeps the full-penalty speed above the threshold. Example: min 0.65 with full set to
            // 0.5 gives 0.70, so the range between them is never empty or reversed.
            t.landFullFall = Math.max(t.landMinFall + 0.05, LAND_FULL_FALL.get());
            t.landSlow = LAND_SLOW.get();
            t.landPenalty = LAND_PENALTY.get();
            t.landRecoveryTicks = LAND_RECOVERY.get();
            t.ladderSpeed = LADDER_SPEED.get();
            t.ladderJumpSpeed = LADDER_JUMP_SPEED.get();
            t.ladderJumpUp = LADDER_JUMP_UP.get();
            // Cached only inside the loaded branch, so defaults built before loading are never
            // kept.
            tuningCache = t;
        }
        return t;
    }

    /**
     * Parses WEAPON_SPEEDS into an id-to-speed map and reuses it until onConfigEvent clears it;
     * every caller gets the same map instance.
     */
    public static synchronized Map<String, Double> weaponSpeeds() {
        Map<String, Double> m = weaponCache;
        if (m != null) return m;
        // Stays empty when the spec is unloaded; that empty map is returned but not cached.
        m = new HashMap<>();
        if (srv()) {
            for (String s : WEAPON_SPEEDS.get()) {
                int i = s.indexOf('=');
                // indexOf gives -1 when there is no '=' and 0 when the id is empty; both entries
                // are skipped.
                if (i <= 0) continue;
                try {
                    // Ids are trimmed and lower-cased with Locale.ROOT, and any namespace stays as
                    // written. Example: " AK47 = 215" becomes "ak47" to 215.0. A repeated id keeps
                    // the later entry's speed.
                    m.put(s.substring(0, i).trim().toLowerCase(Locale.ROOT),
                            Double.parseDouble(s.substring(i + 1).trim()));
                } catch (NumberFormatException ignored) {}
            }
            // Stored only when built from loaded values; a speed that is not a number just drops
            // its entry without failing the whole list.
            weaponCache = m;
        }
        return m;
    }
}
