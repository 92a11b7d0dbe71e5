// Stand-in for Minecraft's Player: profile, inventory, open menu, flight, sleep and effects.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final List<MobEffectInstance> effects = new ArrayList<>();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu();
    public AbstractContainerMenu f_36096_ = inventoryMenu;
    private boolean fallFlying;
    private boolean sleeping;

    protected Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /**
     * The main hand is always slot 0 here, where Minecraft uses the selected hotbar slot.
     */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(0) : inventory.f_35976_.get(0);
    }

    public abstract boolean m_7500_();

    public abstract void m_213846_(Component message);

    public boolean m_21255_() {
        return fallFlying;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    public void m_36321_() {
        fallFlying = false;
    }

    public boolean m_5803_() {
        return sleeping;
    }

    public void setSleeping(boolean value) {
        sleeping = value;
    }

    /**
     * Appends every effect and returns true, where Minecraft merges it with an active effect of
     * the same type.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        return effects.add(effect);
    }

    public List<MobEffectInstance> getActiveEffects() {
        return effects;
    }
}
