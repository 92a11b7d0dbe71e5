/*
 * Registers twelve chapter voice sound events on the mod event bus, each under the id
 * zakarumtweaks:<name>. Each name must match a Dialogue sound in ZakaChapterDialogueHandler's
 * CHAPTERS table, because playNext finds the sound by that same id and skips the audio when none
 * is registered.
 */
package com.branovel.zakarumtweaks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(
    modid = "zakarumtweaks",
    bus = Mod.EventBusSubscriber.Bus.MOD
)
public class ZakaChapterSounds {

    private ZakaChapterSounds() {}

    @SubscribeEvent
    public static void registerSounds(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.SOUND_EVENTS, helper -> {
            register(helper, "chapter2_01");
            register(helper, "chapter2_02");
            register(helper, "chapter2_03");
            register(helper, "chapter3_01");
            register(helper, "chapter3_02");
            register(helper, "chapter4_01");
            register(helper, "chapter4_02");
            register(helper, "chapter4_03");
            register(helper, "chapter5_01");
            register(helper, "chapter5_02");
            register(helper, "chapter6_01");
            register(helper, "chapter6_02");
        });
    }

    private static void register(
            RegisterEvent.RegisterHelper<SoundEvent> helper,
            String name
    ) {
        // The same id is used both as the registry key and to build the SoundEvent through
        // m_262824_.
        ResourceLocation id = new ResourceLocation(
            "zakarumtweaks",
            name
        );

        helper.register(
            id,
            SoundEvent.m_262824_(id)
        );
    }
}
