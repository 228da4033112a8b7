/*
 * Hooks two points of the game renderer so the camera effects can add a view transform and scale
 * the field of view each frame.
 */
package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies {@link CameraEffects}: a view transform after the hurt tilt, and a
 * multiplier on the FOV when the FOV setting is in effect.
 */
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    /**
     * At TAIL, the effect transform goes onto the matrix stack after the hurt tilt, so the two
     * combine rather than one replacing the other.
     */
    @Inject(method = "tiltViewWhenHurt", at = @At("TAIL"))
    private void omega$shake(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        CameraEffects.applyView(matrices, tickDelta);
    }

    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void omega$fov(class_4184 camera, float tickDelta, boolean changingFov,
                           CallbackInfoReturnable<Double> cir) {
        // The multiplier applies only when changingFov is true; otherwise vanilla's value returns
        // unchanged. Example: 70 × 1.1 gives 77.
        if (changingFov) {
            cir.setReturnValue(cir.getReturnValue() * CameraEffects.fovMultiplier(tickDelta));
        }
    }
}
