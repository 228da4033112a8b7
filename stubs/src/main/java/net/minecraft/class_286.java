// Stand-in for Minecraft's BufferRenderer (class_286), for running the mod outside the game:
// a draw with the shader set in RenderSystem is counted as one pass of that shader.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.standin.Drawn;

public class class_286 {
    /** BufferRenderer.drawWithGlobalProgram */
    public static void method_43433(class_9801 buffer) {
        class_5944 shader = RenderSystem.getShader();
        Drawn.count("shader pass " + (shader != null ? shader.name() : "none"));
    }
}
