// Stand-in for Minecraft's client Main: loads the mods, starts a world and plays it one command a line from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Starts a world and then runs text commands read from standard input, one per line, unlike
 * Minecraft's client Main, which parses its launch options and runs the game window. Each command
 * is parsed into a Runnable first, so bad arguments are reported without touching the game.
 */
public final class Main {
    private static int ticks;

    private Main() {}

    /** [--gameDir DIR] (default "run"): starts the game, then runs one command a line until quit or the end of input. */
    public static void main(String[] args) throws IOException {
        // --gameDir is read only as the first two arguments, unlike the real launcher, which
        // parses its options in any order.
        start(Path.of(args.length >= 2 && args[0].equals("--gameDir") ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && run(line); line = in.readLine()) {}
    }

    /** Loads the mods and client configs, runs common setup, then starts a world with a survival player at 0 0 0. */
    public static void start(Path gameDir) {
        Minecraft mc = new Minecraft();
        ModLoader.loadMods();
        ModLoader.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
        ModLoader.runCommonSetup();
        mc.level = new Level();
        UUID id = UUID.randomUUID();
        mc.player = new LocalPlayer(mc.level, id);
        mc.connection = new ClientPacketListener(new ServerPlayer(mc.level, id));
        ModLoader.loadConfigs(ModConfig.Type.SERVER, gameDir.resolve("serverconfig"));
        ticks = 0;
        System.out.println("world started");
    }

    /** Runs one command; false for quit. */
    public static boolean run(String line) {
        if (line.isBlank()) return true;
        String[] a = line.trim().split("\\s+");
        if (a[0].equals("quit")) return false;
        Runnable command;
        try {
            command = parse(a);
        } catch (RuntimeException e) {
            System.out.println("bad arguments: " + line);
            return true;
        }
        if (command == null) System.out.println("unknown command: " + line);
        else command.run();
        return true;
    }

    /** The command a line asks for, with its arguments already read; null when there is no such command. */
    private static Runnable parse(String[] a) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.player;
        int n = a.length - 1;
        switch (a[0]) {
            case "keys": return keys(mc.f_91066_, a);
            case "click": argCount(n == 0); return mc.f_91066_.f_92089_::click;
            case "scroll": argCount(n == 0); return Main::scroll;
            case "look": {
                argCount(n == 2);
                float yaw = Float.parseFloat(a[1]), pitch = Float.parseFloat(a[2]);
                return () -> p.setRot(yaw, pitch);
            }
            case "tick": {
                argCount(n <= 1);
                int count = n == 0 ? 1 : Integer.parseInt(a[1]);
                return () -> tick(count);
            }
            case "block": {
                argCount(n == 4 || n == 5);
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                Block block = Objects.requireNonNull(Blocks.byId(a[4]));
                BlockState state = block.stateFacing(n == 5 ? Direction.valueOf(a[5].toUpperCase(Locale.ROOT)) : null);
                return () -> mc.level.set(pos, state);
            }
            case "tp": {
                Vec3 v = vec(a);
                return () -> p.setPos(v.f_82479_, v.f_82480_, v.f_82481_);
            }
            case "push": {
                Vec3 v = vec(a);
                return () -> {
                    Vec3 d = p.m_20184_();
                    p.m_20334_(d.f_82479_ + v.f_82479_, d.f_82480_ + v.f_82480_, d.f_82481_ + v.f_82481_);
                };
            }
            case "hold": {
                argCount(n == 1 || n == 2);
                CompoundTag tag = n == 2 ? new CompoundTag() : null;
                if (tag != null) tag.putString("GunId", a[2]);
                ItemStack stack = new ItemStack(new Item(new ResourceLocation(a[1])), tag);
                return () -> p.mainHand = stack;
            }
            case "use": {
                boolean on = onOff(a);
                return () -> p.usingItem = on;
            }
            case "effect": {
                argCount(n == 2);
                MobEffect effect = Objects.requireNonNull(MobEffects.byId(a[1]));
                int amplifier = Integer.parseInt(a[2]);
                return () -> {
                    if (amplifier < 0) p.removeEffect(effect);
                    else p.addEffect(new MobEffectInstance(effect, amplifier));
                };
            }
            case "modifier": {
                argCount(n == 2);
                AttributeModifier modifier = new AttributeModifier(UUID.fromString(a[1]), Double.parseDouble(a[2]));
                return () -> p.m_21051_(Attributes.f_22279_).addModifier(modifier);
            }
            case "gamemode": {
                argCount(n == 1 && Set.of("survival", "creative", "spectator").contains(a[1]));
                return () -> {
                    Abilities abilities = p.m_150110_();
                    abilities.f_35934_ = abilities.f_35936_ = !a[1].equals("survival");
                    abilities.f_35935_ = p.spectator = a[1].equals("spectator");
                };
            }
            case "fly": {
                boolean on = onOff(a);
                return () -> p.m_150110_().f_35935_ = on;
            }
            case "hurt": {
                argCount(n == 2);
                DamageSource source = switch (a[1]) {
                    case "attack" -> new DamageSource(new ResourceLocation("minecraft:mob_attack"), new LivingEntity(mc.level, UUID.randomUUID()));
                    case "blast" -> new DamageSource(new ResourceLocation("csgrenades:hegrenade_explosion"), null);
                    case "generic" -> new DamageSource(new ResourceLocation("minecraft:generic"), null);
                    default -> throw new IllegalArgumentException(a[1]);
                };
                float amount = Float.parseFloat(a[2]);
                return () -> mc.connection.server.hurt(source, amount);
            }
            case "sound": {
                argCount(n == 1);
                SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation(a[1]));
                return () -> mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, 1, 1));
            }
            case "screen": {
                boolean on = onOff(a);
                return () -> mc.f_91080_ = on ? new Screen() : null;
            }
            case "reload": argCount(n == 0); return ModLoader::reloadConfigs;
            default: return null;
        }
    }

    private static void argCount(boolean right) {
        if (!right) throw new IllegalArgumentException("wrong number of arguments");
    }

    private static Vec3 vec(String[] a) {
        argCount(a.length == 4);
        return new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
    }

    private static boolean onOff(String[] a) {
        argCount(a.length == 2 && (a[1].equals("on") || a[1].equals("off")));
        return a[1].equals("on");
    }

    /** Holds the named keys (W A S D JUMP SHIFT) and releases the others. */
    private static Runnable keys(Options o, String[] a) {
        Map<String, KeyMapping> named = Map.of("W", o.f_92085_, "A", o.f_92086_, "S", o.f_92087_, "D", o.f_92088_,
            "JUMP", o.f_92089_, "SHIFT", o.keyShift);
        Set<KeyMapping> held = new HashSet<>();
        for (int i = 1; i < a.length; i++) held.add(Objects.requireNonNull(named.get(a[i].toUpperCase(Locale.ROOT))));
        return () -> named.values().forEach(k -> k.setDown(held.contains(k)));
    }

    private static void scroll() {
        boolean swallowed = MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent());
        System.out.println(swallowed ? "scroll: swallowed" : "scroll: hotbar scrolled");
    }

    /** Client ticks: ClientTickEvent START, the player's tick, ClientTickEvent END, then the tick line. */
    private static void tick(int count) {
        LocalPlayer p = Minecraft.m_91087_().player;
        for (int i = 0; i < count; i++) {
            // Only these two phases are posted around the player's tick, unlike Minecraft's client
            // tick, which also runs the world, screens and other entities.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            p.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            Vec3 d = p.m_20184_();
            System.out.println(String.format(Locale.ROOT, "tick %d pos %.4f %.4f %.4f speed %.4f vy %.4f onGround %b",
                ++ticks, p.m_20185_(), p.m_20186_(), p.m_20189_(), Math.hypot(d.f_82479_, d.f_82481_), d.f_82480_, p.m_20096_()));
        }
    }
}
