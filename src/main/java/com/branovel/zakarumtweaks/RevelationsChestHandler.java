/*
 * Places a single stocked chest in the revelations dimension once per world. The level tick
 * handler tries about once a second: it sets a south-facing chest at a fixed position and fills
 * two slots with the revelation star and a named paper. It then records completion in
 * ChestSavedData so the work is not repeated in that world. A failed precondition simply returns,
 * and the placement is retried on a later attempt.
 */
package com.branovel.zakarumtweaks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class RevelationsChestHandler {

    private static final ResourceLocation REVELATIONS_ID = new ResourceLocation("zakarumtweaks", "revelations");
    private static final BlockPos CHEST_POS = new BlockPos(-690, 67, 401);
    private static final ResourceLocation STAR_ID = new ResourceLocation("zakarumtweaks", "revelation_star");
    /**
     * In a 27-slot chest, slot 13 is the centre of the middle row and slot 14 is the one to its
     * right.
     */
    private static final int STAR_SLOT = 13;
    private static final int PAPER_SLOT = 14;
    private static final String DATA_NAME = "zakarumtweaks_revelations_chest";

    private RevelationsChestHandler() { }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        if (!level.m_46472_().m_135782_().equals(REVELATIONS_ID)) return;

        // Taking the level time modulo 20 gives one attempt every 20 ticks, for example at times
        // 0, 20 and 40.
        if (level.m_46467_() % 20 != 0) return;

        // Loads the saved flag from the level's data storage under DATA_NAME, or creates a new one
        // with generated set to false.
        ChestSavedData data = level.m_8895_().m_164861_(ChestSavedData::load, ChestSavedData::new, DATA_NAME);
        if (data.generated) return;

        if (!level.m_46805_(CHEST_POS)) return;

        Item starItem = ForgeRegistries.ITEMS.getValue(STAR_ID);
        // Nothing is placed until the star item resolves to a real item, so a chest is never
        // created without its star.
        if (starItem == null || starItem == Items.f_41852_) return;

        // Flag 3 both notifies neighbours and sends the change to clients.
        level.m_7731_(CHEST_POS, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), 3);

        BlockEntity be = level.m_7702_(CHEST_POS);
        // If no chest block entity is found, generated stays false and the chest is placed again
        // on the next attempt.
        if (!(be instanceof ChestBlockEntity chest)) return;

        ItemStack revelationStar = new ItemStack(starItem, 1);
        chest.m_6836_(STAR_SLOT, revelationStar);

        ItemStack paper = new ItemStack(Items.f_42516_, 1);
        paper.m_41714_(Component.m_237113_("COME TO THE OTHER SIDE OF THE ISLAND...")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        chest.m_6836_(PAPER_SLOT, paper);

        chest.m_6596_();

        // The flag is set only after both items are placed, so it means the chest was fully
        // stocked.
        data.generated = true;
        data.m_77762_();
    }

    public static class ChestSavedData extends SavedData {
        private boolean generated = false;

        /**
         * Reads the Generated flag back from the saved tag; the save method below writes the same
         * key.
         */
        public static ChestSavedData load(CompoundTag tag) {
            ChestSavedData data = new ChestSavedData();
            data.generated = tag.m_128471_("Generated");
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("Generated", generated);
            return tag;
        }
    }
}
