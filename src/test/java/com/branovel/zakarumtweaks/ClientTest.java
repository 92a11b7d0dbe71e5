/*
 * Client-side checks that use the single shared Minecraft instance and its sound manager beside a
 * fresh server per test. Results are read from rendered frames, the list of playing sounds and the
 * chat. Because the client is static, @BeforeEach ticks it 40 times to run out effects left by
 * earlier tests, and @AfterEach stops the server and restores pause, camera fluid and the red-sky
 * config. The tests cover the flash overlay, apocalypse music, the Revelations cinematic, the
 * music disc, replaced music, red-sky fog and the mod's asset files.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.branovel.zakarumtweaks.network.ModNetworking;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

class ClientTest {

    private static final Minecraft MC = Minecraft.m_91087_();
    private static final SoundManager SOUNDS = MC.m_91106_();
    private static final SoundEvent GAME_MUSIC = SoundEvent.m_262824_(new ResourceLocation("minecraft:music.game"));

    /**
     * Every test must assign this field, because stop() calls server.stop() on it unconditionally.
     */
    private MinecraftServer server;

    /** A flash, cinematic or disc another test left running runs out on a client with no one logged in. */
    @BeforeEach
    void runOutClient() {
        for (int i = 0; i < 40; i++) {
            MC.tick();
        }
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
        MC.setPaused(false);
        MC.getCamera().setFluid(FogType.NONE);
        redSky(true);
    }

    private static List<String> playing() {
        // Entries look like "apocalypse.phase_1 MUSIC": the sound's path and its source.
        return SOUNDS.getPlaying().stream().map(s -> s.m_7904_().getPath() + " " + s.m_8070_()).toList();
    }

    private static void go(ServerPlayer player, String dimension) {
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension));
        player.m_8999_(player.f_8924_.m_129880_(key), 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
    }

    /** Each channel of a blended t of the way from a to b, within 2. */
    private static void assertMix(int a, int b, double t, int actual) {
        // Shifts 0, 8 and 16 cover the three colour channels, and the alpha byte is ignored. For a
        // channel of 100 in a, 255 in b and t 0.5, the expected value is 177.5, and the actual
        // value may differ by up to 2.
        for (int s = 0; s <= 16; s += 8) {
            assertEquals((a >> s & 255) * (1 - t) + (b >> s & 255) * t, actual >> s & 255, 2, Integer.toHexString(actual));
        }
    }

    private static void redSky(boolean on) throws Exception {
        // Overwrites the client config file and reloads configs, so the sky option changes without
        // a restart.
        Files.writeString(Worlds.GAME_DIR.resolve("config/zakarumtweaks-client.toml"), "[visuals]\nenableRedOverworldSky = " + on + "\n");
        ModLoader.loadConfigs(Worlds.GAME_DIR);
    }

    @Test
    void flashIsWhiteThirtyTicksThenFadesAndWaitsWhilePaused() {
        server = Worlds.start();
        ServerPlayer player = server.login("Flash");
        server.m_129880_(Level.f_46428_).setDayTime(6000);
        server.tick();
        // The colour of pixel (0, 0) before the flash is the reference that the fade must return
        // to.
        int sky = MC.render(0).getRGB(0, 0);
        ModNetworking.sendFlashTo(player);
        // 50 ticks while paused, then 30 unpaused ticks before the frame is fully white, which
        // shows paused ticks do not count toward the flash.
        MC.setPaused(true);
        server.tick(50);
        MC.setPaused(false);
        server.tick(30);
        assertEquals(0xFFFFFFFF, MC.render(0).getRGB(0, 0));
        server.tick(5);
        // 5 ticks after the white frame the colour is halfway back to the sky, and after 10 ticks
        // it is the sky again, so the fade takes 10 ticks.
        assertMix(sky, 0xFFFFFF, 0.5, MC.render(0).getRGB(0, 0));
        server.tick(5);
        assertMix(sky, 0, 0, MC.render(0).getRGB(0, 0));
    }

    @Test
    void apocalypseMusicLoopsOnceHoweverOftenStartedAndStops() {
        server = Worlds.start();
        ServerPlayer player = server.login("Bard");
        go(player, "zakarumtweaks:apocalypse");
        // Starting the music twice must still leave one looping entry.
        ModNetworking.startApocalypseMusic(player);
        ModNetworking.startApocalypseMusic(player);
        assertEquals(List.of("apocalypse.phase_1 MUSIC"), playing());
        assertTrue(SOUNDS.getPlaying().get(0).isLooping());
        ModNetworking.stopApocalypseMusic(player);
        assertEquals(List.of(), playing());
    }

    /** A player who has seen the intro, so its lines and sounds don't mix in. */
    private ServerPlayer veteran(String name) {
        server.logout(server.login(name));
        // The second login returns a new player object. Only that object is used from here on.
        return server.login(name);
    }

    /** The frame is black but for the line, red prefix then white text, in the bottom quarter. */
    private static void assertSubtitle(String line) {
        BufferedImage frame = MC.render(0);
        int left = frame.getWidth();
        int right = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                int c = frame.getRGB(x, y);
                // left ends at the lowest x holding the red prefix colour. right ends at the
                // highest x holding white, because x is the outer loop.
                left = c == 0xFFFF3333 ? Math.min(left, x) : left;
                right = c == -1 ? x : right;
                // Any pixel that is not black must lie below three quarters of the height and be
                // either the prefix red or white.
                assertTrue(c == 0xFF000000 || y > frame.getHeight() * 3 / 4 && (c == 0xFFFF3333 || c == -1));
            }
        }
        // The lit span must match the width that MC.f_91062_ gives for the prefixed line, within 2
        // pixels.
        assertEquals(MC.f_91062_.m_92895_("?????: " + line), right - left + 1, 2);
    }

    @Test
    void revelationsCinematicDarkensSpeaksFadesThenPlaysEntryAndLaterLines() {
        server = Worlds.start();
        ServerPlayer player = veteran("Seer");
        go(player, "zakarumtweaks:revelations");
        int chat = MC.getChat().size();
        ModNetworking.startRevelationsCinematic(player);
        // Silence for 99 ticks. The first voice line and its subtitle start on tick 100, and the
        // second subtitle shows at tick 140.
        server.tick(99);
        assertEquals(List.of(), playing());
        server.tick();
        assertEquals(List.of("revelations.dialogue8 VOICE"), playing());
        assertSubtitle("This is your last chance.");
        server.tick(40);
        assertSubtitle("And... Welcome to my Timeline.");
        // At tick 270 the pixel where the hotbar is drawn matches the corner, so the hotbar is
        // still covered.
        server.tick(130);
        BufferedImage fading = MC.render(0);
        int hotbarX = fading.getWidth() / 2;
        int hotbarY = fading.getHeight() - 5;
        assertEquals(fading.getRGB(0, 0), fading.getRGB(hotbarX, hotbarY));
        server.tick(50);
        BufferedImage after = MC.render(0);
        // At tick 320 the corner seen at 270 was halfway between the later frame and black, and
        // the hotbar pixel is now drawn as 0xFF555555. By then dialogue9 and the entry music are
        // playing alongside dialogue8.
        assertMix(after.getRGB(0, 0), 0, 0.5, fading.getRGB(0, 0));
        assertEquals(0xFF555555, after.getRGB(hotbarX, hotbarY));
        assertEquals(List.of("revelations.dialogue8 VOICE", "revelations.dialogue9 VOICE", "revelations.entry MUSIC"), playing());
        // No chat line arrives until tick 920. One arrives by 1020 and a second by 1120, each with
        // its voice at positions 3 and 4 of the playing list.
        server.tick(600);
        assertEquals(chat, MC.getChat().size());
        server.tick(100);
        assertEquals(chat + 1, MC.getChat().size());
        server.tick(100);
        assertEquals(List.of("?????: At last, the time has come for us to meet again after so long.",
                "?????: You must find the secret cabin, and once you're inside... you'll find something very familiar."),
                MC.getChat().subList(chat, MC.getChat().size()).stream().map(Component::getString).toList());
        assertEquals(List.of("revelations.dialogue10 VOICE", "revelations.dialogue11 VOICE"), playing().subList(3, 5));
    }

    @Test
    void abstractionDiscStopsAndRefusesMusicUntilItEnds() {
        server = Worlds.start();
        ServerPlayer player = server.login("Dj");
        go(player, "minecraft:the_end");
        // Game music is requested before the disc and again after it. Only the disc is left
        // playing, so the disc both stopped the first request and refused the second.
        SOUNDS.m_120367_(SimpleSoundInstance.m_119745_(GAME_MUSIC));
        player.m_284548_().m_6263_(null, 0.5D, 64.0D, 0.5D, ZakarumTweaks.MUSIC_DISC_ABSTRACTION_SOUND.get(), SoundSource.RECORDS, 4.0F, 1.0F);
        SOUNDS.m_120367_(SimpleSoundInstance.m_119745_(GAME_MUSIC));
        assertEquals(List.of("music_disc.abstraction RECORDS"), playing());
        // Once the record source is stopped and a tick has passed, game music is accepted again.
        SOUNDS.m_120386_(null, SoundSource.RECORDS);
        server.tick();
        SOUNDS.m_120367_(SimpleSoundInstance.m_119745_(GAME_MUSIC));
        assertEquals(List.of("music.game MUSIC"), playing());
    }

    @Test
    void customMusicTakesOverworldAndNetherMusicAndReturnsAfterSilence() {
        server = Worlds.start();
        ServerPlayer player = veteran("Muse");
        SOUNDS.m_120367_(SimpleSoundInstance.m_119745_(GAME_MUSIC));
        // Two requests for game music in the login level yield a single custom_overworld_music
        // entry.
        SOUNDS.m_120367_(SimpleSoundInstance.m_119745_(GAME_MUSIC));
        assertEquals(List.of("custom_overworld_music MUSIC"), playing());
        SOUNDS.m_120386_(null, SoundSource.MUSIC);
        // After music stops, nothing plays for 5999 ticks, and the custom track comes back on tick
        // 6000.
        server.tick(5999);
        assertEquals(List.of(), playing());
        server.tick();
        assertEquals(List.of("custom_overworld_music MUSIC"), playing());
        SOUNDS.m_120386_(null, SoundSource.MUSIC);
        go(player, "minecraft:the_nether");
        SOUNDS.m_120367_(SimpleSoundInstance.m_119745_(GAME_MUSIC));
        assertEquals(List.of("custom_nether_music MUSIC"), playing());
        SOUNDS.m_120386_(null, SoundSource.MUSIC);
        // In the End the request passes through as plain music.game, so only the overworld and the
        // Nether are replaced.
        go(player, "minecraft:the_end");
        SOUNDS.m_120367_(SimpleSoundInstance.m_119745_(GAME_MUSIC));
        assertEquals(List.of("music.game MUSIC"), playing());
    }

    @Test
    void redSkyBlendsOverworldFogOnlyInAirAndWhileEnabled() throws Exception {
        server = Worlds.start();
        ServerPlayer player = server.login("Sky");
        // 5999 plus the tick that follows gives day time 6000.
        server.m_129880_(Level.f_46428_).setDayTime(5999);
        server.tick();
        int on = MC.render(0).getRGB(0, 0);
        // With the camera in water the colour equals the colour with red sky turned off, so the
        // blend applies only in air.
        MC.getCamera().setFluid(FogType.WATER);
        int water = MC.render(0).getRGB(0, 0);
        MC.getCamera().setFluid(FogType.NONE);
        redSky(false);
        int off = MC.render(0).getRGB(0, 0);
        assertEquals(off, water);
        // noon: the red sky colour is its day colour, 224 35 48
        assertMix(off, 0xE02330, 0.75, on);
        go(player, "minecraft:the_nether");
        // In the Nether, turning the option on leaves the frame unchanged.
        off = MC.render(0).getRGB(0, 0);
        redSky(true);
        assertEquals(off, MC.render(0).getRGB(0, 0));
    }

    private static JsonObject asset(String path) throws Exception {
        // Fails the test when the resource is missing. Only .json paths are parsed, and any other
        // path returns null after the existence check.
        var in = ClientTest.class.getResourceAsStream("/assets/zakarumtweaks/" + path);
        assertNotNull(in, path);
        return path.endsWith(".json") ? JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject() : null;
    }

    @Test
    void assetsCoverEverySoundAndItemTheModRegisters() throws Exception {
        server = Worlds.start();
        JsonObject sounds = asset("sounds.json");
        // The keys of sounds.json must be exactly the paths of the sound events registered under
        // the mod's id, no more and no fewer.
        assertEquals(ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(id -> id.getNamespace().equals(ZakarumTweaks.MODID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet()), sounds.keySet());
        for (String id : sounds.keySet()) {
            JsonObject sound = sounds.getAsJsonObject(id).getAsJsonArray("sounds").get(0).getAsJsonObject();
            // Only the first entry of each sound is checked, both for its .ogg file and for its
            // stream flag.
            asset("sounds/" + new ResourceLocation(sound.get("name").getAsString()).getPath() + ".ogg");
            // Only music_disc.abstraction may be streamed, and it must be.
            assertEquals(id.equals("music_disc.abstraction"), sound.has("stream") && sound.get("stream").getAsBoolean(), id);
        }
        JsonObject lang = asset("lang/en_us.json");
        assertTrue(lang.has("itemGroup.zakarumtweaks") && lang.has("item.zakarumtweaks.music_disc_abstraction.desc"));
        // Every item under the mod's id needs a lang key, an item model, and the .png named by the
        // model's layer0 texture.
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            if (!id.getNamespace().equals(ZakarumTweaks.MODID)) continue;
            assertTrue(lang.has("item.zakarumtweaks." + id.getPath()), id.toString());
            String texture = asset("models/item/" + id.getPath() + ".json").getAsJsonObject("textures").get("layer0").getAsString();
            asset("textures/" + new ResourceLocation(texture).getPath() + ".png");
        }
    }
}
