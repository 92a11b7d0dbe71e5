// Stand-in for Forge's RenderGuiOverlayEvent: Pre is posted before each HUD overlay; cancelling skips it.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final String overlay;

    public RenderGuiOverlayEvent(GuiGraphics guiGraphics, String overlay) {
        this.guiGraphics = guiGraphics;
        this.overlay = overlay;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    public String getOverlay() {
        return overlay;
    }

    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(GuiGraphics guiGraphics, String overlay) {
            super(guiGraphics, overlay);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
