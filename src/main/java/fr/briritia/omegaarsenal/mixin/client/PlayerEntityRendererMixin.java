/*
 * Changes how players holding two-handed weapons are drawn. A HEAD hook picks the arm pose before
 * vanilla logic runs, and a TAIL hook on first-person arm rendering adds the Aegis forearm plate.
 * The pose hook cancels vanilla only for two-handed weapons, so every other item falls through to
 * the vanilla choice.
 */
package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.armor.AegisArmorRenderer;
import fr.briritia.omegaarsenal.weapon.WeaponItem;

import net.minecraft.class_1007;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Third-person arm poses for two-handed {@link WeaponItem}s: while being used
 * (and not shoulder-mounted) the arms take the bow pose, otherwise the
 * crossbow pose. Other items keep the vanilla pose.
 */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {

    /**
     * Setting a return value at HEAD skips vanilla pose selection entirely for these weapons.
     */
    @Inject(method = "getArmPose", at = @At("HEAD"), cancellable = true)
    private static void omega$weaponPose(class_742 player, class_1268 hand,
                                         CallbackInfoReturnable<class_572.class_573> cir) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7909() instanceof WeaponItem weapon && weapon.isTwoHanded()) {
            // The player counts as using the weapon only when the active hand is this hand and use
            // time is above zero, so a hand that is not in use gets the crossbow pose.
            boolean using = player.method_6058() == hand && player.method_6014() > 0;
            cir.setReturnValue(using && !weapon.shoulderMounted()
                    ? class_572.class_573.field_3403
                    : class_572.class_573.field_3408);
        }
    }

    /** The Aegis forearm plate, drawn with the first-person arm. */
    @Inject(method = "renderArm", at = @At("TAIL"))
    private void omega$aegisSleeve(class_4587 matrices, class_4597 consumers, int light,
                                   class_742 player, class_630 arm, class_630 sleeve,
                                   CallbackInfo ci) {
        // The arm part is compared by reference with the model's right arm to tell which side is
        // drawn, so the plate goes on the matching arm.
        boolean right = arm == ((class_1007) (Object) this).method_4038().field_3401;
        AegisArmorRenderer.renderFirstPersonSleeve(matrices, consumers, light, player, arm, right);
    }
}
