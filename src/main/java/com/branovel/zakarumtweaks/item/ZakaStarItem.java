package com.branovel.zakarumtweaks.item;

import com.branovel.zakarumtweaks.ApocalypseSequenceHandler;
import com.branovel.zakarumtweaks.ZakaStarSequenceHandler;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * ZakaStarItem - Quando usato, avvia una sequenza diversa a seconda della dimensione in cui si trova il player.
 */
public class ZakaStarItem extends Item {

    // Dimension key per "zakarumtweaks:apocalypse"
    public static final ResourceKey<Level> APOCALYPSE_KEY = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("zakarumtweaks", "apocalypse")
    );

    public ZakaStarItem(Properties properties) {
        super(properties);
    }

    /**
     * Exactly one sequence handler runs per use, chosen by the level's key. The item stack goes
     * back unchanged on every path, so nothing here consumes it.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // Funziona solo lato server
        if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {

            // Due tipi di sequenza:
            // - Apocalypse: se l'item è usato nella dimensione apocalypse
            // - ZakaStar: in qualsiasi altra dimensione
            boolean sequenceStarted;

            // equals compares the whole key, so a same-named dimension under another namespace
            // takes the ZakaStar branch.
            if (level.m_46472_().equals(APOCALYPSE_KEY)) {
                // Usato nella dimensione apocalypse
                sequenceStarted = ApocalypseSequenceHandler.startSequence(serverPlayer);
            } else {
                // Usato fuori dalla dimensione apocalypse
                sequenceStarted = ZakaStarSequenceHandler.startSequence(serverPlayer);
            }

            // Only a started sequence returns the first holder; a refused start, or a player
            // failing the ServerPlayer check, falls through to the other one below.
            if (sequenceStarted) {
                return InteractionResultHolder.m_19090_(itemStack);
            }
        }

        return InteractionResultHolder.m_19098_(itemStack);
    }
}
