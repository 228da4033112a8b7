// Stand-in for Fabric Loader's mod discovery: reads every fabric.mod.json on the classpath.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads each fabric.mod.json the class loader finds into id, name, main and client entrypoints and
 * mixin configs.
 */
public record ModMetadata(String id, String name, List<String> mainEntrypoints, List<String> clientEntrypoints,
        List<String> mixinConfigs) {

    public static List<ModMetadata> discover(ClassLoader loader) {
        List<ModMetadata> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(parse(JsonParser.parseReader(r).getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    static ModMetadata parse(JsonObject json) {
        // Unlike Fabric Loader, this skips schema and dependency checks and reads only these
        // fields.
        JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
        return new ModMetadata(json.get("id").getAsString(),
                json.has("name") ? json.get("name").getAsString() : json.get("id").getAsString(),
                strings(entrypoints.get("main")), strings(entrypoints.get("client")), strings(json.get("mixins")));
    }

    private static List<String> strings(JsonElement element) {
        List<String> out = new ArrayList<>();
        if (element instanceof JsonArray array) {
            for (JsonElement e : array) {
                out.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        return out;
    }
}
