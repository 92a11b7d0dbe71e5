/*
 * Runs a one-time scripted move of a player into the APOCALYPSE_KEY dimension. startSequence
 * checks the player and puts a tick counter at 0 in activeSequences. onPlayerTick raises the
 * counter and, at fixed ticks, sends four voiced lines, applies blindness, then teleports the
 * player to 0.5, 70, 0.5. Completion is kept as the USED_KEY flag in the player's persistent data.
 * That flag is copied onto the new player after death, while logout and death clear any run still
 * in progress.
 */
package com.branovel.zakarumtweaks;

import com.branovel.zakarumtweaks.item.ZakaStarItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class ZakaStarSequenceHandler {

    /**
     * The flag is set only after the player is confirmed to be in the apocalypse dimension, so a
     * failed teleport leaves the sequence open to run again.
     */
    private static final String USED_KEY = "UsedZakaStarSequence";
    // Mantieni traccia dei player coinvolti
    private static final Map<UUID, Integer> activeSequences = new HashMap<>();

    /**
     * Returns true only when it queues the player. An unmet seals check gives a message and false;
     * an already-used flag or a run already in progress gives false with no message.
     */
    public static boolean startSequence(ServerPlayer player) {
        if (!SevenSealsDialogueHandler.hasUnlockedApocalypse(player)) {
            player.m_213846_(
                    Component.m_237113_("?????: ").m_130940_(ChatFormatting.RED)
                            .m_7220_(Component.m_237113_("The Seven Seals have not yet acknowledged your strength...").m_130940_(ChatFormatting.WHITE))
            );
            return false;
        }

        CompoundTag nbt = player.getPersistentData();
        if (nbt.m_128471_(USED_KEY)) {
            return false;
        }

        UUID uuid = player.m_20148_();
        if (activeSequences.containsKey(uuid)) return false;

        // The counter starts at 0, so the first line fires on the player's next END tick.
        activeSequences.put(uuid, 0);
        return true;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        if (event.player instanceof ServerPlayer player) {
            UUID uuid = player.m_20148_();
            Integer tickValue = activeSequences.get(uuid);
            if (tickValue == null) return;

            // Sospendi la sequenza mentre il player dorme
            if (player.m_5803_()) return; 

            // Each branch matches one exact count: lines at 0, 180, 360 and 540, which are 9
            // seconds apart at 20 ticks per second, blindness at 680 and the teleport at 740. The
            // counter goes up by one per tick, so it reaches every value; the ticks in between
            // only advance it.
            int tick = tickValue;

            // Sequenza dialoghi in 4 atti
            if (tick == 0) {
                player.m_213846_(
                        Component.m_237113_("?????:").m_130940_(ChatFormatting.RED).m_7220_(
                                Component.m_237113_(" The vessel you destroyed was a mere shadow... a vessel to test your feeble strength.").m_130940_(ChatFormatting.WHITE))
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ZakarumTweaks.APON_ZAKASTAR_1.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            else if (tick == 180) { // 9 secondi  
                player.m_213846_(
                        Component.m_237113_("?????:").m_130940_(ChatFormatting.RED).m_7220_(
                                Component.m_237113_(" Did you truly believe that flesh and mortal chains could bind my true essence?").m_130940_(ChatFormatting.WHITE))
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ZakarumTweaks.APON_ZAKASTAR_2.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            else if (tick == 360) { // 18 secondi 
                player.m_213846_(
                        Component.m_237113_("?????:").m_130940_(ChatFormatting.RED).m_7220_(
                                Component.m_237113_(" The Zaka Star is no trophy. It is the key that has just shattered my final seal.").m_130940_(ChatFormatting.WHITE))
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ZakarumTweaks.APON_ZAKASTAR_3.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            else if (tick == 540) { // 27 secondi 
                player.m_213846_(
                        Component.m_237113_("?????:").m_130940_(ChatFormatting.RED).m_7220_(
                                Component.m_237113_(" Prepare yourself, mortal. The true Revelation has only just begun.").m_130940_(ChatFormatting.WHITE))
                );
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ZakarumTweaks.APON_ZAKASTAR_4.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }

            // Applica Cecità II per 80 tick
            else if (tick == 680) { 
                // Lasts 80 ticks at amplifier 1, so from 680 it runs until 760 and still covers
                // the teleport at 740.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 1, false, false));
            }

            // Teletrasporto effettivo
            else if (tick == 740) {
                // Null when the server has no level for APOCALYPSE_KEY, which sends the error
                // message instead.
                ServerLevel targetLevel = player.m_20194_().m_129880_(ZakaStarItem.APOCALYPSE_KEY);

                if (targetLevel != null) {
                    // Only getPortalInfo is overridden: it gives a fixed arrival point and keeps
                    // the entity's own two rotation values.
                    player.changeDimension(targetLevel, new ITeleporter() {
                        @Override
                        public PortalInfo getPortalInfo(
                                Entity entity,
                                ServerLevel destWorld,
                                Function<ServerLevel, PortalInfo> defaultPortalInfo
                        ) {
                            // Forza il player a sbucare a 0.5, 70.0, 0.5
                            return new PortalInfo(
                                    new Vec3(0.5, 70.0, 0.5),
                                    Vec3.f_82478_, 
                                    entity.m_146908_(), 
                                    entity.m_146909_()
                            );
                        }
                    });

                    // SOLO QUI SALVIAMO IL DATO se il player è arrivato nella dimensione
                    if (player.m_9236_().m_46472_().equals(ZakaStarItem.APOCALYPSE_KEY)) {
                        // Reached only when the player's level key after changeDimension equals
                        // APOCALYPSE_KEY; otherwise the flag stays unset and startSequence can
                        // queue the player again.
                        player.getPersistentData().m_128379_(USED_KEY, true);
                        ZakarumTweaks.LOGGER.info("Zaka Star sequence completed for player {}", player.m_36316_().getName());
                    } else {
                        player.m_213846_(Component.m_237113_("The teleportation to Apocalypse failed. You may try again.").m_130940_(ChatFormatting.RED));
                    }
                } else {
                    player.m_213846_(Component.m_237113_("Errore: Dimensione zakarumtweaks:apocalypse non trovata! Verificare il file JSON in data/zakarumtweaks/dimension/apocalypse.json").m_130940_(ChatFormatting.RED));
                }
                // Rimuovi comunque dalla mappa attivi per fermare il ciclo
                activeSequences.remove(uuid);
                // This return skips the put below, which would otherwise add the entry back right
                // after it was removed.
                return;
            }

            // The tick is stored again only here, so the sleep return above freezes the counter
            // and the timeline resumes where it stopped.
            activeSequences.put(uuid, tick + 1);
        }
    }

    // Pulizia: rimuovi i player disconnessi
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // USED_KEY is not touched here, so a player who logs out mid-run can start again from 0
        // later.
        if (event.getEntity() instanceof ServerPlayer player) {
            activeSequences.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that did not come from a death change nothing in the counter or the flag.
        if (!event.isWasDeath()) return;

        // Evita che una sequenza "in corso" ricominci dopo morte
        activeSequences.remove(event.getOriginal().m_20148_());

        // Se era già stato usata, tienilo segnato anche sul nuovo player (persistenza permanente) 
        CompoundTag oldData = event.getOriginal().getPersistentData();
        // Only a true flag is copied, so the new player either inherits the completion or starts
        // with none.
        if (oldData.m_128471_(USED_KEY)) {
            event.getEntity().getPersistentData().m_128379_(USED_KEY, true);
        }
    }
}
