// Stand-in for Minecraft's AbstractSoundInstance (class_1102), for running the mod outside the game.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    /** AbstractSoundInstance.x */
    public double field_5439;

    /** AbstractSoundInstance.pitch */
    public float field_5441;

    /** AbstractSoundInstance.volume */
    public float field_5442;

    /** AbstractSoundInstance.repeat */
    public boolean field_5446;

    /** AbstractSoundInstance.z */
    public double field_5449;

    /** AbstractSoundInstance.y */
    public double field_5450;

    /** AbstractSoundInstance.repeatDelay */
    public int field_5451;
}
