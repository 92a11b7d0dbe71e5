// Stand-in for Minecraft's GuiGraphics: fills and text drawn into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.vertex.PoseStack;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
    }

    public int m_280182_() {
        return image.getWidth();
    }

    public int m_280206_() {
        return image.getHeight();
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /** Fills the rectangle, blending by the colour's alpha. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        int x = Math.round(pose.x());
        int y = Math.round(pose.y());
        graphics.fillRect(Math.min(x1, x2) + x, Math.min(y1, y2) + y, Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws text with its top at y; shadows are not drawn. Returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        graphics.setFont(font.awt);
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x + pose.x(), y + pose.y() + graphics.getFontMetrics().getAscent());
        return x + font.m_92895_(text);
    }
}
