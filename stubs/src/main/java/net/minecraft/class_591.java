// Stand-in for Minecraft's PlayerEntityModel (class_591), for running the mod outside the game: the biped
// parts and their overlays (sleeves, pants, jacket), which follow them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_591<T extends class_1309> extends class_572<T> {
    /** PlayerEntityModel.leftSleeve */
    public final class_630 field_3484;
    /** PlayerEntityModel.rightSleeve */
    public final class_630 field_3486;
    /** PlayerEntityModel.leftPants */
    public final class_630 field_3482;
    /** PlayerEntityModel.rightPants */
    public final class_630 field_3479;
    /** PlayerEntityModel.jacket */
    public final class_630 field_3483;

    /**
     * thinArms is ignored here, while the game keeps it to position the arms of slim models.
     */
    public class_591(class_630 root, boolean thinArms) {
        super(root, class_1921::method_23578);
        field_3484 = root.method_32086("left_sleeve");
        field_3486 = root.method_32086("right_sleeve");
        field_3482 = root.method_32086("left_pants");
        field_3479 = root.method_32086("right_pants");
        field_3483 = root.method_32086("jacket");
    }

    @Override
    protected List<class_630> parts() {
        List<class_630> out = new ArrayList<>(super.parts());
        out.addAll(List.of(field_3484, field_3486, field_3482, field_3479, field_3483));
        return out;
    }

    /** PlayerEntityModel.setAngles */
    @Override
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw,
            float headPitch) {
        super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        field_3482.method_17138(field_3397);
        field_3479.method_17138(field_3392);
        field_3484.method_17138(field_27433);
        field_3486.method_17138(field_3401);
        field_3483.method_17138(field_3391);
    }
}
