// Stand-in for Minecraft's ServerAdvancementManager: the advancements in data/<ns>/advancements/.
package net.minecraft.server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        for (Path file : ModLoader.data("advancements")) {
            ResourceLocation id = MinecraftServer.dataId(file);
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Only the id and criterion names are kept, whereas the real loader also reads
                // parent, display, rewards and requirements.
                advancements.put(id, new Advancement(id, new ArrayList<>(json.getAsJsonObject("criteria").keySet())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
