/*
 * Checks how the apocalypse level treats players and the world, using a fresh server per test. The
 * first arrival builds an island once and sets the player on it. Going below the level returns the
 * player to the arrival point. Forge events for breaking, exploding, placing and spawning are
 * judged per level, and gliding fails in the apocalypse and Revelations levels except in creative.
 * The stopped and keepsGliding helpers run the same probe in any level, so the level stored as
 * overworld serves as the baseline.
 */
package com.branovel.zakarumtweaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovel.zakarumtweaks.item.ZakaStarItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import org.junit.jupiter.api.Test;

class ApocalypseWorldTest {

    private final MinecraftServer server = Worlds.start();
    private final ServerLevel overworld = server.m_129880_(Level.f_46428_);
    private final ServerLevel apocalypse = server.m_129880_(ZakaStarItem.APOCALYPSE_KEY);

    private Block block(int x, int y, int z) {
        return apocalypse.m_8055_(new BlockPos(x, y, z)).getBlock();
    }

    @Test
    void arrivingRaisesTheIslandOnceAndStandsThePlayerOnIt() {
        ServerPlayer player = server.login("islander");
        // f_19789_ and a downward delta movement are set before arrival, so the asserts can show
        // that arrival zeroes both.
        player.f_19789_ = 9.0F;
        player.m_20256_(new Vec3(0.0D, -2.0D, 0.0D));
        player.m_8999_(apocalypse, 0.5D, 70.0D, 0.5D, 0.0F, 0.0F);

        // The player asked for y 70 but ends at 65, directly on the island block at y 64.
        assertEquals(new Vec3(0.5D, 65.0D, 0.5D), new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertEquals(Vec3.f_82478_, player.getDeltaMovement());
        assertEquals(0.0F, player.f_19789_);
        assertEquals(List.of(Blocks.f_50141_, Blocks.f_50259_, Blocks.f_50259_), List.of(block(0, 64, 0), block(0, 63, 0), block(0, 40, 0)));
        List<Block> above = new ArrayList<>();
        // Scans 149 × 149 columns from y 64 to 70, 155,127 blocks, for both decoration blocks. The
        // check at x 75 then shows nothing of the island reaches past that square.
        for (int x = -74; x <= 74; x++)
            for (int z = -74; z <= 74; z++)
                for (int y = 64; y <= 70; y++)
                    above.add(block(x, y, z));
        assertTrue(above.contains(Blocks.f_50034_) && above.contains(Blocks.f_50080_), "roots and obsidian spikes");
        assertEquals(Blocks.f_50016_, block(75, 64, 0));

        // The block set at (0, 64, 0) between visits is still there after the second arrival, so
        // the island is built only on the first one.
        player.m_8999_(overworld, 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        apocalypse.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50069_.m_49966_());
        player.m_8999_(apocalypse, 0.5D, 70.0D, 0.5D, 0.0F, 0.0F);
        assertEquals(Blocks.f_50069_, block(0, 64, 0));
        server.stop();
    }

    @Test
    void theVoidSendsTheFallenBackToTheArrivalPoint() {
        ServerPlayer player = server.login("faller");
        // In the level stored as overworld, a y of -61 survives a tick unchanged, so the return
        // below the level applies only in the apocalypse.
        player.setPos(3.0D, -61.0D, 3.0D);
        server.tick();
        assertEquals(-61.0D, player.m_20186_(), "only in the Apocalypse");

        player.m_8999_(apocalypse, 0.5D, 70.0D, 0.5D, 0.0F, 0.0F);
        player.setPos(3.0D, -61.0D, 3.0D);
        // Even with f_19789_ at 80, the player is put back at the arrival point 0.5, 70, 0.5 and
        // f_19789_ is cleared.
        player.f_19789_ = 80.0F;
        server.tick();
        assertEquals(new Vec3(0.5D, 70.0D, 0.5D), new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertEquals(0.0F, player.f_19789_);
        server.stop();
    }

    /** Survival break, creative break, explosion, mob placing, natural spawn, event spawn: which the level stops. */
    private List<Boolean> stopped(ServerLevel level, ServerPlayer player) {
        BlockPos pos = new BlockPos(0, 60, 0);
        player.setGameMode(GameType.SURVIVAL);
        // Forge's post returns true when the event was cancelled. The same probe position is used
        // for all six checks.
        boolean survival = MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player));
        player.setGameMode(GameType.CREATIVE);
        boolean creative = MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player));
        ExplosionEvent.Detonate explosion = new ExplosionEvent.Detonate(level, new ArrayList<>(List.of(pos)));
        MinecraftForge.EVENT_BUS.post(explosion);
        // A bare Mob type created here lets the spawn checks run without relying on any registered
        // mob. Spawning counts as stopped when m_262496_ returns null.
        EntityType<Mob> type = new EntityType<>(Mob::new);
        boolean placed = MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, level.m_8055_(pos), new Mob(type, level)));
        return List.of(survival, creative, explosion.getAffectedBlocks().isEmpty(), placed,
                type.m_262496_(level, pos, MobSpawnType.NATURAL) == null, type.m_262496_(level, pos, MobSpawnType.EVENT) == null);
    }

    @Test
    void theApocalypseKeepsItsBlocksAndLetsOnlyEventSpawnsIn() {
        ServerPlayer player = server.login("griefer");
        assertEquals(List.of(false, false, false, false, false, false), stopped(overworld, player));
        player.m_8999_(apocalypse, 0.5D, 70.0D, 0.5D, 0.0F, 0.0F);
        // The apocalypse stops survival breaking, explosion damage, mob placing and natural
        // spawns, and lets creative breaking and event spawns through.
        assertEquals(List.of(true, false, true, true, true, false), stopped(apocalypse, player));
        server.stop();
    }

    private boolean keepsGliding(ServerPlayer player, ServerLevel level, GameType mode) {
        // Starting at y 100 leaves room to glide for a tick. The result is m_21255_ after one
        // server tick.
        player.m_8999_(level, 0.5D, 100.0D, 0.5D, 0.0F, 0.0F);
        player.setGameMode(mode);
        player.startFallFlying();
        server.tick();
        return player.m_21255_();
    }

    @Test
    void elytrasFailInTheApocalypseAndRevelationsButForCreative() {
        ServerPlayer player = server.login("glider");
        ServerLevel revelations = server.m_129880_(Worlds.REVELATIONS);
        // The same player is reused across all four probes, and each probe sets the level, game
        // mode and gliding again. Only the overworld in survival and the apocalypse in creative
        // keep gliding.
        assertEquals(List.of(true, false, true, false),
                List.of(keepsGliding(player, overworld, GameType.SURVIVAL), keepsGliding(player, apocalypse, GameType.SURVIVAL),
                        keepsGliding(player, apocalypse, GameType.CREATIVE), keepsGliding(player, revelations, GameType.ADVENTURE)));
        server.stop();
    }
}
