// Stand-in for Minecraft's BuiltInRegistries: the registries that the mod and the loader fill.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {
    private static final ResourceLocation AIR = new ResourceLocation("air");

    public static final Registry<SoundEvent> f_256894_ = new Registry<>(Registries.SOUND_EVENT, null);
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.BLOCK, AIR);
    /**
     * Unknown ids give null here, whereas Minecraft's entity type registry falls back to the pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, null);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, AIR);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_, null);
    public static final Registry<Feature<?>> FEATURE = new Registry<>(Registries.f_256833_, null);

    private static final List<Registry<?>> ALL = List.of(f_256894_, f_256975_, ENTITY_TYPE, ITEM, CREATIVE_MODE_TAB, FEATURE);

    static {
        Blocks.bootstrap();
        Items.bootstrap();
    }

    private BuiltInRegistries() {}

    public static Registry<?> byKey(ResourceKey<?> key) {
        return ALL.stream().filter(registry -> registry.key() == key).findFirst().orElseThrow();
    }
}
