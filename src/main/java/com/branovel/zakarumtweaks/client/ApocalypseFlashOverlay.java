/*
 * Draws a full-screen white flash over the GUI on the client and fades it out. startFlash arms the
 * shared static state, onClientTick advances flashTick once per tick until TOTAL_TICKS ends the
 * flash, and onRenderGui draws a white rectangle each frame with the opacity from calculateAlpha.
 * From tick 0 through 30 the overlay is opaque, and it then fades in a straight line over the last
 * ten ticks.
 */
package com.branovel.zakarumtweaks.client;

import com.branovel.zakarumtweaks.ZakarumTweaks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No bus is named, so the static handlers go on the default game bus and only on the client side.
 */
@Mod.EventBusSubscriber(modid = ZakarumTweaks.MODID, value = Dist.CLIENT)
public class ApocalypseFlashOverlay {

    private static final int TOTAL_TICKS = 40;
    private static final int FULL_WHITE_TICKS = 30;
    private static final int FADE_TICKS = 10;

    private static boolean active = false;
    private static int flashTick = 0;

    private ApocalypseFlashOverlay() {}

    /**
     * Calling this while a flash is running restarts it at full white.
     */
    public static void startFlash() {
        active = true;
        flashTick = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The client tick event fires in both START and END phases; filtering to END counts each
        // tick once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!active) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        // While this check is true the counter holds still, but onRenderGui keeps drawing at the
        // current alpha.
        if (minecraft.m_91104_()) {
            return;
        }

        flashTick++;

        // At 40 the flash turns off, so the frame at alpha 0 is never drawn.
        if (flashTick >= TOTAL_TICKS) {
            active = false;
            flashTick = 0;
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!active) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91074_ == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();

        int width = graphics.m_280182_();
        int height = graphics.m_280206_();

        float alpha = calculateAlpha();
        // For example, at tick 35 calculateAlpha gives 0.5, 0.5 × 255 = 127.5 rounds to 128, and
        // the clamp keeps it within a byte.
        int alphaInt = Math.max(0, Math.min(255, Math.round(alpha * 255.0F)));
        // Alpha goes in the top byte and RGB is all white, so 128 gives 0x80FFFFFF.
        int color = (alphaInt << 24) | 0x00FFFFFF;

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0.0F, 0.0F, 500.0F);

        // The rectangle spans from (0, 0) to the screen width and height reported by the graphics
        // object.
        graphics.m_280509_(0, 0, width, height, color);

        graphics.m_280168_().m_85849_();
    }

    private static float calculateAlpha() {
        // The check is inclusive, so ticks 0 to 30 are opaque and tick 31 starts the fade at 0.9.
        if (flashTick <= FULL_WHITE_TICKS) {
            return 1.0F;
        }

        float fadeProgress = (flashTick - FULL_WHITE_TICKS) / (float) FADE_TICKS;
        fadeProgress = Math.max(0.0F, Math.min(1.0F, fadeProgress));

        return 1.0F - fadeProgress;
    }
}
