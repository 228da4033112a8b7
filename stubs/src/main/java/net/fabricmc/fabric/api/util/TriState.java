// Stand-in for Fabric API's TriState, for running the mod outside the game.
package net.fabricmc.fabric.api.util;

public enum TriState {
    FALSE,
    DEFAULT,
    TRUE
}
