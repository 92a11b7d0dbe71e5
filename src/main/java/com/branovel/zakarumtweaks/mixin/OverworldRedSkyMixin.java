/*
 * Replaces the value returned by ClientLevel's m_171660_ once that method finishes. When the red
 * overworld sky option is on and the level is the overworld, the colour from
 * OverworldRedSkyHandler.getSkyColor is returned instead; otherwise the vanilla value passes
 * through.
 */
package com.branovel.zakarumtweaks.mixin;

import com.branovel.zakarumtweaks.ZakaClientConfig;
import com.branovel.zakarumtweaks.client.OverworldRedSkyHandler;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public abstract class OverworldRedSkyMixin {

    /**
     * cancellable = true is what lets cir.setReturnValue below replace the result.
     */
    @Inject(
            method = "m_171660_",
            at = @At("RETURN"),
            cancellable = true
    )
    private void zakarumtweaks$redSky(Vec3 cameraPosition, float partialTick, CallbackInfoReturnable<Vec3> cir) {
        if (!ZakaClientConfig.isRedOverworldSkyEnabled()) return;

        ClientLevel level = (ClientLevel) (Object) this;
        if (!OverworldRedSkyHandler.isOverworld(level)) return;

        Vec3 redSky = OverworldRedSkyHandler.getSkyColor(level, partialTick);
        cir.setReturnValue(redSky);
    }
}
