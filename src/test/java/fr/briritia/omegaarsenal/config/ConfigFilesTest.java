/*
 * Checks the annihilator weapon's config round trip between its file and the loaded object. Each
 * test edits, breaks or deletes the file, calls ConfigManager.loadAll, then checks both the
 * AnnihilatorConfig read back and the text written to disk. The handle from ConfigManager.weapon,
 * keyed by the item's weaponId, is the shared state: file() gives its path, local() gives the copy
 * read from disk, and get() also reflects a synced override. Tests that change the file delete it
 * and reload at the end, so the next test starts from defaults. registerHandles runs
 * GameSession.initializeMods once before any test.
 */
package fr.briritia.omegaarsenal.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.registry.ModItems;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.GameSession;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Les fichiers de configuration, lus et écrits comme le mod le fait au démarrage et par /omega reload. */
class ConfigFilesTest {

    @BeforeAll
    static void registerHandles() {
        GameSession.initializeMods();
    }

    private static Path annihilatorFile() {
        return ConfigManager.weapon(ModItems.ANNIHILATOR.weaponId()).file();
    }

    private static AnnihilatorConfig annihilator() {
        return (AnnihilatorConfig) ConfigManager.weapon(ModItems.ANNIHILATOR.weaponId()).local();
    }

    @Test
    void missingFileIsCreatedWithDefaultsAndComments() throws Exception {
        // Deleting the file first forces loadAll down the missing-file path, which must write the
        // default values together with the explanatory comment lines.
        Files.deleteIfExists(annihilatorFile());
        ConfigManager.loadAll();
        String text = Files.readString(annihilatorFile(), StandardCharsets.UTF_8);
        assertTrue(text.contains("// Vitesse initiale de la charge"), text);
        assertTrue(text.contains("\"projectileSpeed\": 2.6"), text);
        assertEquals(2.6, annihilator().projectileSpeed);
    }

    @Test
    void editedValueIsReadBackAndOutOfRangeIsClamped() throws Exception {
        ConfigManager.loadAll();
        Path file = annihilatorFile();
        // The search strings depend on the writer's exact `"key": value` spacing; if that layout
        // changes, replace finds nothing and the 3.5 and 8.0 assertions fail.
        String text = Files.readString(file, StandardCharsets.UTF_8)
                .replace("\"projectileSpeed\": 2.6", "\"projectileSpeed\": 3.5")
                .replace("\"recoil\": 0.9", "\"recoil\": 99.0");
        Files.writeString(file, text, StandardCharsets.UTF_8);
        ConfigManager.loadAll();
        assertEquals(3.5, annihilator().projectileSpeed);
        // A recoil of 99.0 comes back as 8.0, and the next assertion shows that the clamped value
        // is also written back to the file.
        assertEquals(8.0, annihilator().recoil);
        assertTrue(Files.readString(file, StandardCharsets.UTF_8).contains("\"recoil\": 8.0"));
        // Removing the edited file and reloading restores defaults on the shared handle for the
        // other tests.
        Files.delete(file);
        ConfigManager.loadAll();
    }

    @Test
    void legacyAnnihilatorFileComesBackMigrated() throws Exception {
        Path file = annihilatorFile();
        Files.createDirectories(file.getParent());
        // A file with strikeProfile 0 and no blastRadius is read as the older layout: after
        // loading, the profile is 2, impactRadius 22.0 becomes 34.0 and blastRadius is 120.0.
        Files.writeString(file, """
                {
                  "strikeProfile": 0,
                  "strike": {
                    "damage": 1000.0, "damageRadius": 50.0, "impactRadius": 22.0, "destructionRadius": 40.0,
                    "maxBlocksDestroyed": 30000, "blocksPerTick": 1500
                  }
                }
                """, StandardCharsets.UTF_8);
        ConfigManager.loadAll();
        assertEquals(2, annihilator().strikeProfile);
        assertEquals(34.0, annihilator().strike.impactRadius);
        assertEquals(120.0, annihilator().strike.blastRadius);
        Files.delete(file);
        ConfigManager.loadAll();
    }

    @Test
    void brokenFileFallsBackToDefaultsAndIsKept() throws Exception {
        Path file = annihilatorFile();
        Files.createDirectories(file.getParent());
        // Truncated JSON that cannot be parsed leaves the defaults in place, and the file must
        // keep its broken text rather than be overwritten.
        Files.writeString(file, "{ \"projectileSpeed\": ", StandardCharsets.UTF_8);
        ConfigManager.loadAll();
        assertEquals(2.6, annihilator().projectileSpeed);
        assertEquals("{ \"projectileSpeed\": ", Files.readString(file, StandardCharsets.UTF_8));
        Files.delete(file);
        ConfigManager.loadAll();
    }

    @Test
    void syncedJsonOverridesTheLocalCopyUntilCleared() {
        ConfigHandle<?> handle = ConfigManager.weapon(ModItems.ANNIHILATOR.weaponId());
        // toSyncJson has no space after the colon, unlike the file layout, so the replace string
        // differs from the one used on disk.
        handle.applySynced(handle.toSyncJson().replace("\"recoil\":0.9", "\"recoil\":2.0"));
        assertEquals(2.0, ((AnnihilatorConfig) handle.get()).recoil);
        // Once the synced copy is cleared, get() falls back to the local value 0.9.
        ConfigManager.clearSynced();
        assertEquals(0.9, ((AnnihilatorConfig) handle.get()).recoil);
    }
}
