package com.branovel.zakarumtweaks.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only subscriber. All state is static, so one client runs at most one cinematic and one
 * entry sequence at a time.
 */
@Mod.EventBusSubscriber(modid = "zakarumtweaks", value = Dist.CLIENT)
public class RevelationsCinematicOverlay {
    
    // Durata totale: 16 secondi = 320 tick
    private static final int INITIAL_BLACK_TICKS = 100; // 5 secondi = 100 tick (schermo nero)
    private static final int DIALOGUE_8_TICKS = 40; // 2 secondi = 40 tick
    private static final int DIALOGUE_9_TICKS = 80; // 4 secondi = 80 tick
    private static final int FADE_TICKS = 100; // 5 secondi = 100 tick (fade out)
    // Ordine: prima schermo nero, poi dialogo 8, poi dialogo 9, poi fade out
    private static final int DIALOGUE_8_START_TICK = INITIAL_BLACK_TICKS; // 100 tick (5 secondi)
    /**
     * Dialogue starts are matched with ==, so every start tick must be positive and below
     * TOTAL_TICKS, or that dialogue never plays.
     */
    private static final int DIALOGUE_9_START_TICK = DIALOGUE_8_START_TICK + DIALOGUE_8_TICKS; // 140 tick (7 secondi)
    private static final int FADE_START_TICK = DIALOGUE_9_START_TICK + DIALOGUE_9_TICKS; // 220 tick (11 secondi)
    private static final int TOTAL_TICKS = FADE_START_TICK + FADE_TICKS; // 320 tick (16 secondi)
    
    // Timeline iniziale
    private static boolean active = false;
    private static int cinematicTick = 0;
    
    // Timeline post-entrata (dialoghi 10 e 11 dopo 30 secondi)
    private static boolean entrySequenceActive = false;
    private static int entrySequenceTick = 0;
    /**
     * These count from the end of the cinematic, not from startCinematic, so dialogue 10 plays 320
     * + 620 = 940 ticks after the start.
     */
    private static final int DIALOGUE_10_START_TICK = 620; // 31 secondi = 620 tick
    private static final int DIALOGUE_11_START_TICK = 760; // 38 secondi = 760 tick
    /**
     * Dialogues 10 and 11 use ==, so their start ticks must stay below this end tick.
     */
    private static final int DIALOGUE_11_END_TICK = 960; // 48 secondi totali = 960 tick

    private RevelationsCinematicOverlay() {
    }

    /**
     * Restarting also cancels a running entry sequence, so dialogues 10 and 11 still pending from
     * a previous run are dropped.
     */
    public static void startCinematic() {
        cinematicTick = 0;
        active = true;
        entrySequenceActive = false;
        entrySequenceTick = 0;
    }
    
    /**
     * This leaves the entry sequence alone, which lets onClientTick start it right after stopping
     * the cinematic.
     */
    public static void stopCinematic() {
        active = false;
        cinematicTick = 0;
    }

    @SubscribeEvent
    public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each counter advances once per tick.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        // If either client reference is null, both timelines are reset, so nothing resumes on the
        // next world join.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            stopCinematic();
            entrySequenceActive = false;
            entrySequenceTick = 0;
            return;
        }
        
        // Non avanzare mentre il gioco è in pausa
        if (mc.m_91104_()) {
            // This returns before both timelines, so a pause freezes subtitles, fade and dialogue
            // cues together.
            return;
        }
        
        // Timeline iniziale (dialoghi 8 e 9)
        if (active) {
            // The counter is incremented before the checks, so the first processed tick is 1 and
            // each == test matches exactly once.
            cinematicTick++;
            
            // Inizia il dialogo 8 dopo 5 secondi (schermo nero iniziale)
            if (cinematicTick == DIALOGUE_8_START_TICK) {
                RevelationsAudioHandler.playDialogue8();
            }
            
            // Inizia il dialogo 9 dopo 7 secondi
            if (cinematicTick == DIALOGUE_9_START_TICK) {
                RevelationsAudioHandler.playDialogue9();
            }
            
            // Fine dell'animazione
            if (cinematicTick >= TOTAL_TICKS) {
                stopCinematic();
                
                // Riproduci la musica dimensionale
                RevelationsAudioHandler.playEntryMusic();
                
                // Attiva la sequenza post-entrata
                entrySequenceTick = 0;
                // The entry block below runs in this same call, so entrySequenceTick is already 1
                // when this tick ends.
                entrySequenceActive = true;
            }
        }
        
        // Timeline post-entrata (dialoghi 10 e 11 dopo 30 secondi)
        if (entrySequenceActive) {
            entrySequenceTick++;
            
            // Dialogo 10 dopo 31 secondi
            if (entrySequenceTick == DIALOGUE_10_START_TICK) {
                RevelationsAudioHandler.playDialogue10();
                mc.f_91074_.m_213846_(
                    Component.m_237113_("?????: ")
                        .m_130940_(ChatFormatting.RED)
                        .m_7220_(Component.m_237113_("At last, the time has come for us to meet again after so long.")
                            .m_130940_(ChatFormatting.WHITE))
                );
            }
            
            // Dialogo 11 dopo 38 secondi
            if (entrySequenceTick == DIALOGUE_11_START_TICK) {
                RevelationsAudioHandler.playDialogue11();
                mc.f_91074_.m_213846_(
                    Component.m_237113_("?????: ")
                        .m_130940_(ChatFormatting.RED)
                        .m_7220_(Component.m_237113_("You must find the secret cabin, and once you're inside... you'll find something very familiar.")
                            .m_130940_(ChatFormatting.WHITE))
                );
            }
            
            // Fine della sequenza post-entrata
            if (entrySequenceTick >= DIALOGUE_11_END_TICK) {
                entrySequenceActive = false;
                entrySequenceTick = 0;
            }
        }
    }
    
    /**
     * Runs at HIGHEST priority so the cancel happens before other listeners. Overlays are hidden
     * only while active, not during the entry sequence.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Pre event) {
        if (!active) {
            return;
        }
        
        // Blocca il rendering di tutti gli overlay durante la cinematica
        event.setCanceled(true);
    }
    
    /**
     * The alpha is 1 until tick 220, then falls linearly. At tick 270, progress is 0.5 and alpha
     * is 0.5. At tick 320, alpha is 0.
     */
    private static float calculateAlpha() {
        // Schermo nero completamente opaco fino all'inizio del fade out
        if (cinematicTick < FADE_START_TICK) {
            return 1.0F; // Completamente opaco durante il dialogo
        }
        
        // Fade out: l'ultimo 5 secondi lo schermo nero va da opaco a 0
        float progress = (float)(cinematicTick - FADE_START_TICK) / FADE_TICKS;
        progress = Math.max(0.0F, Math.min(1.0F, progress));
        
        // Fade out: da opaco (1.0) a trasparente (0.0) durante l'ultimo 5 secondi
        return 1.0F - progress;
    }
    
    /**
     * Null means no subtitle. Dialogue 8 covers ticks [100,140) and dialogue 9 covers [140,220).
     */
    private static String getCurrentSubtitle() {
        if (cinematicTick < DIALOGUE_8_START_TICK) {
            return null;
        }
        
        // Dialogo 8 (2 secondi): "This is your last chance."
        if (cinematicTick < DIALOGUE_9_START_TICK) {
            return "This is your last chance.";
        }
        
        // Dialogo 9 (4 secondi): "And... Welcome to my Timeline."
        if (cinematicTick < FADE_START_TICK) {
            return "And... Welcome to my Timeline.";
        }
        
        // Durante il fade out non mostrare sottotitoli
        return null;
    }
    
    /**
     * Runs at LOWEST priority so the black layer and subtitles are drawn after other Post
     * listeners.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!active) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        
        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        
        // Disegna lo sfondo nero con alpha
        float alpha = calculateAlpha();
        // An alpha of 0.5 gives 127 by truncation. The clamp keeps the value within one byte
        // before the shift.
        int alphaInt = Math.max(0, Math.min(255, (int)(alpha * 255.0F)));
        // At 255 the result is a negative int. That is still the correct ARGB bit pattern.
        int blackWithAlpha = (alphaInt << 24); // 0xAARRGGBB con RGB = 0 (nero)
        graphics.m_280509_(0, 0, width, height, blackWithAlpha);
        
        // Disegna i sottotitoli sempre sopra lo sfondo nero (anche con alpha = 255)
        String currentSubtitle = getCurrentSubtitle();
        if (currentSubtitle != null) {
            // Disegna "?????:" in rosso e il testo in bianco
            String prefix = "?????: ";
            int prefixWidth = mc.f_91062_.m_92895_(prefix);
            int subtitleWidth = mc.f_91062_.m_92895_(currentSubtitle);
            int totalWidth = prefixWidth + subtitleWidth;
            // If the text is wider than the screen, x becomes negative and the subtitle is clipped
            // on both sides.
            int x = (width - totalWidth) / 2;
            // The baseline sits 35 pixels above the bottom edge.
            int y = height - 35;
            
            // Disegna il prefisso in rosso (0xFFFF3333 = rosso)
            graphics.m_280056_(mc.f_91062_, prefix, x, y, 0xFFFF3333, false);
            // Disegna il testo in bianco (0xFFFFFFFF = bianco)
            graphics.m_280056_(mc.f_91062_, currentSubtitle, x + prefixWidth, y, 0xFFFFFFFF, false);
        }
    }
}
