// Stand-in for Minecraft's GameRenderer (class_757), for running the mod outside the game.
package net.minecraft;

public class class_757 {
    /** GameRenderer.getCamera */
    public class_4184 method_19418() {
        throw new UnsupportedOperationException("class_757.method_19418");
    }
}
