// Stand-in for Forge's ModConfig: a spec, its type and its file name under config/.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {
    public enum Type { COMMON, CLIENT, SERVER }

    public String fileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }
}
