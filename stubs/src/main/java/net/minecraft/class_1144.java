// Stand-in for Minecraft's SoundManager (class_1144), for running the mod outside the game.
package net.minecraft;

public class class_1144 {
    /** SoundManager.MISSING_SOUND */
    public static class_1111 field_5592;

    /** SoundManager.play */
    public void method_4873(class_1113 p0) {
        throw new UnsupportedOperationException("class_1144.method_4873");
    }

    /** SoundManager.isPlaying */
    public boolean method_4877(class_1113 p0) {
        throw new UnsupportedOperationException("class_1144.method_4877");
    }

    /** SoundManager.registerListener */
    public void method_4878(class_1145 p0) {
        throw new UnsupportedOperationException("class_1144.method_4878");
    }
}
