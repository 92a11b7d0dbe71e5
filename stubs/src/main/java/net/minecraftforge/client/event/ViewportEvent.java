// Stand-in for Forge's ViewportEvent: ComputeFogColor lets listeners change the frame's fog colour.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries the camera, partial tick and the fog colour that listeners may set, but unlike Forge's
 * ViewportEvent it holds no game renderer and has no getRenderer.
 */
public class ViewportEvent extends Event {
    private final Camera camera;
    private final double partialTick;

    public ViewportEvent(Camera camera, double partialTick) {
        this.camera = camera;
        this.partialTick = partialTick;
    }

    public Camera getCamera() {
        return camera;
    }

    public double getPartialTick() {
        return partialTick;
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(Camera camera, double partialTick, float red, float green, float blue) {
            super(camera, partialTick);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return red;
        }

        public void setRed(float value) {
            red = value;
        }

        public float getGreen() {
            return green;
        }

        public void setGreen(float value) {
            green = value;
        }

        public float getBlue() {
            return blue;
        }

        public void setBlue(float value) {
            blue = value;
        }
    }
}
