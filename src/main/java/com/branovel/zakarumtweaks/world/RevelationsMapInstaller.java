/*
 * Copies the bundled region files of the revelations dimension into the world folder just before
 * the server starts. The handler first looks for a marker file. It then refuses to touch a region
 * folder that already holds .mca files. Next it unpacks /revelations_map.zip entry by entry.
 * Finally it writes the marker with the region count, so later starts skip the whole step. Any I/O
 * problem is logged and rethrown as an unchecked exception.
 */
package com.branovel.zakarumtweaks.world;

import com.branovel.zakarumtweaks.ZakarumTweaks;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Installa automaticamente la mappa della dimensione Revelations
 * nella cartella del mondo (dimension: zakarumtweaks:revelations).
 */
public final class RevelationsMapInstaller {

    private static final String RESOURCE = "/revelations_map.zip";

    private RevelationsMapInstaller() {}

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        Path worldRoot = event.getServer().m_129843_(LevelResource.f_78182_);
        // The target is dimensions/zakarumtweaks/revelations under the world root.
        Path dimensionRoot = worldRoot.resolve("dimensions")
                .resolve("zakarumtweaks")
                .resolve("revelations");
        Path regionDir = dimensionRoot.resolve("region");
        Path marker = dimensionRoot.resolve(".zakarumtweaks_map_v1");

        if (Files.exists(marker)) {
            return;
        }

        try {
            Files.createDirectories(regionDir);

            boolean hasRegions;
            try (Stream<Path> existing = Files.list(regionDir)) {
                hasRegions = existing.anyMatch(p -> p.getFileName().toString().endsWith(".mca"));
            }
            // Existing regions cause a skip without writing the marker, so this check runs again
            // on every start until a marker exists.
            if (hasRegions) {
                ZakarumTweaks.LOGGER.warn("Revelations: regioni già presenti; installazione automatica saltata.");
                return;
            }

            try (InputStream in = RevelationsMapInstaller.class.getResourceAsStream(RESOURCE)) {
                if (in == null) {
                    throw new IOException("Risorsa mancante: " + RESOURCE);
                }

                int count = 0;
                try (ZipInputStream zis = new ZipInputStream(in)) {
                    ZipEntry entry;
                    while ((entry = zis.getNextEntry()) != null) {
                        String name = entry.getName().replace('\\', '/');
                        if (entry.isDirectory()) {
                            zis.closeEntry();
                            continue;
                        }
                        // Only flat names such as region/r.-1.2.mca pass, so every target resolves
                        // directly inside regionDir; any other file aborts the install.
                        if (!name.matches("region/r\\.-?\\d+\\.-?\\d+\\.mca")) {
                            throw new IOException("Voce ZIP inattesa: " + name);
                        }
                        Path target = regionDir.resolve(name.substring("region/".length()));
                        Files.copy(zis, target, StandardCopyOption.REPLACE_EXISTING);
                        count++;
                        zis.closeEntry();
                    }
                }

                // An archive holding only directories, or nothing at all, counts as a failure, so
                // no marker is written.
                if (count == 0) {
                    throw new IOException("Nessuna regione trovata nello ZIP.");
                }

                Files.writeString(marker, "Revelations map installed: " + count + " regions");
                ZakarumTweaks.LOGGER.info("Revelations: installate {} regioni.", count);
            }
        } catch (IOException e) {
            ZakarumTweaks.LOGGER.error("Errore durante l'installazione della mappa Revelations.", e);
            // Wrapping the error in IllegalStateException lets the failure escape the event
            // handler rather than only being logged.
            throw new IllegalStateException("Impossibile installare la mappa Revelations.", e);
        }
    }
}
