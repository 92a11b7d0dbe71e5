/*
 * Builds a Forge client config spec with one boolean, enableRedOverworldSky, in a "visuals"
 * section, defaulting to true. ENABLE_RED_OVERWORLD_SKY and SPEC are set once in the static block,
 * and isRedOverworldSkyEnabled reads the current value.
 */
package com.branovel.zakarumtweaks;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ZakaClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_RED_OVERWORLD_SKY;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("ZakarumTweaks - Client Settings")
               .push("visuals");

        ENABLE_RED_OVERWORLD_SKY = builder
            .comment(
                "Enable the custom red Overworld sky.",
                "true = Red sky enabled",
                "false = Vanilla Minecraft sky"
            )
            .define("enableRedOverworldSky", true);

        // pop closes the "visuals" section opened by push, and it must come before build so the
        // spec's sections stay balanced.
        builder.pop();
        SPEC = builder.build();
    }

    private ZakaClientConfig() {
    }

    public static boolean isRedOverworldSkyEnabled() {
        return ENABLE_RED_OVERWORLD_SKY.get();
    }
}
