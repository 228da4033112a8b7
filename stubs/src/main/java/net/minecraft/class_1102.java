// Stand-in for Minecraft's AbstractSoundInstance (class_1102), for running the mod outside the game.
package net.minecraft;

/**
 * Holds the sound id, volume, pitch, position and repeat values; unlike the game's class, the
 * constructor drops the category and the random it is given.
 */
public abstract class class_1102 implements class_1113 {
    private final class_2960 id;
    /** AbstractSoundInstance.volume */
    protected float field_5442 = 1.0F;
    /** AbstractSoundInstance.pitch */
    protected float field_5441 = 1.0F;
    /** AbstractSoundInstance.x */
    protected double field_5439;
    /** AbstractSoundInstance.y */
    protected double field_5450;
    /** AbstractSoundInstance.z */
    protected double field_5449;
    /** AbstractSoundInstance.repeat */
    protected boolean field_5446;
    /** AbstractSoundInstance.repeatDelay */
    protected int field_5451;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.id = sound.method_14833();
    }

    @Override
    public class_2960 method_4775() {
        return id;
    }

    @Override
    public class_1111 method_4776() {
        return new class_1111(id, 16);
    }

    @Override
    public class_1113.class_1114 method_4777() {
        return class_1113.class_1114.field_5476;
    }

    @Override
    public double method_4784() {
        return field_5439;
    }

    @Override
    public double method_4779() {
        return field_5450;
    }

    @Override
    public double method_4778() {
        return field_5449;
    }

    @Override
    public float method_4781() {
        return field_5442;
    }

    @Override
    public float method_4782() {
        return field_5441;
    }

    @Override
    public boolean method_4786() {
        return field_5446;
    }

    @Override
    public boolean method_4787() {
        return false;
    }
}
