// Stand-in for Fabric Loader's ClientModInitializer, for running the mod outside the game.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
