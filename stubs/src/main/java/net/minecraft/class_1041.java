// Stand-in for Minecraft's Window (class_1041), for running the mod outside the game: the framebuffer's size, the
// GUI scale and whether Shift is held; no window is opened (the handle stands for one that GLFW never created).
package net.minecraft;

public class class_1041 {
    private final class_276 framebuffer;
    private int scaleFactor;
    private boolean shiftDown;

    public class_1041(class_276 framebuffer) {
        this.framebuffer = framebuffer;
        applyGuiScale(0);
    }

    /** Window.getHandle */
    public long method_4490() {
        return 1L;
    }

    /** Whether a Shift key is held (InputUtil.isKeyPressed on this window, for either Shift key). */
    public boolean shiftDown() {
        return shiftDown;
    }

    /** Holds or lets go of Shift (no keyboard here: the launcher's input does it). */
    public void setShiftDown(boolean down) {
        shiftDown = down;
    }

    /** The scale for a GUI scale option (0: the largest that fits, as the game's auto scale). */
    public void applyGuiScale(int guiScale) {
        int auto = Math.max(1, Math.min(framebuffer.field_1482 / 320, framebuffer.field_1481 / 240));
        scaleFactor = guiScale == 0 ? auto : Math.min(guiScale, auto);
    }

    /** Window.getScaledWidth */
    public int method_4486() {
        return framebuffer.field_1482 / scaleFactor;
    }

    /** Window.getScaledHeight */
    public int method_4502() {
        return framebuffer.field_1481 / scaleFactor;
    }
}
