// Stand-in for Minecraft's ShaderProgram (class_5944), for running the mod outside the game.
package net.minecraft;

public class class_5944 {
    /** ShaderProgram.getUniformOrDefault */
    public class_278 method_35785(String p0) {
        throw new UnsupportedOperationException("class_5944.method_35785");
    }
}
