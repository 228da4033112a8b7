/*
 * Keeps two registries of configuration handles keyed by identifier, both in registration order.
 * Weapon handles go into both maps; armor and root sections go only into the general one. loadAll
 * reads common.json and then calls load on every registered handle, so a section must be
 * registered before loadAll runs to be read from disk; until then it keeps the validated defaults
 * its constructor built. loadClient reads client.json on its own. clearSynced drops every server
 * copy, so each handle's get falls back to its local configuration.
 */
package fr.briritia.omegaarsenal.config;

import fr.briritia.omegaarsenal.OmegaArsenal;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

/**
 * Registre central des configurations. Les armes et les autres sections s'y enregistrent,
 * puis {@link #loadAll()} les charge depuis {@code config/omega_arsenal/}.
 */
public final class ConfigManager {

    /**
     * A weapon id is in both maps, which is why loadAll logs HANDLES.size() minus WEAPONS.size()
     * as the other sections: 2 weapons and 5 handles log 2 and 3.
     */
    private static final Map<class_2960, WeaponConfigHandle<?>> WEAPONS = new LinkedHashMap<>();
    private static final Map<class_2960, ConfigHandle<?>> HANDLES = new LinkedHashMap<>();

    /**
     * Volatile so that other threads see the instance once loadAll or loadClient replaces it;
     * before that these are plain new instances.
     */
    private static volatile CommonConfig common = new CommonConfig();
    private static volatile ClientConfig client = new ClientConfig();

    private ConfigManager() {
    }

    /** Dossier de configuration du mod. */
    public static Path directory() {
        // ConfigHandle.file resolves each section's folder and id path under this directory.
        return FabricLoader.getInstance().getConfigDir().resolve("omega_arsenal");
    }

    public static <T extends WeaponConfig> WeaponConfigHandle<T> registerWeapon(
            class_2960 weaponId, Class<T> type, Supplier<T> defaults) {
        WeaponConfigHandle<T> handle = new WeaponConfigHandle<>(weaponId, type, defaults);
        // Registering the same id again replaces the earlier handle in both maps, so the earlier
        // handle is no longer loaded or cleared.
        WEAPONS.put(weaponId, handle);
        HANDLES.put(weaponId, handle);
        return handle;
    }

    public static <T extends Validatable> ConfigHandle<T> registerArmor(
            class_2960 armorId, Class<T> type, Supplier<T> defaults) {
        // Armor files resolve to armor/<id path>.json under the mod directory.
        ConfigHandle<T> handle = new ConfigHandle<>(armorId, "armor", type, defaults);
        HANDLES.put(armorId, handle);
        return handle;
    }

    public static <T extends Validatable> ConfigHandle<T> registerRoot(
            class_2960 id, Class<T> type, Supplier<T> defaults) {
        // An empty folder resolves to the same path, so root sections sit directly in the mod
        // directory.
        ConfigHandle<T> handle = new ConfigHandle<>(id, "", type, defaults);
        HANDLES.put(id, handle);
        return handle;
    }

    /** Charge la configuration commune et toutes les sections enregistrées. */
    public static void loadAll() {
        Path dir = directory();
        common = ConfigIO.loadOrCreate(dir.resolve("common.json"), CommonConfig.class, CommonConfig::new);
        for (ConfigHandle<?> handle : HANDLES.values()) {
            handle.load();
        }
        OmegaArsenal.LOGGER.info("Configuration chargée ({} arme(s), {} autre(s) section(s))",
                WEAPONS.size(), HANDLES.size() - WEAPONS.size());
    }

    /** Charge la configuration purement cliente. */
    public static void loadClient() {
        client = ConfigIO.loadOrCreate(directory().resolve("client.json"), ClientConfig.class, ClientConfig::new);
    }

    public static CommonConfig common() {
        return common;
    }

    public static ClientConfig client() {
        return client;
    }

    public static Collection<WeaponConfigHandle<?>> weapons() {
        // A read-only live view: handles registered later also appear in it.
        return Collections.unmodifiableCollection(WEAPONS.values());
    }

    public static WeaponConfigHandle<?> weapon(class_2960 id) {
        // Null for an unknown id, and also for an armor or root id, since those are only in
        // HANDLES.
        return WEAPONS.get(id);
    }

    public static Collection<ConfigHandle<?>> handles() {
        return Collections.unmodifiableCollection(HANDLES.values());
    }

    public static ConfigHandle<?> handle(class_2960 id) {
        return HANDLES.get(id);
    }

    /** Revient à la configuration locale. */
    public static void clearSynced() {
        HANDLES.values().forEach(ConfigHandle::clearSynced);
    }
}
