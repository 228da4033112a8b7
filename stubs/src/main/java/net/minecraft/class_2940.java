// Stand-in for Minecraft's TrackedData (class_2940), for running the mod outside the game.
package net.minecraft;

public record class_2940<T>(int comp_2327, class_2941<T> comp_2328) {
    /** id */
    public int method_12713() {
        return comp_2327;
    }
}
