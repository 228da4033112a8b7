// Stand-in for Minecraft's GameOptions (class_315), for running the mod outside the game.
package net.minecraft;

public class class_315 {
    /** GameOptions.sneakKey */
    public class_304 field_1832;

    /** GameOptions.pauseOnLostFocus */
    public boolean field_1837;

    /** GameOptions.hudHidden */
    public boolean field_1842;

    /** GameOptions.forwardKey */
    public class_304 field_1894;

    /** GameOptions.useKey */
    public class_304 field_1904;

    /** GameOptions.sendClientSettings */
    public void method_1643() {
        throw new UnsupportedOperationException("class_315.method_1643");
    }

    /** GameOptions.setPerspective */
    public void method_31043(class_5498 p0) {
        throw new UnsupportedOperationException("class_315.method_31043");
    }

    /** GameOptions.getPerspective */
    public class_5498 method_31044() {
        throw new UnsupportedOperationException("class_315.method_31044");
    }

    /** GameOptions.getClampedViewDistance */
    public int method_38521() {
        throw new UnsupportedOperationException("class_315.method_38521");
    }

    /** GameOptions.getFov */
    public class_7172 method_41808() {
        throw new UnsupportedOperationException("class_315.method_41808");
    }

    /** GameOptions.getGuiScale */
    public class_7172 method_42474() {
        throw new UnsupportedOperationException("class_315.method_42474");
    }

    /** GameOptions.getParticles */
    public class_7172 method_42475() {
        throw new UnsupportedOperationException("class_315.method_42475");
    }

    /** GameOptions.getViewDistance */
    public class_7172 method_42503() {
        throw new UnsupportedOperationException("class_315.method_42503");
    }

    /** GameOptions.getCloudRenderMode */
    public class_7172 method_42528() {
        throw new UnsupportedOperationException("class_315.method_42528");
    }

    /** GameOptions.getMainArm */
    public class_7172 method_42552() {
        throw new UnsupportedOperationException("class_315.method_42552");
    }
}
