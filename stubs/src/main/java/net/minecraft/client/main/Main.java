// Stand-in for Minecraft's client launcher: loads the mod, starts the integrated server and plays from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
    private static final String END = "\u0000end";

    private Main() {}

    /**
     * --gameDir DIR --username NAME. Runs 20 ticks a second; prints each chat line and sound the
     * player receives; each input line is chat, or a command where it starts with /. End of input stops.
     */
    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of(option(args, "--gameDir", "run"));
        String username = option(args, "--username", "Dev");
        Minecraft.m_91087_().setEcho(line -> {
            System.out.println(line);
            System.out.flush();
        });
        MinecraftServer server = MinecraftServer.start(gameDir);
        ServerPlayer player = server.login(username);
        System.out.println(username + " joined the game");

        LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) input.add(line);
            } catch (IOException e) {
                // Input closed: stop as at its end.
            }
            input.add(END);
        }, "input");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (true) {
            for (String line = input.poll(); line != null; line = input.poll()) {
                if (line.equals(END)) {
                    server.stop();
                    return;
                }
                if (line.startsWith("/")) {
                    server.runCommand(player, line);
                } else if (!line.isBlank()) {
                    Minecraft.m_91087_().addChat(Component.m_237113_("<" + username + "> " + line));
                }
            }
            server.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    private static String option(String[] args, String name, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(name)) return args[i + 1];
        }
        return fallback;
    }
}
