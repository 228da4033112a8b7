// Stand-in for Minecraft's ResourceManager (class_3300), for running the mod outside the game: the client
// resources are the assets/ files on the classpath (the game's built-in pack and the mods' resources).
package net.minecraft;

import java.io.InputStream;
import java.util.Optional;

import net.minecraft.standin.ClasspathResources;

@FunctionalInterface
public interface class_3300 extends class_5912 {
    /** The client resources found on the classpath. */
    class_3300 CLASSPATH = id -> {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        try (InputStream in = ClasspathResources.open(path)) {
            return in == null ? Optional.empty() : Optional.of(new class_3298(() -> ClasspathResources.open(path)));
        } catch (java.io.IOException e) {
            return Optional.empty();
        }
    };
}
