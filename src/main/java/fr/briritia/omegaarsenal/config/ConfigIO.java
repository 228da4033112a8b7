/*
 * Configuration goes in through loadOrCreate or fromJson and out as commented or compact JSON.
 * loadOrCreate reads and validates the file, falls back to defaults, then rewrites it with
 * comments unless reading failed. The commented writer walks Gson's JSON tree and the Java type
 * side by side, so each key can be matched to its field and its Comment annotation at any depth.
 * The same lenient Gson instance serves both directions, so the comments it writes are accepted
 * when read back.
 */
package fr.briritia.omegaarsenal.config;

import fr.briritia.omegaarsenal.OmegaArsenal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Supplier;

import com.google.gson.stream.JsonReader;

/**
 * Lecture et écriture des fichiers de configuration : JSON des champs publics, chaque champ
 * précédé de son {@link Comment} sous forme de commentaire {@code //}, relu avec tolérance.
 */
public final class ConfigIO {

    private static final Gson GSON = new GsonBuilder().setLenient().disableHtmlEscaping().create();
    private static final String INDENT = "  ";

    private ConfigIO() {
    }

    /**
     * Lit {@code file} (les champs absents gardent leur valeur par défaut), valide, puis réécrit le
     * fichier commenté. Un fichier absent est créé avec les valeurs par défaut ; un fichier illisible
     * est signalé et remplacé en mémoire par les valeurs par défaut.
     */
    public static <T extends Validatable> T loadOrCreate(Path file, Class<T> type, Supplier<T> defaults) {
        T value = null;
        if (Files.isRegularFile(file)) {
            try {
                // fromJson also validates, so an exception thrown from validate() lands in the
                // same fallback.
                value = fromJson(Files.readString(file, StandardCharsets.UTF_8), type);
            } catch (IOException | RuntimeException e) {
                OmegaArsenal.LOGGER.warn("Configuration illisible {} : {} ; valeurs par défaut utilisées", file, e.toString());
                // This path returns before the rewrite below, so the unreadable file stays
                // untouched on disk.
                value = defaults.get();
                value.validate();
                return value;
            }
        }
        // Only a missing file leaves value null here, since fromJson throws instead of returning
        // null.
        if (value == null) {
            value = defaults.get();
            value.validate();
        }
        try {
            // The absolute path guarantees a parent even for a bare file name.
            Files.createDirectories(file.toAbsolutePath().getParent());
            // A file that was read is also rewritten, storing the values as corrected by
            // validate() and the current comments.
            Files.writeString(file, toCommentedJson(value), StandardCharsets.UTF_8);
        } catch (IOException e) {
            OmegaArsenal.LOGGER.warn("Impossible d'écrire la configuration {} : {}", file, e.toString());
        }
        return value;
    }

    /** Lit une configuration depuis du JSON (commentaires admis), puis la valide. */
    public static <T extends Validatable> T fromJson(String json, Class<T> type) {
        JsonReader reader = new JsonReader(new StringReader(json));
        // Lenient mode accepts the // comments that toCommentedJson writes.
        reader.setLenient(true);
        T value = GSON.fromJson(reader, type);
        // Empty input yields null here, which is turned into an error.
        if (value == null) {
            throw new IllegalArgumentException("configuration vide");
        }
        value.validate();
        return value;
    }

    /** JSON sur une ligne, sans commentaire (synchronisation réseau). */
    public static String toCompactJson(Object value) {
        return GSON.toJson(value);
    }

    static String toCommentedJson(Object value) {
        StringBuilder out = new StringBuilder();
        // Starts from the runtime class so the annotations of the actual section's fields are
        // found.
        write(out, GSON.toJsonTree(value), value.getClass(), "");
        return out.append('\n').toString();
    }

    private static void write(StringBuilder out, JsonElement element, Type type, String indent) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            Class<?> raw = rawClass(type);
            out.append('{');
            boolean first = true;
            String inner = indent + INDENT;
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                out.append(first ? "\n" : ",\n");
                first = false;
                // Looking the field up by its JSON key also yields its generic type, which is
                // passed down so nested sections get their comments too.
                Field field = raw == null ? null : field(raw, entry.getKey());
                Comment comment = field == null ? null : field.getAnnotation(Comment.class);
                if (comment != null) {
                    // Multi-line comment text continues every line with the indent and a new //.
                    out.append(inner).append("// ").append(comment.value().replace("\n", "\n" + inner + "// ")).append('\n');
                }
                out.append(inner).append(GSON.toJson(entry.getKey())).append(": ");
                write(out, entry.getValue(), field == null ? null : field.getGenericType(), inner);
            }
            out.append(first ? "}" : "\n" + indent + "}");
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            // Only a parameterized type gives an element type (List<X> gives X); for plain arrays
            // or unknown types item is null and nested objects are written without comments.
            Type item = type instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : null;
            out.append('[');
            String inner = indent + INDENT;
            for (int i = 0; i < array.size(); i++) {
                out.append(i == 0 ? "\n" : ",\n").append(inner);
                write(out, array.get(i), item, inner);
            }
            out.append(array.isEmpty() ? "]" : "\n" + indent + "]");
        } else {
            // Primitives and null are written by Gson unchanged.
            out.append(GSON.toJson(element));
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class<?> c) {
            return c;
        }
        // Wildcards, type variables and generic arrays give null, which turns off comment lookup
        // below that point.
        return type instanceof ParameterizedType p && p.getRawType() instanceof Class<?> c ? c : null;
    }

    private static Field field(Class<?> type, String name) {
        // getDeclaredField sees only a class's own fields, so the loop climbs the superclasses,
        // stopping before Object; null means no such field.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // champ hérité : on remonte
            }
        }
        return null;
    }
}
