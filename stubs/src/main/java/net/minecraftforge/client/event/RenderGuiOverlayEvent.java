// Stand-in for Forge's RenderGuiOverlayEvent: Pre is posted before each HUD overlay; cancelling skips it.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    public static class Pre extends RenderGuiOverlayEvent {

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
