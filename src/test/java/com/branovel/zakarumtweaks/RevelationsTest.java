/*
 * Covers the Revelations level. The tests check its sky effects, and the region map copied into
 * the save folder once per world with a marker file and never over regions already present. They
 * also check the chest with a star and a note placed once per world, and the six voiced lines
 * played once per player after taking the star. The remaining checks cover block protection that
 * applies only in this level, and a seabed feature that changes one chunk according to the seed.
 * enter puts a player a little under two blocks from CHEST.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovel.zakarumtweaks.client.RevelationsSkyEffects;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;

class RevelationsTest {

    private static final BlockPos CHEST = new BlockPos(-690, 67, 401);

    private static ServerPlayer enter(MinecraftServer server, String name) {
        ServerPlayer player = server.login(name);
        player.m_8999_(server.m_129880_(Worlds.REVELATIONS), -690.5D, 68.0D, 399.5D, 0.0F, 0.0F);
        return player;
    }

    private static List<String> dialogue(ServerPlayer player) {
        return Worlds.sounds(player).stream().filter(id -> id.startsWith("zakarumtweaks:revelations.dialogue")).toList();
    }

    @Test
    void dimensionIsMadeFromItsDataAndDrawnWithItsOwnSkyEffects() {
        MinecraftServer server = Worlds.start();
        DimensionSpecialEffects effects = DimensionSpecialEffects.forType(server.m_129880_(Worlds.REVELATIONS).effects());
        assertInstanceOf(RevelationsSkyEffects.class, effects);
        // The effects return their input vector unchanged, and m_5781_(0, 0) is false.
        assertEquals(new Vec3(0.2D, 0.3D, 0.4D), effects.m_5927_(new Vec3(0.2D, 0.3D, 0.4D), 0.0F));
        assertFalse(effects.m_5781_(0, 0));
        server.stop();
    }

    @Test
    void mapIsInstalledOnceAndNeverOverRegionsAlreadyThere() throws IOException {
        Path game = Worlds.newDir();
        Path region = game.resolve("saves/world/dimensions/zakarumtweaks/revelations/region");
        MinecraftServer.start(game).stop();
        // The installed r.0.0.mca holds 8192 bytes, and the marker sits beside the region folder.
        assertEquals(8192, Files.readAllBytes(region.resolve("r.0.0.mca")).length);
        assertTrue(Files.exists(region.resolveSibling(".zakarumtweaks_map_v1")));
        // The marker makes a second start do nothing, so a region removed since stays removed.
        Files.delete(region.resolve("r.0.0.mca"));
        MinecraftServer.start(game).stop();
        assertFalse(Files.exists(region.resolve("r.0.0.mca")));

        Path own = Worlds.newDir();
        Path ownRegion = own.resolve("saves/world/dimensions/zakarumtweaks/revelations/region");
        Files.createDirectories(ownRegion);
        // One region file already there is enough to skip the install: the folder keeps only that
        // file and gets no marker.
        Files.write(ownRegion.resolve("r.3.-1.mca"), new byte[8192]);
        MinecraftServer.start(own).stop();
        try (Stream<Path> files = Files.list(ownRegion)) {
            assertEquals(List.of(ownRegion.resolve("r.3.-1.mca")), files.toList());
        }
        assertFalse(Files.exists(ownRegion.resolveSibling(".zakarumtweaks_map_v1")));

        // A failed install stops the start instead of going on without the map.
        Path broken = Worlds.newDir();
        Path brokenRegion = broken.resolve("saves/world/dimensions/zakarumtweaks/revelations/region");
        Files.createDirectories(brokenRegion.getParent());
        // Putting a plain file where the region folder belongs makes the install fail, and the
        // start throws IllegalStateException.
        Files.writeString(brokenRegion, "not a folder");
        assertThrows(IllegalStateException.class, () -> MinecraftServer.start(broken));
    }

    @Test
    void chestIsPlacedOncePerWorldAcrossRestarts() {
        Path game = Worlds.newDir();
        MinecraftServer server = MinecraftServer.start(game);
        ServerLevel level = server.m_129880_(Worlds.REVELATIONS);
        // The chest is placed on the first tick, facing SOUTH, with the star in slot 13 and a
        // named Items.f_42516_ in slot 14.
        server.tick();
        assertTrue(level.m_8055_(CHEST).m_60713_(Blocks.f_50087_));
        assertEquals(Direction.SOUTH, level.m_8055_(CHEST).getValue(ChestBlock.f_51478_));
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(CHEST);
        assertTrue(chest.m_8020_(13).m_150930_(ZakarumTweaks.REVELATION_STAR.get()));
        ItemStack paper = chest.m_8020_(14);
        assertTrue(paper.m_150930_(Items.f_42516_));
        assertEquals("COME TO THE OTHER SIDE OF THE ISLAND...", paper.getHoverName().getString());
        assertEquals(List.of(ChatFormatting.RED, ChatFormatting.BOLD), paper.getHoverName().getStyle());
        server.stop();

        MinecraftServer again = MinecraftServer.start(game);
        // After a restart of the same folder and 41 ticks, the chest position reports m_60795_, so
        // the chest is not placed a second time.
        again.tick(41);
        assertTrue(again.m_129880_(Worlds.REVELATIONS).m_8055_(CHEST).m_60795_());
        again.stop();
    }

    @Test
    void takingTheStarPlaysSixLinesOncePerPlayerUnlessTheyLeave() {
        MinecraftServer server = Worlds.start();
        server.tick();
        ChestBlockEntity chest = (ChestBlockEntity) server.m_129880_(Worlds.REVELATIONS).m_7702_(CHEST);
        ItemStack star = chest.m_8020_(13);
        ServerPlayer seer = enter(server, "StarSeer");

        // Closing with the chest's star left in it (though another came to the inventory), or taking it
        // but not into the inventory, starts nothing.
        seer.f_36096_ = new ChestMenu(chest);
        server.tick();
        seer.m_150109_().f_35974_.set(1, new ItemStack(star.m_41720_()));
        server.tick();
        seer.f_36096_ = seer.inventoryMenu;
        server.tick(60);
        seer.m_150109_().f_35974_.set(1, ItemStack.EMPTY);
        // The star is taken out of the chest but not kept in the inventory. That starts nothing
        // either.
        takeStar(server, seer, chest, star, false);
        server.tick(60);
        assertEquals(List.of(), dialogue(seer));

        List<String> lines = new ArrayList<>();
        for (int n = 12; n <= 17; n++) lines.add("zakarumtweaks:revelations.dialogue" + n);
        takeStar(server, seer, chest, star, true);
        // takeStar already ticked 3 times. The first line comes 39 ticks later, and all six have
        // played within the next 1200 ticks.
        server.tick(38);
        assertEquals(List.of(), dialogue(seer));
        server.tick();
        assertEquals(lines.subList(0, 1), dialogue(seer));
        server.tick(1200);
        assertEquals(lines, dialogue(seer));
        // Taking the star a second time adds no lines, because each player hears them once.
        takeStar(server, seer, chest, star, true);
        server.tick(1200);
        assertEquals(lines, dialogue(seer));

        ServerPlayer leaver = enter(server, "StarLeaver");
        takeStar(server, leaver, chest, star, true);
        server.tick(39);
        assertEquals(lines.subList(0, 1), dialogue(leaver));
        leaver.m_8999_(server.m_129880_(Level.f_46428_), 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        server.tick();
        leaver.m_8999_(server.m_129880_(Worlds.REVELATIONS), -690.5D, 68.0D, 399.5D, 0.0F, 0.0F);
        server.tick(1200);
        assertEquals(lines.subList(0, 1), dialogue(leaver));
        server.stop();
    }

    /** Opens the chest, takes the star out of it (kept in the inventory or not), closes it and ticks once. */
    private static void takeStar(MinecraftServer server, ServerPlayer player, ChestBlockEntity chest, ItemStack star, boolean keep) {
        // The star is put back in slot 13 and inventory slot 0 is cleared, so every call starts
        // from the same state. The ticks between steps let per-tick checks see the chest open with
        // the star, open without it, and then closed.
        chest.m_6836_(13, star);
        player.m_150109_().f_35974_.set(0, ItemStack.EMPTY);
        player.f_36096_ = new ChestMenu(chest);
        server.tick();
        chest.m_6836_(13, ItemStack.EMPTY);
        player.m_150109_().f_35974_.set(0, keep ? star : ItemStack.EMPTY);
        server.tick();
        player.f_36096_ = player.inventoryMenu;
        server.tick();
    }

    @Test
    void revelationsBlocksAreProtectedAndNoOtherLevels() {
        MinecraftServer server = Worlds.start();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        ServerLevel revelations = server.m_129880_(Worlds.REVELATIONS);
        ServerPlayer player = enter(server, "Warden");
        BlockPos pos = new BlockPos(1, 60, 1);
        // A survival break in Revelations is cancelled, a creative break there is not, and a
        // survival break in the level stored as overworld is not.
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(revelations, pos, Blocks.f_50069_.m_49966_(), player)));
        player.setGameMode(GameType.CREATIVE);
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(revelations, pos, Blocks.f_50069_.m_49966_(), player)));
        player.setGameMode(GameType.SURVIVAL);

        for (ServerLevel level : List.of(revelations, overworld)) {
            List<BlockPos> blocks = new ArrayList<>(List.of(pos));
            MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, blocks));
            EntityMobGriefingEvent griefing = new EntityMobGriefingEvent(new Mob(null, level));
            MinecraftForge.EVENT_BUS.post(griefing);
            // Only in Revelations is the explosion's block list emptied and the mob-griefing
            // result set to DENY. The level stored as overworld keeps the block and DEFAULT.
            assertEquals(level == revelations ? List.of() : List.of(pos), blocks);
            assertEquals(level == revelations ? Event.Result.DENY : Event.Result.DEFAULT, griefing.getResult());
        }
        player.m_8999_(overworld, 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(overworld, pos, Blocks.f_50069_.m_49966_(), player)));
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void seabedTurnsTheChunksGrassAtY60ToSandOrDirtBySeed() {
        MinecraftServer server = Worlds.start();
        Feature<NoneFeatureConfiguration> seabed = (Feature<NoneFeatureConfiguration>)
                BuiltInRegistries.FEATURE.getValue(new ResourceLocation("zakarumtweaks", "revelations_seabed"));
        // The layout depends only on the seed: seed 42 gives the same result in the level stored
        // as overworld and in Revelations, and seed 43 gives a different one.
        server.seed = 42L;
        String placed = placeSeabed(seabed, server.m_129880_(Level.f_46428_));
        assertEquals(placed, placeSeabed(seabed, server.m_129880_(Worlds.REVELATIONS)));
        server.seed = 43L;
        assertNotEquals(placed, placeSeabed(seabed, server.m_129880_(Level.f_46429_)));

        // Only chunk (-1, 2) changes, whichever of its positions the feature is placed at.
        StringBuilder chunk = new StringBuilder();
        for (int i = 0; i < placed.length(); i++) {
            // The index is undone in placeSeabed's loop order, with x outer and 48 z values each.
            // For example, i = 1080 gives x = 22 - 32 = -10 and z = 24 + 16 = 40, which is inside
            // the chunk.
            int x = i / 48 - 32;
            int z = i % 48 + 16;
            if (x >= -16 && x < 0 && z >= 32 && z < 48) chunk.append(placed.charAt(i));
            else assertEquals('g', placed.charAt(i), x + ", " + z);
        }
        // Inside the chunk the string runs 16 z values per x, so index 7 × 16 + 8 is x = -9, z =
        // 40. That is the stone set by placeSeabed, which the feature leaves alone.
        assertEquals('x', chunk.charAt(7 * 16 + 8));
        // Sand and dirt both appear, and some grass stays, so the choice varies per column.
        assertTrue(chunk.indexOf("s") >= 0 && chunk.indexOf("d") >= 0 && chunk.indexOf("g") >= 0, chunk.toString());
        server.stop();
    }

    /** Lays grass at y 60 over chunk (-1, 2) and the chunks around it, with one stone, places at -5, 37; g s d x per column. */
    private static String placeSeabed(Feature<NoneFeatureConfiguration> seabed, ServerLevel level) {
        // x from -32 to 15 and z from 16 to 63 cover chunk (-1, 2) and its eight neighbours, 2304
        // columns in all. The placement point (-5, 70, 37) lies inside that chunk.
        for (int x = -32; x < 16; x++) {
            for (int z = 16; z < 64; z++) level.m_46597_(new BlockPos(x, 60, z), Blocks.f_50493_.m_49966_());
        }
        level.m_46597_(new BlockPos(-9, 60, 40), Blocks.f_50069_.m_49966_());
        // The feature must report success. Afterwards each column at y 60 is read in the same
        // x-then-z order that the test decodes.
        assertTrue(seabed.m_142674_(new FeaturePlaceContext<>(level, new BlockPos(-5, 70, 37), NoneFeatureConfiguration.INSTANCE)));
        StringBuilder columns = new StringBuilder();
        for (int x = -32; x < 16; x++) {
            for (int z = 16; z < 64; z++) {
                Block block = level.m_8055_(new BlockPos(x, 60, z)).getBlock();
                columns.append(block == Blocks.f_50493_ ? 'g' : block == Blocks.f_50135_ ? 's' : block == Blocks.f_50599_ ? 'd' : 'x');
            }
        }
        return columns.toString();
    }
}
