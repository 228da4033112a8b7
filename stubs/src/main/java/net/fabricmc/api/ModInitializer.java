// Stand-in for Fabric Loader's ModInitializer, for running the mod outside the game.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
