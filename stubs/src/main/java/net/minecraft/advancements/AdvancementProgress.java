// Stand-in for Minecraft's AdvancementProgress: which criteria of an advancement are done.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Every listed criterion is required here, with no alternative groups and no time of completion,
 * unlike Minecraft's requirements.
 */
public class AdvancementProgress {
    private final Advancement advancement;
    final Set<String> done = new LinkedHashSet<>();

    AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    public boolean m_8193_() {
        return !advancement.criteria().isEmpty() && done.containsAll(advancement.criteria());
    }

    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>(advancement.criteria());
        remaining.removeAll(done);
        return remaining;
    }
}
