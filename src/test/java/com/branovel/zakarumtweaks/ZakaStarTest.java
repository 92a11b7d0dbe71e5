/*
 * Checks the Zaka Star item: it is refused with a chat line before the apocalypse_era_unlocked
 * advancement, and afterwards it plays a sound sequence that ends by moving the player to
 * ZakaStarItem.APOCALYPSE_KEY. It gives no second run after a respawn. A logout midway drops the
 * running sequence, so the next use starts it over.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovel.zakarumtweaks.item.ZakaStarItem;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class ZakaStarTest {

    /** The player uses the Zaka Star where they stand, as the game does on a right click. */
    static InteractionResult use(ServerPlayer player) {
        return ZakarumTweaks.ZAKA_STAR.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).getResult();
    }

    /**
     * Hands each criterion of apocalypse_era_unlocked to m_135988_ in turn.
     */
    static void unlockApocalypse(ServerPlayer player) {
        Advancement era = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("zakarumtweaks:apocalypse_era_unlocked"));
        era.criteria().forEach(criterion -> player.m_8960_().m_135988_(era, criterion));
    }

    @Test
    void theStarTakesAnAcknowledgedPlayerToTheApocalypseOnce() {
        MinecraftServer server = Worlds.start();
        ServerPlayer player = server.login("starbearer");
        assertEquals(InteractionResult.PASS, use(player));
        assertEquals(List.of("?????: The Seven Seals have not yet acknowledged your strength..."), Worlds.chat(player));

        unlockApocalypse(player);
        assertEquals(InteractionResult.SUCCESS, use(player));
        server.tick(10);
        server.logout(player);
        player = server.login("starbearer");
        assertEquals(InteractionResult.SUCCESS, use(player), "a logout drops the running sequence");

        Timeline timeline = new Timeline(player);
        timeline.tick(server, 100);
        player.setSleeping(true);
        timeline.tick(server, 50);
        player.setSleeping(false);
        timeline.tick(server, 640);
        // The first gap is 230 ticks and the next two are 180, so the first is 50 longer, matching
        // the 50 ticks, 101 to 150, that the player spends sleeping.
        assertEquals(List.of("1 apollyon.zakastar.1", "231 apollyon.zakastar.2", "411 apollyon.zakastar.3",
                "591 apollyon.zakastar.4"), timeline.log);
        // At tick 790 the player holds only this effect, 80 ticks at amplifier 1, and is still in
        // Level.f_46428_; the move comes one tick later.
        assertEquals(List.of(new MobEffectInstance(MobEffects.f_19610_, 80, 1, false, false)), player.getActiveEffects());
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());

        timeline.tick(server, 1);
        assertEquals(ZakaStarItem.APOCALYPSE_KEY, player.m_9236_().m_46472_());
        assertTrue(player.getPersistentData().m_128471_("UsedZakaStarSequence"));
        player = server.respawn(player);
        // After the respawn the star gives PASS, so the sequence runs once per player.
        assertEquals(InteractionResult.PASS, use(player));
        server.stop();
    }
}
