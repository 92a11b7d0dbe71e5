// Stand-in for Minecraft's registries and Forge's IForgeRegistry: ids to values, in memory.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();
    private final ResourceLocation defaultId;

    /** defaultId names the value an unknown id gives, or null where it gives null. */
    public Registry(ResourceKey<Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<Registry<T>> key() {
        return key;
    }

    /** Adds content: the loader for the mod's registers, a test or the host for other mods'. */
    public synchronized T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public synchronized T getValue(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /** Blocks: the value for an id, air where unknown. */
    public T m_7745_(ResourceLocation id) {
        return getValue(id);
    }

    public synchronized ResourceLocation getKey(T value) {
        return ids.containsKey(value) || defaultId == null ? ids.get(value) : defaultId;
    }

    public synchronized Set<ResourceLocation> getKeys() {
        return Set.copyOf(byId.keySet());
    }

    public Holder<T> m_263177_(T value) {
        return new Holder<>(value);
    }
}
