/*
 * Changes the blocks at height 60 within the 16-by-16 area that contains the placement origin.
 * Where a position holds the block stored as grass, a hash of the stored seed and the column's x
 * and z selects the sand state, the dirt state, or no change. Because no other input feeds the
 * hash, each column gets the same result whenever it is generated. The nested Registration class
 * registers one instance under zakarumtweaks:revelations_seabed.
 */
package com.branovel.zakarumtweaks.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

public class RevelationsSeabedFeature extends Feature<NoneFeatureConfiguration> {

    public RevelationsSeabedFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        int seaY = 60;

        // Clearing the low four bits rounds down to a multiple of 16. For example, 37 & ~15 gives
        // 32, and -5 & ~15 gives -16, so negative coordinates still align to their own area.
        int startX = context.m_159777_().m_123341_() & ~15;
        int startZ = context.m_159777_().m_123343_() & ~15;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        BlockState grass = Blocks.f_50493_.m_49966_();
        BlockState sand = Blocks.f_50135_.m_49966_();
        BlockState dirt = Blocks.f_50599_.m_49966_();

        long seed = level.m_7328_();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int targetX = startX + x;
                int targetZ = startZ + z;

                // The mutable position is reused for every column, so the read and the optional
                // write both use the same x, 60, z.
                mutable.m_122178_(targetX, seaY, targetZ);
                BlockState existingBlock = level.m_8055_(mutable);

                // Any other block at this height is left untouched.
                if (existingBlock.m_60713_(Blocks.f_50493_)) {
                    // Deterministic per-column hash from the world seed and coordinates
                    long hash = seed;
                    hash ^= (long) targetX * 341873128712L;
                    hash ^= (long) targetZ * 132897987541L;
                    hash ^= hash >>> 33;
                    hash *= -49064778989728563L;
                    hash ^= hash >>> 33;
                    hash *= -4265267296055464877L;
                    hash ^= hash >>> 33;

                    // An unsigned remainder keeps the result in 0..2 even when the mixed hash is
                    // negative.
                    int rnd = (int) Long.remainderUnsigned(hash, 3L);

                    BlockState toPlace;
                    if (rnd == 0) {
                        toPlace = sand;
                    } else if (rnd == 1) {
                        toPlace = dirt;
                    } else {
                        toPlace = grass;
                    }

                    // The third outcome skips the write, since the position already holds that
                    // block.
                    if (toPlace != grass) {
                        level.m_7731_(mutable, toPlace, 2);
                    }
                }
            }
        }

        // This returns true even when no block was changed.
        return true;
    }

    @Mod.EventBusSubscriber(modid = "zakarumtweaks", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void registerFeatures(RegisterEvent event) {
            event.register(Registries.f_256833_, helper -> {
                helper.register(new ResourceLocation("zakarumtweaks", "revelations_seabed"), new RevelationsSeabedFeature());
            });
        }
    }
}
