// Stand-in for Minecraft's Screen (class_437), for running the mod outside the game: a screen drawn each frame
// over the world, its background first.
package net.minecraft;

import java.util.List;

public abstract class class_437 implements class_4068 {
    protected final class_2561 title;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Screen.shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** Screen.hasShiftDown: a Shift key held on the window */
    public static boolean method_25442() {
        class_310 client = class_310.method_1551();
        return client != null && client.method_22683().shiftDown();
    }

    /** Screen.getTooltipFromItem: the stack's tooltip with the client world's context, for the client player */
    public static List<class_2561> method_25408(class_310 client, class_1799 stack) {
        return stack.method_7950(class_1792.class_9635.method_59528(client.field_1687), client.field_1724, class_1836.field_41070);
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
