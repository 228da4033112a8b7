package fr.briritia.omegaarsenal.config;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.class_2960;

/**
 * Une section de configuration : son identifiant, le fichier qui la porte et la copie active.
 * <p>
 * {@link #get()} renvoie la copie distribuée par le serveur dès qu'elle existe, et la configuration
 * locale sinon.
 */
public class ConfigHandle<T extends Validatable> {

    private final class_2960 id;
    private final String folder;
    private final Class<T> type;
    private final Supplier<T> defaults;

    private volatile T local;
    private volatile T synced;

    ConfigHandle(class_2960 id, String folder, Class<T> type, Supplier<T> defaults) {
        this.id = id;
        this.folder = folder;
        this.type = type;
        this.defaults = defaults;
        // Defaults are built and validated right away, so get() has a usable value before load()
        // ever runs.
        this.local = defaults.get();
        this.local.validate();
    }

    public class_2960 id() {
        return id;
    }

    public String folder() {
        return folder;
    }

    public Path file() {
        return ConfigManager.directory().resolve(folder).resolve(id.method_12832() + ".json");
    }

    /** Configuration active : celle du serveur si elle a été reçue, sinon la configuration locale. */
    public T get() {
        // Read the volatile field once, so a concurrent clearSynced cannot make the null check and
        // the return see two different values.
        T override = synced;
        return override != null ? override : local;
    }

    public T local() {
        return local;
    }

    void load() {
        local = ConfigIO.loadOrCreate(file(), type, defaults);
    }

    public String toSyncJson() {
        // Only the local copy is serialized: a client that has received a synced copy still sends
        // its own file's values.
        return ConfigIO.toCompactJson(local);
    }

    public void applySynced(String json) {
        synced = ConfigIO.fromJson(json, type);
    }

    public void clearSynced() {
        synced = null;
    }
}
