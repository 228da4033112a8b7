// Stand-in for Minecraft's PositionedSoundInstance (class_1109), for running the mod outside the game.
package net.minecraft;

/**
 * Stores the given volume, pitch and position on its base instance.
 */
public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, double x,
            double y, double z) {
        super(sound, category, random);
        this.field_5442 = volume;
        this.field_5441 = pitch;
        this.field_5439 = x;
        this.field_5450 = y;
        this.field_5449 = z;
    }

    /** PositionedSoundInstance.master */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, class_3419.field_15250, volume, pitch, class_1113.method_43221(), 0.0, 0.0, 0.0);
    }
}
