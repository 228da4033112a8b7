// Stand-in for Minecraft's Identifier (class_2960), for running the mod outside the game.
package net.minecraft;

public final class class_2960 implements Comparable<class_2960> {
    /** PACKET_CODEC */
    public static final class_9139<io.netty.buffer.ByteBuf, class_2960> field_48267 = class_9139.method_56438(
            (id, buf) -> class_2540.writeString(buf, id.toString(), 32767),
            buf -> parse(class_2540.readString(buf, 32767)));

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!valid(namespace, true) || !valid(path, false)) {
            // This stub throws IllegalArgumentException, where the game's Identifier throws its
            // own InvalidIdentifierException with a different message.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, boolean namespace) {
        if (s.isEmpty() && namespace) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || (!namespace && c == '/');
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** of(namespace, path) */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** ofVanilla(path) */
    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    /** tryParse: "ns:path" or "path" (minecraft), null when malformed. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String ns = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        if (ns.isEmpty()) {
            ns = "minecraft";
        }
        return valid(ns, true) && valid(path, false) ? new class_2960(ns, path) : null;
    }

    /** Parses like tryParse but throws when malformed (used by the stand-ins). */
    public static class_2960 parse(String id) {
        class_2960 result = method_12829(id);
        if (result == null) {
            throw new IllegalArgumentException("Invalid identifier: " + id);
        }
        return result;
    }

    /** getPath */
    public String method_12832() {
        return path;
    }

    /** getNamespace */
    public String method_12836() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
