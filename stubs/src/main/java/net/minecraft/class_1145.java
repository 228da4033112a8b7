// Stand-in for Minecraft's SoundInstanceListener (class_1145), for running the mod outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_1145 {
    /** SoundInstanceListener.onSoundPlayed */
    void method_4884(class_1113 sound, class_1146 soundSet, float range);
}
