// Stand-in for Minecraft's Screen (class_437), for running the mod outside the game: a screen drawn each frame
// over the world, its background first.
package net.minecraft;

public abstract class class_437 implements class_4068 {
    protected final class_2561 title;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Screen.shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** Screen.hasShiftDown: no keyboard here, the sneak key (shift by default) stands for it */
    public static boolean method_25442() {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1690.field_1832.method_1434();
    }

    /** Screen.render: the background */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    /** Screen.renderBackground: a plain background (nothing is drawn here) */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
