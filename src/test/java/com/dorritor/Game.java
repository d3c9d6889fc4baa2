package com.dorritor;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;

/**
 * Starts the stand-in game with the mod, as its Main does, in a temporary game folder, and keeps
 * what it prints (its lines and the mod's log). Each test class runs in a JVM of its own.
 */
public final class Game {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static Path dir;

    private Game() {}

    /** Writes the server and client config files (TOML, may be empty), then starts the game. */
    public static void start(String server, String client) {
        try {
            dir = Files.createTempDirectory("dorritor");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        configs(server, client);
        PrintStream capture = new PrintStream(OUT, true, UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        Main.start(dir);
    }

    /** Rewrites both config files; the `reload` command reads them again. */
    public static void configs(String server, String client) {
        try {
            Files.createDirectories(dir.resolve("serverconfig"));
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("serverconfig/dorritor-server-v4.toml"), server);
            Files.writeString(dir.resolve("config/dorritor-client-v4.toml"), client);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the commands and returns what they printed. */
    public static String run(String... commands) {
        int from = OUT.size();
        for (String c : commands) Main.run(c);
        return new String(OUT.toByteArray(), from, OUT.size() - from, UTF_8);
    }

    /** All printed since the start. */
    public static String printed() {
        return OUT.toString(UTF_8);
    }

    public static LocalPlayer player() {
        return Minecraft.m_91087_().player;
    }

    /** Horizontal speed of the player's motion, blocks per tick. */
    public static double speed() {
        return Math.hypot(player().m_20184_().f_82479_, player().m_20184_().f_82481_);
    }
}
