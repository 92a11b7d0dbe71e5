// Stand-in for Minecraft's PlayerAdvancements: one player's progress, saved as a tag.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /**
     * Awarding here only records the criterion, whereas Minecraft's award also grants rewards and
     * announces the advancement in chat.
     */
    public boolean m_135988_(Advancement advancement, String criterion) {
        return advancement.criteria().contains(criterion) && m_135996_(advancement).done.add(criterion);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        progress.forEach((advancement, done) -> {
            CompoundTag criteria = new CompoundTag();
            done.done.forEach(criterion -> criteria.m_128379_(criterion, true));
            tag.m_128365_(advancement.id().toString(), criteria);
        });
        return tag;
    }

    public void load(CompoundTag tag, ServerAdvancementManager manager) {
        for (String id : tag.getAllKeys()) {
            Advancement advancement = manager.m_136041_(new ResourceLocation(id));
            if (advancement == null) continue;
            tag.m_128469_(id).getAllKeys().forEach(criterion -> m_135988_(advancement, criterion));
        }
    }
}
