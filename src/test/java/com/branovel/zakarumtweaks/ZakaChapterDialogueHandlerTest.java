/*
 * Drives the /zaka dialogue command through the stub server. One test follows chapter 2's chat
 * lines and sounds as ticks pass. The other checks the 2 to 6 range, one dialogue at a time per
 * player, the permission needed to target another player, and that a logout ends the target's
 * dialogue. Worlds.chat and Worlds.sounds read every packet sent so far, so each list grows over a
 * test.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

class ZakaChapterDialogueHandlerTest {

    @Test
    void chapterPlaysItsLinesWithTheirSoundsAfterDurationAndPause() {
        MinecraftServer server = Worlds.start();
        ServerPlayer player = server.login("Cid");

        assertEquals(1, server.runCommand(player, "/zaka dialogue 2"));
        assertEquals(List.of("?????: So... you've made it this far. Interesting."), Worlds.chat(player));
        // Index 1 is the second packet sent to this player, expected to be the line's sound on the
        // VOICE channel.
        assertEquals(SoundSource.VOICE, ((ClientboundSoundPacket) player.f_8906_.getSent().get(1)).source());

        // After 99 ticks only the first line is out; one more tick and then 160 after it bring
        // lines two and three.
        server.tick(99);
        assertEquals(1, Worlds.chat(player).size());
        server.tick(1 + 160);
        assertEquals(List.of("?????: So... you've made it this far. Interesting.",
                "?????: You still don't understand what's happening, do you? That's alright.",
                "?????: Some truths are better left undiscovered... Isn't that funny?"), Worlds.chat(player));
        assertEquals(List.of("zakarumtweaks:chapter2_01", "zakarumtweaks:chapter2_02", "zakarumtweaks:chapter2_03"),
                Worlds.sounds(player));
        server.stop();
    }

    @Test
    void refusalsTargetsAndLogout() {
        MinecraftServer server = Worlds.start();
        ServerPlayer player = server.login("Dan");
        ServerPlayer target = server.login("Eve");

        assertEquals(0, server.runCommand(player, "/zaka dialogue 1"));
        assertEquals(0, server.runCommand(player, "/zaka dialogue 7"));
        assertEquals(List.of("Integer must not be less than 2, found 1", "Integer must not be more than 6, found 7"),
                Worlds.chat(player));

        server.runCommand(player, "/zaka dialogue 3");
        server.runCommand(player, "/zaka dialogue 5");
        // Index 3 follows the two range errors and chapter 3's first line.
        assertEquals("A dialogue is already playing.", Worlds.chat(player).get(3));

        // Targeting Eve fails until permissionLevel is 2, and then works even though Dan's own
        // chapter 3 is still playing.
        assertEquals(0, server.runCommand(player, "/zaka dialogue 4 Eve"));
        player.permissionLevel = 2;
        assertEquals(0, server.runCommand(player, "/zaka dialogue 4 Nobody"));
        assertEquals(1, server.runCommand(player, "/zaka dialogue 4 Eve"));
        assertEquals(List.of("zakarumtweaks:chapter4_01"), Worlds.sounds(target));
        assertEquals(List.of("zakarumtweaks:chapter3_01"), Worlds.sounds(player));

        server.logout(target);
        ServerPlayer back = server.login("Eve");
        // 400 ticks after Eve's relog send her nothing, and a new chapter 4 for her is not refused
        // as already playing.
        server.tick(400);
        assertEquals(List.of(), Worlds.chat(back));
        assertEquals(1, server.runCommand(player, "/zaka dialogue 4 Eve"));
        assertEquals(List.of("zakarumtweaks:chapter4_01"), Worlds.sounds(back));
        server.stop();
    }
}
