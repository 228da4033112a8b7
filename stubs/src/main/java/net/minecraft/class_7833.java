// Stand-in for Minecraft's RotationAxis (class_7833), for running the mod outside the game.
package net.minecraft;

public interface class_7833 {
    /** RotationAxis.POSITIVE_X */
    class_7833 field_40714 = null;

    /** RotationAxis.POSITIVE_Y */
    class_7833 field_40716 = null;

    /** RotationAxis.POSITIVE_Z */
    class_7833 field_40718 = null;
}
