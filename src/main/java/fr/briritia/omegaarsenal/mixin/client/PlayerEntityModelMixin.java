package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.nemesis.NemesisPoses;

import net.minecraft.class_1309;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Nemesis body poses: once the vanilla angles are set, the sequence owner's pose is blended over
 * them, then the resulting arm pitches are recorded for the held radio to follow.
 */
@Mixin(class_591.class)
public abstract class PlayerEntityModelMixin {

    @Inject(method = "setAngles", at = @At("TAIL"))
    private void omega$nemesisPose(class_1309 entity, float limbAngle, float limbDistance, float animationProgress,
                                   float headYaw, float headPitch, CallbackInfo ci) {
        class_591<?> model = (class_591<?>) (Object) this;
        NemesisPoses.apply(model, entity);
        NemesisPoses.recordArms(entity, model);
    }
}
