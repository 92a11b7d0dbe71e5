/*
 * Tints the overworld fog colour toward a red sky palette when the client config switch is on.
 * onFogColor runs for each fog colour event, logs when the switch changes, and leaves the colour
 * alone outside the overworld or in water or lava fog. getSkyColor builds the target colour from
 * the level's time value. It blends NIGHT toward DAY by a daylight factor, then pulls the result
 * toward SUNSET when the cosine of the time is near 0.05. onFogColor then mixes each channel of
 * the event colour with that target using a strength of 0.75.
 */
package com.branovel.zakarumtweaks.client;

import com.branovel.zakarumtweaks.ZakaClientConfig;
import com.branovel.zakarumtweaks.ZakarumTweaks;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = ZakarumTweaks.MODID,
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class OverworldRedSkyHandler {
    /**
     * rgb maps 0 to 255 channels into 0 to 1, so DAY is about (0.878, 0.137, 0.188).
     */
    private static final Vec3 DAY = rgb(224, 35, 48);
    private static final Vec3 SUNSET = rgb(235, 76, 28);
    private static final Vec3 NIGHT = rgb(55, 5, 15);
    /**
     * Null until the first fog event, so the first check always logs; after that it logs only when
     * the config value flips.
     */
    private static Boolean lastConfigValue = null;

    private OverworldRedSkyHandler() {
    }

    /**
     * A null level counts as not the overworld, so callers can pass the client level without
     * checking it first.
     */
    public static boolean isOverworld(ClientLevel level) {
        return level != null && level.m_46472_() == Level.f_46428_;
    }

    public static Vec3 getSkyColor(ClientLevel level, float partialTick) {
        float time = level.m_46942_(partialTick);

        // The cosine of a full turn of the time value gives dayAmount in -1 to 1, which the clamp
        // keeps exact.
        float dayAmount = Mth.m_14036_(
                (float) Math.cos(time * Math.PI * 2.0D),
                -1.0F,
                1.0F
        );

        // Example: dayAmount 1 gives (1 + 0.25) / 0.85 ≈ 1.47, which clamps to 1 and yields pure
        // DAY; dayAmount -0.25 or lower clamps to 0 before Mth.m_14197_ is applied.
        float daylight =
                (float) Mth.m_14197_(
                        Mth.m_14036_(
                                (dayAmount + 0.25F) / 0.85F,
                                0.0F,
                                1.0F
                        )
                );

        Vec3 base = lerp(NIGHT, DAY, daylight);

        // The sunset weight peaks when dayAmount equals 0.05 and reaches 0 at 0.48 away from it,
        // so it is nonzero only for dayAmount between -0.43 and 0.53.
        float sunsetDistance = Math.abs(dayAmount - 0.05F);

        float sunsetAmount = Mth.m_14036_(
                1.0F - sunsetDistance / 0.48F,
                0.0F,
                1.0F
        );

        sunsetAmount = (float) Mth.m_14197_(sunsetAmount);

        // Scaling by 0.78 caps the sunset pull, so even at the peak the base colour still
        // contributes.
        return lerp(base, SUNSET, sunsetAmount * 0.78F);
    }

    private static Vec3 rgb(int r, int g, int b) {
        return new Vec3(
                r / 255.0D,
                g / 255.0D,
                b / 255.0D
        );
    }

    /**
     * All three components use the same amount, passed as the first argument of Mth.m_14139_.
     */
    private static Vec3 lerp(Vec3 from, Vec3 to, double amount) {
        return new Vec3(
                Mth.m_14139_(amount, from.f_82479_, to.f_82479_),
                Mth.m_14139_(amount, from.f_82480_, to.f_82480_),
                Mth.m_14139_(amount, from.f_82481_, to.f_82481_)
        );
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // The config is read on every event, so a change applies on the next fog computation
        // without a restart.
        boolean enabled = ZakaClientConfig.isRedOverworldSkyEnabled();

        if (lastConfigValue == null || lastConfigValue != enabled) {
            ZakarumTweaks.LOGGER.info(
                    "Red Overworld Sky config changed: {}",
                    enabled
            );

            lastConfigValue = enabled;
        }

        if (!enabled) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;

        if (!isOverworld(level)) {
            return;
        }

        Camera camera = event.getCamera();
        FogType fogType = camera.m_167685_();

        // Fog under water and in lava keeps its own colour.
        if (fogType == FogType.WATER || fogType == FogType.LAVA) {
            return;
        }

        Vec3 color = getSkyColor(
                level,
                (float) event.getPartialTick()
        );

        // The same strength goes to each channel's Mth.m_14179_ call, together with the event's
        // current channel and the target channel.
        float strength = 0.75F;

        event.setRed(
                Mth.m_14179_(
                        strength,
                        event.getRed(),
                        (float) color.f_82479_
                )
        );

        event.setGreen(
                Mth.m_14179_(
                        strength,
                        event.getGreen(),
                        (float) color.f_82480_
                )
        );

        event.setBlue(
                Mth.m_14179_(
                        strength,
                        event.getBlue(),
                        (float) color.f_82481_
                )
        );
    }
}
