// Stand-in for Minecraft's LevelStorage (class_32), for running the mod outside the game: the worlds' folders
// under saves/ in the game directory. The stand-in keeps a world's settings (level.json), not its chunks.
package net.minecraft;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class class_32 {
    /** The settings file of a world. */
    public Path levelFile(String name) {
        return FabricLoader.getInstance().getGameDir().resolve("saves").resolve(name).resolve("level.json");
    }

    /** LevelStorage.levelExists */
    public boolean method_230(String name) {
        // True only when level.json is a regular file, and a bad name throws here. The game's
        // version needs only the world's folder and gives false for a name that is not a valid
        // path.
        return Files.isRegularFile(levelFile(name));
    }
}
