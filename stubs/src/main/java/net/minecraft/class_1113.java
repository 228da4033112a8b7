// Stand-in for Minecraft's SoundInstance (class_1113), for running the mod outside the game.
package net.minecraft;

public interface class_1113 {
    /** SoundInstance.getId */
    class_2960 method_4775();

    /** SoundInstance.getSound */
    class_1111 method_4776();

    /** SoundInstance.getAttenuationType */
    class_1114 method_4777();

    /** SoundInstance.getX */
    double method_4784();

    /** SoundInstance.getY */
    double method_4779();

    /** SoundInstance.getZ */
    double method_4778();

    /** SoundInstance.getVolume */
    float method_4781();

    /** SoundInstance.getPitch */
    float method_4782();

    /** SoundInstance.shouldAlwaysPlay */
    default boolean method_4785() {
        return false;
    }

    /** SoundInstance.isRepeatable */
    boolean method_4786();

    /** SoundInstance.isRelative */
    boolean method_4787();

    /** SoundInstance.createRandom */
    static class_5819 method_43221() {
        return class_5819.method_43047();
    }

    /** AttenuationType */
    enum class_1114 {
        /** NONE */
        field_5478,
        /** LINEAR */
        field_5476
    }
}
