// Stand-in for Minecraft's SoundInstance (class_1113), for running the mod outside the game.
package net.minecraft;

public interface class_1113 {
    /** SoundInstance.getId */
    default class_2960 method_4775() {
        throw new UnsupportedOperationException("class_1113.method_4775");
    }

    /** SoundInstance.getSound */
    default class_1111 method_4776() {
        throw new UnsupportedOperationException("class_1113.method_4776");
    }

    /** SoundInstance.getAttenuationType */
    default class_1113.class_1114 method_4777() {
        throw new UnsupportedOperationException("class_1113.method_4777");
    }

    /** SoundInstance.getZ */
    default double method_4778() {
        throw new UnsupportedOperationException("class_1113.method_4778");
    }

    /** SoundInstance.getY */
    default double method_4779() {
        throw new UnsupportedOperationException("class_1113.method_4779");
    }

    /** SoundInstance.getVolume */
    default float method_4781() {
        throw new UnsupportedOperationException("class_1113.method_4781");
    }

    /** SoundInstance.getPitch */
    default float method_4782() {
        throw new UnsupportedOperationException("class_1113.method_4782");
    }

    /** SoundInstance.getX */
    default double method_4784() {
        throw new UnsupportedOperationException("class_1113.method_4784");
    }

    /** SoundInstance.shouldAlwaysPlay */
    default boolean method_4785() {
        throw new UnsupportedOperationException("class_1113.method_4785");
    }

    /** SoundInstance.isRepeatable */
    default boolean method_4786() {
        throw new UnsupportedOperationException("class_1113.method_4786");
    }

    /** SoundInstance.isRelative */
    default boolean method_4787() {
        throw new UnsupportedOperationException("class_1113.method_4787");
    }

    /** SoundInstance.createRandom */
    static class_5819 method_43221() {
        throw new UnsupportedOperationException("class_1113.method_43221");
    }

    public enum class_1114 {
        field_5478 /* constant NONE (likely) */;
    }
}
