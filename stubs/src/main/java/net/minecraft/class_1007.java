// Stand-in for Minecraft's PlayerEntityRenderer (class_1007), for running the mod outside the game: poses the
// player model (arm poses, then setAngles), draws it, its armour (Fabric armor renderers first) and held items.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.minecraft.standin.Drawn;

/**
 * Poses the player model with just two arm poses, chosen by whether each hand is empty, and with
 * no limb swing or head turn, and draws every player with one fixed skin. Armour without a Fabric
 * armor renderer goes to Drawn.count and is not drawn; the game draws each player's own skin and
 * draws such armour with its armour layer.
 */
public class class_1007 extends class_897<class_742> implements class_3883<class_742, class_591<class_742>> {
    private static final class_2960 SKIN = class_2960.method_60656("textures/entity/player/wide/steve.png");
    private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172,
            class_1304.field_6166};
    private final class_591<class_742> model;
    private final class_759 heldItems;

    public class_1007(class_5617.class_5618 context, class_759 heldItems) {
        super(context);
        this.model = new class_591<>(context.modelLoader.method_32072(class_5602.field_27577), false);
        this.heldItems = heldItems;
    }

    @Override
    public class_591<class_742> method_4038() {
        return model;
    }

    @Override
    public class_2960 method_3931(class_742 player) {
        return SKIN;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers,
            int light) {
        boolean rightHanded = player.method_6068() == class_1306.field_6183;
        class_572.class_573 main = method_4210(player, class_1268.field_5808);
        class_572.class_573 off = method_4210(player, class_1268.field_5810);
        model.field_3395 = rightHanded ? main : off;
        model.field_3399 = rightHanded ? off : main;
        model.method_17087(player, 0.0F, 0.0F, player.field_6012 + tickDelta, 0.0F, player.method_36455());
        model.method_2828(matrices, consumers.getBuffer(model.method_23500(SKIN)), light, class_4608.field_21444, -1);
        for (class_1304 slot : ARMOR) {
            class_1799 stack = player.method_6118(slot);
            ArmorRenderer renderer = stack.method_7960() ? null : ArmorRenderer.get(stack.method_7909());
            if (renderer != null) {
                renderer.render(matrices, consumers, stack, player, slot, light, (class_572<class_1309>) (Object) model);
            } else if (!stack.method_7960()) {
                Drawn.count("armor " + class_7923.field_41178.method_10221(stack.method_7909()));
            }
        }
        for (class_1268 hand : class_1268.values()) {
            boolean right = (hand == class_1268.field_5808) == rightHanded;
            heldItems.method_3233(player, player.method_5998(hand), right ? class_811.field_4320 : class_811.field_4323,
                    !right, matrices, consumers, light);
        }
        super.method_3936(player, yaw, tickDelta, matrices, consumers, light);
    }

    /** PlayerEntityRenderer.getArmPose */
    private static class_572.class_573 method_4210(class_742 player, class_1268 hand) {
        return player.method_5998(hand).method_7960() ? class_572.class_573.field_3409 : class_572.class_573.field_3410;
    }

    /** The first-person arm (PlayerEntityRenderer.renderRightArm / renderLeftArm). */
    public void renderArm(class_4587 matrices, class_4597 consumers, int light, class_742 player, boolean right) {
        method_23205(matrices, consumers, light, player, right ? model.field_3401 : model.field_27433,
                right ? model.field_3486 : model.field_3484);
    }

    /** PlayerEntityRenderer.renderArm */
    private void method_23205(class_4587 matrices, class_4597 consumers, int light, class_742 player, class_630 arm,
            class_630 sleeve) {
        arm.field_3654 = 0.0F;
        sleeve.field_3654 = 0.0F;
        arm.method_22698(matrices, consumers.getBuffer(model.method_23500(SKIN)), light, class_4608.field_21444);
        sleeve.method_22698(matrices, consumers.getBuffer(model.method_23500(SKIN)), light, class_4608.field_21444);
    }
}
