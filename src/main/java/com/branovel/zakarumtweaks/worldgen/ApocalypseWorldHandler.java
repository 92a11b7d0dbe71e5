/*
 * Builds a floating island around the origin of the apocalypse dimension and lands arriving
 * players on it. On a server-side arrival, the block at (0, 64, 0) is checked. If it is air,
 * generateCustomIsland fills a noise-shaped disc of stone topped by a surface block, with
 * scattered roots and obsidian spikes. The player is then moved onto the highest motion-blocking
 * block above the origin, and their motion is reset. SimplexNoise, seeded from the level's random
 * source, supplies every shape offset.
 */
package com.branovel.zakarumtweaks.worldgen;

import com.branovel.zakarumtweaks.item.ZakaStarItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * ApocalypseWorldHandler - Genera un'isola custom per la dimensione apocalypse
 * quando il player vi entra e il centro dell'isola è ancora vuoto.
 *
 * Caratteristiche:
 * - Raggio base 64 blocchi, con bordi deformati dal rumore
 * - Solo abysmal_fronds (erba) sopra
 * - Radici sparse sul terreno
 * - Spuntoni di obsidiana
 * - Corpo in End Stone
 */
@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class ApocalypseWorldHandler {

    /**
     * These set the island's centre and base radius; noise widens or narrows the radius per
     * column.
     */
    private static final int RADIUS = 64;
    private static final int CENTER_X = 0;
    private static final int CENTER_Y = 64;
    private static final int CENTER_Z = 0;

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!event.getTo().equals(ZakaStarItem.APOCALYPSE_KEY)) return;
        ServerPlayer player = (ServerPlayer) event.getEntity();

        ServerLevel level = player.m_284548_();

        // Se l'isola non è già stata generata, genera la custom island
        if (level.m_8055_(new BlockPos(CENTER_X, CENTER_Y, CENTER_Z)).m_60795_()) {
            generateCustomIsland(level);
        }

        // Teletrasporta il player in cima all'isola (x=0, z=0)
        BlockPos topPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(CENTER_X, 0, CENTER_Z));
        // Adding 0.5 to x and z places the player in the middle of block column (0, 0) rather than
        // on its corner.
        double targetX = 0.5;
        double targetY = topPos.m_123342_();
        double targetZ = 0.5;

        player.m_8999_(level, targetX, targetY, targetZ,
                player.m_146908_(), player.m_146909_());

        // Reset velocità e prevenzione caduta
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.f_19864_ = true;
    }

    /**
     * Genera l'isola personalizzata attorno al centro.
     * Utilizza il rumore Simplex per frastagliare i bordi e le rocce.
     */
    private static void generateCustomIsland(ServerLevel level) {
        RandomSource random = level.m_213780_();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // If the eldritch_end block is not registered, the lookup yields Blocks.f_50016_, which is
        // treated as missing, so the vanilla fallback block is used instead. The roots lookup
        // below follows the same rule.
        Block abyssalFronds = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("eldritch_end", "abysmal_fronds"));
        BlockState grassState = (abyssalFronds != Blocks.f_50016_) ? abyssalFronds.m_49966_() : Blocks.f_50141_.m_49966_();

        Block abyssalRoots = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("eldritch_end", "abysmal_roots"));
        BlockState dirtState = (abyssalRoots != Blocks.f_50016_) ? abyssalRoots.m_49966_() : Blocks.f_50034_.m_49966_();

        BlockState stoneState = Blocks.f_50259_.m_49966_();
        BlockState obsidianState = Blocks.f_50080_.m_49966_();

        // ── Simplex Noise (Inline) ──────────────────────────────────────
        final SimplexNoise noise = new SimplexNoise(random.m_188505_());

        // Ten extra blocks on each side give the noise room to push the edge past RADIUS, so the
        // loop scans a 149 by 149 square from -74 to 74.
        int buffer = RADIUS + 10;

        for (int x = -buffer; x <= buffer; x++) {
            for (int z = -buffer; z <= buffer; z++) {
                double dist = Math.sqrt(x * x + z * z);

                // Deformazione dei bordi con rumore armonico
                double noiseVal = noise.eval(x * 0.04, z * 0.04) * 12.0 + noise.eval(x * 0.1, z * 0.1) * 4.0;
                double effectiveRadius = RADIUS + noiseVal;

                if (dist <= effectiveRadius) {
                    double hNorm = dist / effectiveRadius;
                    // Spessore extra verso il basso (stalattiti)
                    double mountainNoise = Math.max(0, noise.eval(x * 0.15, z * 0.15)) * 18.0;
                    // Thickness falls from 28 at the centre to 0 at the edge, plus up to 18 from
                    // the positive part of a third noise. For example, dist 16 with effective
                    // radius 64 gives hNorm 0.25 and square root 0.5, so 14 blocks before the
                    // mountain term.
                    int thickness = (int)((1.0 - Math.pow(hNorm, 0.5)) * 28 + mountainNoise);

                    // Variazione di altezza della superficie
                    int surfaceY = CENTER_Y + (int)(noise.eval(x * 0.05, z * 0.05) * 2.0);
                    int startY = surfaceY - thickness;

                    for (int y = startY; y < surfaceY; y++) {
                        mutablePos.m_122178_(CENTER_X + x, y, CENTER_Z + z);
                        level.m_7731_(mutablePos, stoneState, 2);
                    }

                    // Top surface: erba
                    mutablePos.m_122178_(CENTER_X + x, surfaceY, CENTER_Z + z);
                    level.m_7731_(mutablePos, grassState, 2);

                    // Radici aggiuntive
                    if (random.m_188501_() < 0.12f && (x != 0 || z != 0)) {
                        mutablePos.m_122178_(CENTER_X + x, surfaceY + 1, CENTER_Z + z);
                        level.m_7731_(mutablePos, dirtState, 2);
                    }

                    // ── Spuntoni ───────────────────────────────────────────────
                    if (random.m_188501_() < 0.005f && Math.abs(x) > 3 && Math.abs(z) > 3) {
                        int spikeHeight = 4;
                        for (int h = 1; h <= spikeHeight; h++) {
                            mutablePos.m_122178_(CENTER_X + x, surfaceY + h, CENTER_Z + z);
                            level.m_7731_(mutablePos, obsidianState, 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Implementazione minimale di Simplex noise 2D.
     */
    private static class SimplexNoise {
        /**
         * This array holds the shuffled 0..255 permutation twice, so a lookup such as ii + 1 +
         * p[jj + 1] reaches at most 255 + 1 + 255 = 511 without wrapping.
         */
        private final int[] p = new int[512];
        /**
         * These are the skew and unskew factors for the triangular grid: F2 is about 0.366 and G2
         * about 0.211.
         */
        private static final double F2 = 0.5 * (Math.sqrt(3.0) - 1.0);
        private static final double G2 = (3.0 - Math.sqrt(3.0)) / 6.0;

        public SimplexNoise(long seed) {
            RandomSource rand = RandomSource.m_216335_(seed);
            int[] perm = new int[256];
            for (int i = 0; i < 256; i++) perm[i] = i;
            // This is a Fisher-Yates shuffle: j is drawn from i to 255 and swapped into place, so
            // each seed gives one fixed permutation.
            for (int i = 0; i < 256; i++) {
                int j = rand.m_188503_(256 - i) + i;
                int tmp = perm[i];
                perm[i] = perm[j];
                perm[j] = tmp;
            }
            for (int i = 0; i < 512; i++) {
                p[i] = perm[i & 255];
            }
        }

        public double eval(double xin, double yin) {
            double n0, n1, n2;
            // Skewing the input and flooring picks the grid cell; t then unskews the cell origin,
            // so x0 and y0 are the offset from its first corner.
            double s = (xin + yin) * F2;
            int i = fastfloor(xin + s);
            int j = fastfloor(yin + s);
            double t = (i + j) * G2;
            double X0 = i - t;
            double Y0 = j - t;
            double x0 = xin - X0;
            double y0 = yin - Y0;

            int i1, j1;
            if (x0 > y0) { i1 = 1; j1 = 0; }
            else { i1 = 0; j1 = 1; }

            double x1 = x0 - i1 + G2;
            double y1 = y0 - j1 + G2;
            double x2 = x0 - 1.0 + 2.0 * G2;
            double y2 = y0 - 1.0 + 2.0 * G2;

            int ii = i & 255;
            int jj = j & 255;

            // Each corner adds (0.5 - r²)^4 times its gradient dot product, and adds nothing once
            // the point lies farther than about 0.707 from it.
            double t0 = 0.5 - x0*x0 - y0*y0;
            if (t0 < 0) n0 = 0.0;
            else {
                n0 = Math.pow(t0, 4.0) * grad(p[ii + p[jj]], x0, y0);
            }

            double t1 = 0.5 - x1*x1 - y1*y1;
            if (t1 < 0) n1 = 0.0;
            else {
                n1 = Math.pow(t1, 4.0) * grad(p[ii + i1 + p[jj + j1]], x1, y1);
            }

            double t2 = 0.5 - x2*x2 - y2*y2;
            if (t2 < 0) n2 = 0.0;
            else {
                n2 = Math.pow(t2, 4.0) * grad(p[ii + 1 + p[jj + 1]], x2, y2);
            }

            return 70.0 * (n0 + n1 + n2);
        }

        private static int fastfloor(double x) {
            int xi = (int) x;
            // A cast truncates toward zero, so negative values need one subtracted: -1.3 casts to
            // -1, which is above -1.3, giving -2.
            return x < xi ? xi - 1 : xi;
        }

        private static double grad(int hash, double x, double y) {
            // The low three hash bits pick one of eight gradients: bit 2 swaps x and y, and bits 0
            // and 1 flip signs. For example, hash 5 gives x - y.
            int h = hash & 7;
            double u = h < 4 ? x : y;
            double v = h < 4 ? y : x;
            return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
        }
    }
}
