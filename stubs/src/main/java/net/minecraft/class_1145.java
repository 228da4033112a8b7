// Stand-in for Minecraft's SoundInstanceListener (class_1145), for running the mod outside the game.
package net.minecraft;

public interface class_1145 {
    /** SoundInstanceListener.onSoundPlayed */
    default void method_4884(class_1113 p0, class_1146 p1, float p2) {
        throw new UnsupportedOperationException("class_1145.method_4884");
    }
}
