// Stand-in for Minecraft's BipedEntityModel (class_572), for running the mod outside the game: the seven
// biped parts, posed from the head angles and the arm poses (no walk cycle: the limb angles are left out).
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_572<T extends class_1309> extends class_583<T> {
    /** BipedEntityModel.head */
    public final class_630 field_3398;
    /** BipedEntityModel.hat */
    public final class_630 field_3394;
    /** BipedEntityModel.body */
    public final class_630 field_3391;
    /** BipedEntityModel.rightArm */
    public final class_630 field_3401;
    /** BipedEntityModel.leftArm */
    public final class_630 field_27433;
    /** BipedEntityModel.rightLeg */
    public final class_630 field_3392;
    /** BipedEntityModel.leftLeg */
    public final class_630 field_3397;
    /** BipedEntityModel.leftArmPose */
    public class_573 field_3399 = class_573.field_3409;
    /** BipedEntityModel.rightArmPose */
    public class_573 field_3395 = class_573.field_3409;

    public class_572(class_630 root) {
        this(root, class_1921::method_23578);
    }

    public class_572(class_630 root, Function<class_2960, class_1921> layerFactory) {
        super(layerFactory);
        field_3398 = root.method_32086("head");
        field_3394 = root.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    protected List<class_630> parts() {
        return List.of(field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397);
    }

    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw,
            float headPitch) {
        method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
    }

    /** BipedEntityModel.setAngles */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw,
            float headPitch) {
        // Only head angles and arm poses are set here; the game's setAngles also swings the limbs
        // with limbAngle, sways the arms and poses sneaking, riding and attacking.
        for (class_630 part : parts()) {
            part.method_41923();
        }
        field_3398.field_3675 = headYaw * 0.017453292F;
        field_3398.field_3654 = headPitch * 0.017453292F;
        field_3394.method_17138(field_3398);
        pose(field_3401, field_3395, -1);
        pose(field_27433, field_3399, 1);
    }

    /**
     * Each pose turns only its own arm, and ITEM sets a fixed pitch; in the game a bow pose aims
     * both arms, and ITEM adds its offset to half the swing pitch.
     */
    private void pose(class_630 arm, class_573 pose, float side) {
        switch (pose) {
            case field_3410 -> arm.field_3654 = -0.31415927F;
            case field_3403 -> {
                arm.field_3654 = -1.5707964F + field_3398.field_3654;
                arm.field_3675 = side * -0.1F + field_3398.field_3675;
            }
            case field_3408 -> {
                arm.field_3654 = -1.5707964F + field_3398.field_3654 + 0.1F;
                arm.field_3675 = side * 0.3F + field_3398.field_3675;
            }
            default -> {
            }
        }
    }

    /** BipedEntityModel.copyBipedStateTo */
    public void method_2818(class_572<T> model) {
        model.field_3399 = field_3399;
        model.field_3395 = field_3395;
        model.field_3398.method_17138(field_3398);
        model.field_3394.method_17138(field_3394);
        model.field_3391.method_17138(field_3391);
        model.field_3401.method_17138(field_3401);
        model.field_27433.method_17138(field_27433);
        model.field_3392.method_17138(field_3392);
        model.field_3397.method_17138(field_3397);
    }

    /** BipedEntityModel.setVisible */
    public void method_2805(boolean visible) {
        for (class_630 part : parts()) {
            part.field_3665 = visible;
        }
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        for (class_630 part : parts()) {
            part.method_22699(matrices, vertices, light, overlay, color);
        }
    }

    /** ArmPose */
    public enum class_573 {
        /** EMPTY */
        field_3409,
        /** ITEM */
        field_3410,
        /** BOW_AND_ARROW */
        field_3403,
        /** CROSSBOW_HOLD */
        field_3408
    }
}
