// Stand-in for Minecraft's RenderSystem (com.mojang.blaze3d), for running the mod outside the game:
// GL state is only kept where it can be read back (matrices, clear colour, shader); nothing is drawn.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;
import net.minecraft.class_8251;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    private static Matrix4f projection = new Matrix4f();
    private static class_8251 sorting = class_8251.field_43361;
    private static final float[] CLEAR = new float[4];
    private static class_5944 shader;

    private RenderSystem() {
    }

    public static void clearColor(float r, float g, float b, float a) {
        CLEAR[0] = r;
        CLEAR[1] = g;
        CLEAR[2] = b;
        CLEAR[3] = a;
    }

    /** The last clear colour set (stand-in read-back). */
    public static float[] clearColor() {
        return CLEAR.clone();
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthMask(boolean mask) {
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    public static void applyModelViewMatrix() {
    }

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    public static class_8251 getVertexSorting() {
        return sorting;
    }

    public static void setProjectionMatrix(Matrix4f matrix, class_8251 vertexSorting) {
        projection = new Matrix4f(matrix);
        sorting = vertexSorting;
    }

    public static void setShader(Supplier<class_5944> program) {
        shader = program.get();
    }

    /** The shader set last (stand-in read-back). */
    public static class_5944 getShader() {
        return shader;
    }

    public static void setShaderTexture(int unit, int textureId) {
    }
}
