// Stand-in for Minecraft's BackgroundRenderer (class_758), for running the mod outside the game: the fog
// (and clear) colour of a frame, taken from the sky colour and dimmed by the sky darkness.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_758 {
    /** BackgroundRenderer.red */
    private static float field_4034;
    /** BackgroundRenderer.green */
    private static float field_4033;
    /** BackgroundRenderer.blue */
    private static float field_4032;

    /** BackgroundRenderer.render */
    public static void method_3210(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {
        class_243 sky = world.method_23777(camera.method_19326(), tickDelta);
        float dim = 1.0F - skyDarkness;
        field_4034 = (float) sky.field_1352 * dim;
        field_4033 = (float) sky.field_1351 * dim;
        field_4032 = (float) sky.field_1350 * dim;
        RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0F);
    }

    /** The fog colour of the last frame (red, green, blue). */
    public static float[] fogColor() {
        return new float[] {field_4034, field_4033, field_4032};
    }
}
