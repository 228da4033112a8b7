// Stand-in helper: reads the data-pack and resource-pack files (data/**, assets/**) found on the
// classpath, the way the game reads its built-in packs and the mods' resources.
package net.minecraft.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.class_2960;

public final class ClasspathResources {
    private ClasspathResources() {
    }

    private static ClassLoader loader() {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return l != null ? l : ClasspathResources.class.getClassLoader();
    }

    /** Every file path (relative to the classpath root) under {@code root}/ (e.g. "data", "assets"). */
    public static List<String> list(String root) {
        TreeSet<String> out = new TreeSet<>();
        try {
            Enumeration<URL> urls = loader().getResources(root);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path base = Path.of(url.toURI());
                    Path top = base.getParent();
                    try (Stream<Path> walk = Files.walk(base)) {
                        walk.filter(Files::isRegularFile)
                                .forEach(p -> out.add(top.relativize(p).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry e = entries.nextElement();
                            if (!e.isDirectory() && e.getName().startsWith(root + "/")) {
                                out.add(e.getName());
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + root, e);
        }
        return new ArrayList<>(out);
    }

    /** Namespaces that have a data/ or assets/ folder, plus the game's own. */
    public static List<String> namespaces() {
        TreeSet<String> out = new TreeSet<>(List.of("minecraft", "c"));
        for (String root : List.of("data", "assets")) {
            for (String path : list(root)) {
                String[] parts = path.split("/");
                if (parts.length > 2) {
                    out.add(parts[1]);
                }
            }
        }
        return new ArrayList<>(out);
    }

    /**
     * Every JSON file {@code data/<ns>/<folder>/<path>.json}, keyed by {@code ns:path};
     * when several files share an id they are all returned, in classpath order.
     */
    public static Map<class_2960, List<JsonElement>> dataJson(String folder) {
        Map<class_2960, List<JsonElement>> out = new LinkedHashMap<>();
        for (String path : list("data")) {
            String[] parts = path.split("/", 3);
            if (parts.length < 3 || !path.endsWith(".json") || !parts[2].startsWith(folder + "/")) {
                continue;
            }
            String id = parts[2].substring(folder.length() + 1, parts[2].length() - ".json".length());
            class_2960 key = class_2960.method_60655(parts[1], id);
            List<JsonElement> all = out.computeIfAbsent(key, k -> new ArrayList<>());
            try {
                Enumeration<URL> urls = loader().getResources(path);
                while (urls.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        all.add(JsonParser.parseReader(r));
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
        }
        return out;
    }

    /** Opens a classpath resource, or null. */
    public static InputStream open(String path) {
        return loader().getResourceAsStream(path);
    }
}
