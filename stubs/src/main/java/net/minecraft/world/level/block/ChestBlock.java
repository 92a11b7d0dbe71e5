// Stand-in for Minecraft's ChestBlock: a facing property and a chest block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block {
    public static final Property<Direction> f_51478_ = new Property<>("facing");

    public ChestBlock() {
        super(false);
    }

    @Override
    public BlockEntity newBlockEntity() {
        return new ChestBlockEntity();
    }
}
