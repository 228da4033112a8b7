// Stand-in for Minecraft's ModelPart (class_630), for running the mod outside the game.
package net.minecraft;

public class class_630 {
    /** ModelPart.pitch */
    public float field_3654;

    /** ModelPart.pivotZ */
    public float field_3655;

    /** ModelPart.pivotY */
    public float field_3656;

    /** ModelPart.pivotX */
    public float field_3657;

    /** ModelPart.visible */
    public boolean field_3665;

    /** ModelPart.roll */
    public float field_3674;

    /** ModelPart.yaw */
    public float field_3675;

    /** ModelPart.hidden */
    public boolean field_38456;

    /** ModelPart.copyTransform */
    public void method_17138(class_630 p0) {
        throw new UnsupportedOperationException("class_630.method_17138");
    }

    /** ModelPart.render */
    public void method_22698(class_4587 p0, class_4588 p1, int p2, int p3) {
        throw new UnsupportedOperationException("class_630.method_22698");
    }

    /** ModelPart.render */
    public void method_22699(class_4587 p0, class_4588 p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("class_630.method_22699");
    }

    /** ModelPart.rotate */
    public void method_22703(class_4587 p0) {
        throw new UnsupportedOperationException("class_630.method_22703");
    }

    /** ModelPart.getChild */
    public class_630 method_32086(String p0) {
        throw new UnsupportedOperationException("class_630.method_32086");
    }

    /** ModelPart.traverse */
    public java.util.stream.Stream method_32088() {
        throw new UnsupportedOperationException("class_630.method_32088");
    }

    /** ModelPart.resetTransform */
    public void method_41923() {
        throw new UnsupportedOperationException("class_630.method_41923");
    }
}
