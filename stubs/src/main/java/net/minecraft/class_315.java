// Stand-in for Minecraft's GameOptions (class_315), for running the mod outside the game: the defaults of a
// new game, kept as set.
package net.minecraft;

public class class_315 {
    /** GameOptions.sneakKey */
    public class_304 field_1832 = new class_304("key.sneak", "key.keyboard.left.shift");
    /** GameOptions.pauseOnLostFocus */
    public boolean field_1837 = true;
    /** GameOptions.hudHidden */
    public boolean field_1842;
    /** GameOptions.forwardKey */
    public class_304 field_1894 = new class_304("key.forward", "key.keyboard.w");
    /** GameOptions.useKey */
    public class_304 field_1904 = new class_304("key.use", "key.mouse.right");
    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<Integer> fov = new class_7172<>(70);
    private final class_7172<Integer> guiScale = new class_7172<>(0);
    private final class_7172<class_4066> particles = new class_7172<>(class_4066.field_18197);
    private final class_7172<Integer> viewDistance = new class_7172<>(12);
    private final class_7172<class_4063> clouds = new class_7172<>(class_4063.field_18164);
    private final class_7172<class_1306> mainArm = new class_7172<>(class_1306.field_6183);

    /** GameOptions.sendClientSettings */
    public void method_1643() {
    }

    /** GameOptions.getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }

    /** GameOptions.setPerspective */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** GameOptions.getClampedViewDistance */
    public int method_38521() {
        // Returns the view distance option unclamped; the game's GameOptions caps it at the
        // server's view distance when one is known.
        return viewDistance.method_41753();
    }

    /** GameOptions.getFov */
    public class_7172<Integer> method_41808() {
        return fov;
    }

    /** GameOptions.getGuiScale */
    public class_7172<Integer> method_42474() {
        return guiScale;
    }

    /** GameOptions.getParticles */
    public class_7172<class_4066> method_42475() {
        return particles;
    }

    /** GameOptions.getViewDistance */
    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    /** GameOptions.getCloudRenderMode */
    public class_7172<class_4063> method_42528() {
        return clouds;
    }

    /** GameOptions.getMainArm */
    public class_7172<class_1306> method_42552() {
        return mainArm;
    }
}
