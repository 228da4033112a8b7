// Stand-in for Minecraft's GlUniform (class_278), for running the mod outside the game: keeps the value set.
package net.minecraft;

public class class_278 {
    private final String name;
    private float[] values = new float[0];

    public class_278(String name) {
        this.name = name;
    }

    public float[] values() {
        return values.clone();
    }

    /** GlUniform.set */
    public void method_1251(float value) {
        values = new float[] {value};
    }

    /** GlUniform.set */
    public void method_1255(float x, float y) {
        values = new float[] {x, y};
    }

    @Override
    public String toString() {
        return name + java.util.Arrays.toString(values);
    }
}
