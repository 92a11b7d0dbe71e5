/*
 * Checks what mod loading puts into the shared registries: items, sound events, the creative tab
 * and its order, the seabed feature, and the client config. The first test starts and stops a
 * server only to trigger loading, then reads the static registries. The second test posts a
 * RegisterEvent on its own EventBus to show a RegistryObject stays empty until then.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

class LoadingTest {

    @Test
    void loadsItemsSoundsTabFeatureAndClientConfig() throws Exception {
        // The registries are static, so every check after the stop still sees what loading
        // registered.
        Worlds.start().stop();

        for (String item : List.of("zaka_star", "revelation_star", "blue_star", "yuki_star", "music_disc_abstraction")) {
            Item registered = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ZakarumTweaks.MODID, item));
            // Each id must resolve to something other than Items.f_41852_.
            assertTrue(registered != Items.f_41852_, item);
        }
        assertTrue(ZakarumTweaks.ZAKA_STAR.get() instanceof com.branovel.zakarumtweaks.item.ZakaStarItem);

        // 41 sounds from the mod's register, 12 chapter lines from ZakaChapterSounds.
        long sounds = ForgeRegistries.SOUND_EVENTS.getKeys().stream()
                .filter(id -> id.getNamespace().equals(ZakarumTweaks.MODID)).count();
        assertEquals(53, sounds);
        // The sound registered as chapter6_02 reports the same id through m_11660_.
        assertEquals(new ResourceLocation("zakarumtweaks:chapter6_02"),
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("zakarumtweaks:chapter6_02")).m_11660_());

        // The tab's display items must appear in exactly this order.
        assertEquals(List.of(ZakarumTweaks.ZAKA_STAR.get(), ZakarumTweaks.REVELATION_STAR.get(), ZakarumTweaks.BLUE_STAR.get(),
                        ZakarumTweaks.YUKI_STAR.get(), ZakarumTweaks.MUSIC_DISC_ABSTRACTION.get()),
                ZakarumTweaks.ZAKARUM_TAB.get().getDisplayItems());
        assertSame(ZakarumTweaks.ZAKARUM_TAB.get(),
                BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("zakarumtweaks:zakarum_tab")));
        assertTrue(BuiltInRegistries.FEATURE.getValue(new ResourceLocation("zakarumtweaks:revelations_seabed"))
                instanceof com.branovel.zakarumtweaks.worldgen.RevelationsSeabedFeature);

        // Loading writes the client config with the red sky option set to true.
        String config = Files.readString(Worlds.GAME_DIR.resolve("config/zakarumtweaks-client.toml"));
        assertTrue(config.contains("enableRedOverworldSky = true"), config);
        assertTrue(ZakaClientConfig.isRedOverworldSkyEnabled());
    }

    @Test
    void registryObjectIsEmptyUntilItsRegistryEvent() {
        // A private EventBus keeps this register away from the real loading events, so it is
        // filled only by the manual post below.
        EventBus bus = new EventBus();
        DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, "loadingtest");
        RegistryObject<Item> item = items.register("thing", () -> new Item(new Item.Properties()));
        items.register(bus);

        // get throws before the RegisterEvent. After the event it returns the same instance that
        // ITEMS holds under "loadingtest:thing".
        assertThrows(NullPointerException.class, item::get);
        bus.post(new RegisterEvent(ForgeRegistries.ITEMS.key(), ForgeRegistries.ITEMS));
        assertSame(item.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("loadingtest:thing")));
    }
}
