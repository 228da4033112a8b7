// Stand-in for Fabric Loader's FabricLoader, for running the mod outside the game.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return net.fabricmc.loader.impl.StandInLoader.INSTANCE;
    }

    Path getConfigDir();

    Path getGameDir();
}
