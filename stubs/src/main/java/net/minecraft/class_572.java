// Stand-in for Minecraft's BipedEntityModel (class_572), for running the mod outside the game.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    /** BipedEntityModel.body */
    public class_630 field_3391;

    /** BipedEntityModel.rightLeg */
    public class_630 field_3392;

    /** BipedEntityModel.hat */
    public class_630 field_3394;

    /** BipedEntityModel.leftLeg */
    public class_630 field_3397;

    /** BipedEntityModel.head */
    public class_630 field_3398;

    /** BipedEntityModel.rightArm */
    public class_630 field_3401;

    /** BipedEntityModel.leftArm */
    public class_630 field_27433;

    /** BipedEntityModel.setVisible */
    public void method_2805(boolean p0) {
        throw new UnsupportedOperationException("class_572.method_2805");
    }

    /** BipedEntityModel.copyBipedStateTo */
    public void method_2818(class_572 p0) {
        throw new UnsupportedOperationException("class_572.method_2818");
    }

    public enum class_573 {
        field_3403 /* constant BOW_AND_ARROW (likely) */,
        field_3408 /* constant CROSSBOW_HOLD (sure) */;
    }
}
