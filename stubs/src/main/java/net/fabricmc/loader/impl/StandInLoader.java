// Stand-in for Fabric Loader's implementation: the game directory is the working directory,
// or -Dfabric.gameDir when set.
package net.fabricmc.loader.impl;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class StandInLoader implements FabricLoader {
    public static final StandInLoader INSTANCE = new StandInLoader();

    private StandInLoader() {
    }

    @Override
    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", ".")).toAbsolutePath().normalize();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
