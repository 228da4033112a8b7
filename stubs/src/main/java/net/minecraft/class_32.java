// Stand-in for Minecraft's LevelStorage (class_32), for running the mod outside the game.
package net.minecraft;

public class class_32 {
    /** LevelStorage.levelExists */
    public boolean method_230(String p0) {
        throw new UnsupportedOperationException("class_32.method_230");
    }
}
