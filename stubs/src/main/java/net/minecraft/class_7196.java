// Stand-in for Minecraft's IntegratedServerLoader (class_7196), for running the mod outside the game: creates or
// opens a world (its settings in level.json), starts its integrated server and joins it.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.fabricmc.loader.impl.launch.ClientSession;

public class class_7196 {
    private final class_32 storage;

    public class_7196(class_32 storage) {
        this.storage = storage;
    }

    /** IntegratedServerLoader.createAndStart */
    public void method_41895(String name, class_1940 info, class_5285 options, Function<class_5455, class_7723> dimensions,
            class_437 parent) {
        // The world's settings are written as a JSON document here, whereas Minecraft creates a
        // full world save with an NBT level.dat; a failed write throws instead of returning to a
        // screen.
        JsonObject level = new JsonObject();
        level.addProperty("name", name);
        level.addProperty("seed", options.method_28028());
        level.addProperty("gameMode", info.gameMode().method_15434());
        level.addProperty("allowCommands", info.allowCommands());
        level.add("gameRules", new Gson().toJsonTree(info.gameRules().values()));
        try {
            Path file = storage.levelFile(name);
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Gson().toJson(level));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create the world " + name, e);
        }
        method_57784(name, () -> class_310.method_1551().method_1507(parent));
    }

    /** IntegratedServerLoader.start: an existing world, or back through onCancel when it cannot be read */
    @SuppressWarnings("unchecked")
    public void method_57784(String name, Runnable onCancel) {
        JsonObject level;
        try {
            level = new Gson().fromJson(Files.readString(storage.levelFile(name)), JsonObject.class);
        } catch (IOException | RuntimeException e) {
            onCancel.run();
            return;
        }
        Map<String, Boolean> rules = new Gson().fromJson(level.get("gameRules"), HashMap.class);
        String mode = level.get("gameMode").getAsString();
        ClientSession.openWorld(level.get("seed").getAsLong(), java.util.Arrays.stream(class_1934.values())
                .filter(m -> m.method_15434().equals(mode)).findFirst().orElse(class_1934.field_9215),
                level.get("allowCommands").getAsBoolean(), class_1928.of(rules));
    }
}
