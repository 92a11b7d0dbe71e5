/*
 * Plays a four-line voiced intro to a player the first time they join. The login handler checks an
 * intro flag in the player's persistent data, starts a per-player tick counter for newcomers and
 * writes the flag immediately. The player tick handler advances the counter and sends each line at
 * its scheduled tick. Logging out drops the counter, and because the flag was already written at
 * login, an intro cut short by a logout is not replayed.
 */
package com.branovel.zakarumtweaks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zakarumtweaks")
public class FirstJoinHandler {

    public static final String NBT_KEY = "HasSeenIntro";

    /**
     * Holds the ticks elapsed since the intro started, keyed by player UUID. Only players
     * currently in the intro have an entry.
     */
    private static final Map<UUID, Integer> timerGiocatori = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();

        // Esecuzione solo lato server
        if (player.m_9236_().m_5776_()) return;

        CompoundTag nbt = player.getPersistentData();
        // The flag is read from both this compound and the top level; a player counts as having
        // seen the intro if either is set.
        CompoundTag persisted = nbt.m_128469_("PlayerPersisted");

        // Controllo stato intro ( sia top-level sia PlayerPersisted )
        boolean seen = persisted.m_128471_(NBT_KEY) || nbt.m_128471_(NBT_KEY);

        if (!seen) {
            // A player who is already counting is left alone, so a repeated login event does not
            // reset the timer.
            if (!timerGiocatori.containsKey(player.m_20148_())) {
                timerGiocatori.put(player.m_20148_(), 0);

                // Flag temporaneo ( top-level )
                nbt.m_128379_(NBT_KEY, true);

                // Flag permanente ( PlayerPersisted )
                persisted.m_128379_(NBT_KEY, true);
                // The compound is stored back under PlayerPersisted so the flag is kept even when
                // the compound was newly created for a first join.
                nbt.m_128365_("PlayerPersisted", persisted);
            }
        } else {
            // Clears any leftover counter for a player who has already seen the intro.
            timerGiocatori.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Rimuove il giocatore dalla mappa all'uscita
        timerGiocatori.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        UUID uuid = player.m_20148_();

        // Players without an entry cost only this map lookup each tick.
        if (timerGiocatori.containsKey(uuid)) {
            int ticksTotal = timerGiocatori.get(uuid);
            ticksTotal++;
            timerGiocatori.put(uuid, ticksTotal);

            // Primo messaggio dopo 30 secondi
            if (ticksTotal == 20 * 30) {
                player.m_213846_(Component.m_237113_("?????:").m_130940_(ChatFormatting.RED)
                        .m_7220_(Component.m_237113_(" Wake up, mortal... Do you even remember where you are, or how you got here?")
                                .m_130940_(ChatFormatting.WHITE)));
                // The sound is played in the world at the player's current position.
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ZakarumTweaks.APON_INTRO_1.get(), SoundSource.PLAYERS, 1f, 1f);
            } else if (ticksTotal == 20 * 40) {
                player.m_213846_(Component.m_237113_("?????:").m_130940_(ChatFormatting.RED)
                        .m_7220_(Component.m_237113_(" A sacred sanctuary... How ironic that you open your eyes inside a house of divine light.")
                                .m_130940_(ChatFormatting.WHITE)));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ZakarumTweaks.APON_INTRO_2.get(), SoundSource.PLAYERS, 1f, 1f);
            } else if (ticksTotal == 20 * 50) {
                player.m_213846_(Component.m_237113_("?????:").m_130940_(ChatFormatting.RED)
                        .m_7220_(Component.m_237113_(" No god resides within these stone walls. Only my voice remains.")
                                .m_130940_(ChatFormatting.WHITE)));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ZakarumTweaks.APON_INTRO_3.get(), SoundSource.PLAYERS, 1f, 1f);
            } else if (ticksTotal == 20 * 60) {
                player.m_213846_(Component.m_237113_("?????:").m_130940_(ChatFormatting.RED)
                        .m_7220_(Component.m_237113_(" Rise, vessel. Your journey begins here... and every step you take brings you closer to me.")
                                .m_130940_(ChatFormatting.WHITE)));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), ZakarumTweaks.APON_INTRO_4.get(), SoundSource.PLAYERS, 1f, 1f);
            } else if (ticksTotal >= 20 * 69) {
                timerGiocatori.remove(uuid);
            }
        }
    }
}
