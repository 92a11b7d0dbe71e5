// Stand-in for Minecraft's Component: chat text with styles.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    /** The plain text of this part and all parts appended to it. */
    String getString();

    /** The styles of this part alone. */
    List<ChatFormatting> getStyle();

    List<Component> getSiblings();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** The key stands for its text; the stand-in shows keys, not translations. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }
}
