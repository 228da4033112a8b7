// Stand-in for Minecraft's Language (class_2477), for running the mod outside the game.
// Loads every assets/<namespace>/lang/en_us.json found on the classpath, as the game's language does.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class class_2477 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static volatile class_2477 instance;

    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = translations;
    }

    /** getInstance */
    public static class_2477 method_10517() {
        class_2477 current = instance;
        if (current == null) {
            synchronized (class_2477.class) {
                if (instance == null) {
                    instance = new class_2477(load("en_us"));
                }
                current = instance;
            }
        }
        return current;
    }

    private static Map<String, String> load(String code) {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String ns : net.minecraft.standin.ClasspathResources.namespaces()) {
            try {
                Enumeration<URL> urls = loader.getResources("assets/" + ns + "/lang/" + code + ".json");
                while (urls.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                            map.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot read language file of " + ns, e);
            }
        }
        return map;
    }

    /** get: the translation, or the key itself. */
    public String method_4679(String key) {
        return translations.getOrDefault(key, key);
    }

    /** hasTranslation */
    public boolean method_4678(String key) {
        return translations.containsKey(key);
    }

    /** Formats a translatable text as the game does: %s, %n$s and %% placeholders. */
    public String format(String key, Object[] args) {
        String pattern = method_4679(key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int last = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            // Every conversion letter is treated like %s, and an index outside the arguments just
            // drops the placeholder; the game's translatable text rejects both as a translation
            // error.
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index >= 0 && index < args.length) {
                Object arg = args[index];
                out.append(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg));
            }
        }
        out.append(pattern.substring(last));
        return out.toString();
    }
}
