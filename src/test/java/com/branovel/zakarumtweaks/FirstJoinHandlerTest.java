/*
 * Checks the first-join intro. Its lines start after 30 seconds of play, all four voiced lines
 * arrive within the next 40 seconds, and a flag is stored both in persistent data and in its
 * "PlayerPersisted" sub-tag. The first test restarts the same world folder to show the flag
 * prevents a replay. The second test shows a logout mid-intro cancels the lines still due, even
 * after the player returns.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

class FirstJoinHandlerTest {

    @Test
    void introPlaysOnceAtThirtyToSixtySecondsAndNeverAfterARestart() {
        Path dir = Worlds.newDir();
        MinecraftServer server = MinecraftServer.start(dir);
        ServerPlayer player = server.login("Ada");

        // 20 × 30 - 1 = 599 ticks bring no chat. The first line comes on tick 600.
        server.tick(20 * 30 - 1);
        assertEquals(List.of(), Worlds.chat(player));
        server.tick();
        assertEquals(List.of("?????: Wake up, mortal... Do you even remember where you are, or how you got here?"),
                Worlds.chat(player));
        // The first packet sent to the player is the system chat line. Its own style is red and
        // its first sibling is white.
        Component line = ((ClientboundSystemChatPacket) player.f_8906_.getSent().get(0)).content();
        assertEquals(List.of(ChatFormatting.RED), line.getStyle());
        assertEquals(List.of(ChatFormatting.WHITE), line.getSiblings().get(0).getStyle());

        // By tick 1400 all four lines and their four sounds have been sent, in order.
        server.tick(20 * 40);
        assertEquals(4, Worlds.chat(player).size());
        assertEquals(List.of("zakarumtweaks:apollyon.intro.1", "zakarumtweaks:apollyon.intro.2",
                "zakarumtweaks:apollyon.intro.3", "zakarumtweaks:apollyon.intro.4"), Worlds.sounds(player));
        assertTrue(player.getPersistentData().m_128471_(FirstJoinHandler.NBT_KEY));
        assertTrue(player.getPersistentData().m_128469_("PlayerPersisted").m_128471_(FirstJoinHandler.NBT_KEY));
        server.stop();

        // The same folder is started again. After 61 seconds nothing has been said, because the
        // stored flag outlives the restart.
        MinecraftServer restarted = MinecraftServer.start(dir);
        ServerPlayer again = restarted.login("Ada");
        restarted.tick(20 * 61);
        assertEquals(List.of(), Worlds.chat(again));
        restarted.stop();
    }

    @Test
    void logoutMidIntroDropsTheRest() {
        MinecraftServer server = Worlds.start();
        ServerPlayer player = server.login("Bea");
        // The logout happens at tick 700, after the first line at 600 and before the rest.
        server.tick(20 * 35);
        server.logout(player);

        ServerPlayer back = server.login("Bea");
        server.tick(20 * 61);
        assertEquals(List.of(), Worlds.chat(back));
        // The old player object keeps only the one line sent before the logout. The player who
        // came back hears nothing in 61 seconds.
        assertEquals(1, Worlds.chat(player).size());
        server.stop();
    }
}
