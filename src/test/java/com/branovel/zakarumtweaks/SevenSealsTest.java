/*
 * Checks that holding goety_revelation's revelation item in inventory slot 0 brings six
 * seven_seals sound lines at set ticks, with the timing kept across a relog and a respawn, and
 * then reports the apocalypse as unlocked. A Timeline follows the player's packets and must be
 * told of each new ServerPlayer entity.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class SevenSealsTest {

    /** goety_revelation's item, as that mod registers it (other tests may have done so already). */
    static Item seals() {
        ResourceLocation id = new ResourceLocation("goety_revelation", "revelation");
        return ForgeRegistries.ITEMS.getKeys().contains(id) ? ForgeRegistries.ITEMS.getValue(id)
                : ForgeRegistries.ITEMS.register(id, new Item(new Item.Properties()));
    }

    @Test
    void theSealsSpeakSixLinesThenUnlockTheApocalypseThroughRelogAndDeath() {
        MinecraftServer server = Worlds.start();
        ServerPlayer player = server.login("sealbearer");
        Timeline timeline = new Timeline(player);
        // Ten ticks without the item must log nothing.
        timeline.tick(server, 10);
        assertEquals(List.of(), timeline.log);

        player.m_150109_().f_35976_.set(0, new ItemStack(seals()));
        // A new Timeline restarts its count at zero, so 1 is the first tick after the item is
        // placed.
        timeline = new Timeline(player);
        timeline.tick(server, 300);
        server.logout(player);
        timeline.watch(player = server.login("sealbearer"));
        timeline.tick(server, 600);
        timeline.watch(player = server.respawn(player));
        timeline.tick(server, 520);

        // Tick 300 is the relog and tick 900 the respawn; the gaps between lines run 260, 260,
        // 280, 320 and 160.
        assertEquals(List.of("1 seven_seals.01", "261 seven_seals.02", "521 seven_seals.03", "801 seven_seals.04",
                "1121 seven_seals.05", "1281 seven_seals.06"), timeline.log);
        // The unlock lands 140 ticks after the sixth line: not yet at tick 1420, true at 1421.
        assertFalse(SevenSealsDialogueHandler.hasUnlockedApocalypse(player));
        timeline.tick(server, 1);
        assertTrue(SevenSealsDialogueHandler.hasUnlockedApocalypse(player));
        server.stop();
    }
}
