// Stand-in for Minecraft's HeldItemRenderer (class_759), for running the mod outside the game: the items in
// an entity's hands, and in first person the local player's hands (an empty main hand shows the arm).
package net.minecraft;

public class class_759 {
    private final class_918 itemRenderer;

    public class_759(class_918 itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** HeldItemRenderer.renderItem */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 renderMode, boolean leftHanded,
            class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) {
            return;
        }
        itemRenderer.renderItem(stack, renderMode, matrices, vertexConsumers, light, class_4608.field_21444);
    }

    /** HeldItemRenderer.renderItem (first person, both hands) */
    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 player,
            int light) {
        boolean rightHanded = player.method_6068() == class_1306.field_6183;
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            boolean right = (hand == class_1268.field_5808) == rightHanded;
            matrices.method_22903();
            matrices.method_46416(right ? 0.56F : -0.56F, -0.52F, -0.72F);
            if (stack.method_7960()) {
                if (hand == class_1268.field_5808) {
                    class_310.method_1551().method_1561().playerRenderer().renderArm(matrices, vertexConsumers, light, player, right);
                }
            } else {
                method_3233(player, stack, right ? class_811.field_4322 : class_811.field_4321, !right, matrices,
                        vertexConsumers, light);
            }
            matrices.method_22909();
        }
    }
}
