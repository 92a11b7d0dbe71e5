/*
 * Registers the mod's sounds, items and creative tab with three deferred registers, then hooks
 * them up at mod construction. The static fields run first, in the order they are written, so
 * every entry is queued before the constructor attaches the registers to the mod event bus. The
 * registry events then build each entry from its supplier, and each RegistryObject handle resolves
 * only after that. The constructor also registers the client config and networking, and subscribes
 * RevelationsMapInstaller to the game event bus.
 */
package com.branovel.zakarumtweaks;

import com.mojang.logging.LogUtils;
import com.branovel.zakarumtweaks.item.ZakaStarItem;
import com.branovel.zakarumtweaks.network.ModNetworking;
import com.branovel.zakarumtweaks.world.RevelationsMapInstaller;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

// The value here should match an entry in the META-INF/mods.toml file
@Mod(ZakarumTweaks.MODID)
public class ZakarumTweaks {
    /**
     * Used as the namespace for every sound location built in registerSound and as the owner of
     * all three deferred registers.
     */
    public static final String MODID = "zakarumtweaks";

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Made with Forge's extensible Rarity enum; the REVELATION_STAR item below uses it, so its
     * name shows in red.
     */
    public static final Rarity LEGENDARY = Rarity.create("LEGENDARY", ChatFormatting.RED);

    /**
     * Filled by registerSound; it must be declared above the sound fields because static
     * initializers run top to bottom, and a later declaration would leave it null when
     * registerSound runs.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * Each call queues a SoundEvent whose registry name and location are the same string under
     * MODID, for example "music_disc.abstraction" becomes zakarumtweaks:music_disc.abstraction.
     */
    public static final RegistryObject<SoundEvent> MUSIC_DISC_ABSTRACTION_SOUND =
            registerSound("music_disc.abstraction");

    public static final RegistryObject<SoundEvent> APON_INTRO_1 =
            registerSound("apollyon.intro.1");

    public static final RegistryObject<SoundEvent> APON_INTRO_2 =
            registerSound("apollyon.intro.2");

    public static final RegistryObject<SoundEvent> APON_INTRO_3 =
            registerSound("apollyon.intro.3");

    public static final RegistryObject<SoundEvent> APON_INTRO_4 =
            registerSound("apollyon.intro.4");

    public static final RegistryObject<SoundEvent> SEVEN_SEALS_01 =
            registerSound("seven_seals.01");

    public static final RegistryObject<SoundEvent> SEVEN_SEALS_02 =
            registerSound("seven_seals.02");

    public static final RegistryObject<SoundEvent> SEVEN_SEALS_03 =
            registerSound("seven_seals.03");

    public static final RegistryObject<SoundEvent> SEVEN_SEALS_04 =
            registerSound("seven_seals.04");

    public static final RegistryObject<SoundEvent> SEVEN_SEALS_05 =
            registerSound("seven_seals.05");

    public static final RegistryObject<SoundEvent> SEVEN_SEALS_06 =
            registerSound("seven_seals.06");

    public static final RegistryObject<SoundEvent> APON_ZAKASTAR_1 =
            registerSound("apollyon.zakastar.1");

    public static final RegistryObject<SoundEvent> APON_ZAKASTAR_2 =
            registerSound("apollyon.zakastar.2");

    public static final RegistryObject<SoundEvent> APON_ZAKASTAR_3 =
            registerSound("apollyon.zakastar.3");

    public static final RegistryObject<SoundEvent> APON_ZAKASTAR_4 =
            registerSound("apollyon.zakastar.4");

    public static final RegistryObject<SoundEvent> APOCALYPSE_FLASH =
            registerSound("apocalypse.flash");

    public static final RegistryObject<SoundEvent> APOCALYPSE_DIALOGUE_1 =
            registerSound("apocalypse.dialogue1");

    public static final RegistryObject<SoundEvent> APOCALYPSE_DIALOGUE_2 =
            registerSound("apocalypse.dialogue2");

    public static final RegistryObject<SoundEvent> APOCALYPSE_DIALOGUE_3 =
            registerSound("apocalypse.dialogue3");

    public static final RegistryObject<SoundEvent> APOCALYPSE_DIALOGUE_4 =
            registerSound("apocalypse.dialogue4");

    public static final RegistryObject<SoundEvent> APOCALYPSE_DIALOGUE_5 =
            registerSound("apocalypse.dialogue5");

    public static final RegistryObject<SoundEvent> APOCALYPSE_DIALOGUE_6 =
            registerSound("apocalypse.dialogue6");

    public static final RegistryObject<SoundEvent> APOCALYPSE_DIALOGUE_7 =
            registerSound("apocalypse.dialogue7");

    /**
     * Used by ApocalypseMusicHandler as its looping music track.
     */
    public static final RegistryObject<SoundEvent> APOCALYPSE_PHASE_1 =
            registerSound("apocalypse.phase_1");

    public static final RegistryObject<SoundEvent> APOCALYPSE_NAME =
            registerSound("apocalypse.name");

    public static final RegistryObject<SoundEvent> APOCALYPSE_PHASE_1_DONE =
            registerSound("apocalypse.phase1_done");

    public static final RegistryObject<SoundEvent> APOCALYPSE_ROUND =
            registerSound("apocalypse.round");

    public static final RegistryObject<SoundEvent> APOCALYPSE_END_PHASE =
            registerSound("apocalypse.end_phase");

    /**
     * Dialogues 8 to 17 and the entry track are played by RevelationsAudioHandler.
     */
    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_8 =
            registerSound("revelations.dialogue8");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_9 =
            registerSound("revelations.dialogue9");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_10 =
            registerSound("revelations.dialogue10");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_11 =
            registerSound("revelations.dialogue11");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_12 =
            registerSound("revelations.dialogue12");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_13 =
            registerSound("revelations.dialogue13");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_14 =
            registerSound("revelations.dialogue14");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_15 =
            registerSound("revelations.dialogue15");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_16 =
            registerSound("revelations.dialogue16");

    public static final RegistryObject<SoundEvent> REVELATIONS_DIALOGUE_17 =
            registerSound("revelations.dialogue17");

    public static final RegistryObject<SoundEvent> REVELATIONS_ENTRY =
            registerSound("revelations.entry");

    public static final RegistryObject<SoundEvent> CUSTOM_OVERWORLD_MUSIC =
            registerSound("custom_overworld_music");

    public static final RegistryObject<SoundEvent> CUSTOM_NETHER_MUSIC =
            registerSound("custom_nether_music");

    /**
     * Items are wrapped in suppliers, so the Item objects are created during the item registry
     * event rather than when the class loads.
     */
    public static final RegistryObject<Item> BLUE_STAR = ITEMS.register("blue_star",
            () -> new Item(new Item.Properties()
                    .m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> YUKI_STAR = ITEMS.register("yuki_star",
            () -> new Item(new Item.Properties()
                    .m_41497_(Rarity.EPIC)));

    /**
     * The one item here that uses its own ZakaStarItem class; it also serves as the creative tab
     * icon.
     */
    public static final RegistryObject<Item> ZAKA_STAR = ITEMS.register("zaka_star",
            () -> new ZakaStarItem(new Item.Properties()
                    .m_41487_(1) // Prevent stacking
                    .m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> REVELATION_STAR = ITEMS.register("revelation_star",
            () -> new Item(new Item.Properties()
                    .m_41487_(1) // Prevent stacking
                    .m_41497_(LEGENDARY))); // Special Rarity Legendary

    /**
     * The RegistryObject itself is passed as the sound supplier, so the disc resolves the sound
     * lazily; 1800 is the length in ticks, 90 seconds at 20 ticks per second, and 1 is the
     * comparator value.
     */
    public static final RegistryObject<Item> MUSIC_DISC_ABSTRACTION = ITEMS.register("music_disc_abstraction",
            () -> new RecordItem(
                    1,
                    MUSIC_DISC_ABSTRACTION_SOUND,
                    new Item.Properties()
                            .m_41487_(1) // Prevent stacking
                            .m_41497_(Rarity.EPIC),
                    1800));

    /**
     * The icon and entry lambdas call get() only when the tab is built, after the items are
     * registered, which is why they can refer to item handles.
     */
    public static final RegistryObject<CreativeModeTab> ZAKARUM_TAB =
            CREATIVE_MODE_TABS.register("zakarum_tab", () ->
                    CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("itemGroup.zakarumtweaks"))
                            .m_257737_(() -> new ItemStack(ZAKA_STAR.get()))
                            .m_257501_((parameters, output) -> {
                                // Entries show in the tab in this call order: Zaka star first,
                                // disc last.
                                output.m_246326_(ZAKA_STAR.get());
                                output.m_246326_(REVELATION_STAR.get());
                                output.m_246326_(BLUE_STAR.get());
                                output.m_246326_(YUKI_STAR.get());
                                output.m_246326_(MUSIC_DISC_ABSTRACTION.get());
                            })
                            .m_257652_()
            );

    /**
     * Runs once when Forge loads the mod; every register has to be attached here, before the
     * registry events fire, or its queued entries are never registered.
     */
    public ZakarumTweaks() {
        // Registry events go out on the mod bus, not on MinecraftForge.EVENT_BUS.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // ZakaClientConfig.SPEC backs the client-only switch that OverworldRedSkyHandler reads
        // through isRedOverworldSkyEnabled.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                ZakaClientConfig.SPEC
        );

        // Sounds are attached before items, but the music disc does not depend on that order
        // because it takes the sound through a supplier.
        SOUNDS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ModNetworking.register();

        // Passing the class rather than an instance registers its static @SubscribeEvent methods
        // on the game event bus.
        MinecraftForge.EVENT_BUS.register(
                RevelationsMapInstaller.class
        );

        LOGGER.info("ZakarumTweaks initialized.");
    }

    /**
     * Keeps each sound's registry name and its ResourceLocation path the same, so a single string
     * sets both.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        return SOUNDS.register(name, () ->
                SoundEvent.m_262824_(
                        new ResourceLocation(MODID, name)
                )
        );
    }
}
