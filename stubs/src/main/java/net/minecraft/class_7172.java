// Stand-in for Minecraft's SimpleOption (class_7172), for running the mod outside the game: a value holder.
package net.minecraft;

public class class_7172<T> {
    private T value;

    public class_7172(T value) {
        this.value = value;
    }

    /** SimpleOption.getValue */
    public T method_41753() {
        return value;
    }

    /** SimpleOption.setValue */
    public void method_41748(T value) {
        this.value = value;
    }
}
