// Stand-in for Minecraft's Font: text widths and drawing from an AWT font.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Font {
    public final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    public int m_92895_(String text) {
        return measure.getFontMetrics(awt).stringWidth(text);
    }
}
