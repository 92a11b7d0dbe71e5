// Stand-in for Minecraft's ChestMenu: an open chest's menu on its container.
package net.minecraft.world.inventory;

import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class ChestMenu extends AbstractContainerMenu {
    private final ChestBlockEntity container;

    public ChestMenu(ChestBlockEntity container) {
        this.container = container;
    }

    public ChestBlockEntity m_39261_() {
        return container;
    }
}
