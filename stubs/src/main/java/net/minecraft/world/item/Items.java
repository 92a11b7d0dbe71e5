// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_42516_ = register("paper");

    private Items() {}

    /** Makes sure the items are registered. */
    public static void bootstrap() {}

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation(id), new Item(new Item.Properties()));
    }
}
