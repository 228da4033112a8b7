/*
 * While the cinematic camera is active, each camera update ends with its rotation and position
 * replaced by values that camera gives for the frame's tick delta. Otherwise the vanilla camera is
 * left untouched.
 */
package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.demo.CinematicCamera;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The cinematic camera: while {@link CinematicCamera} is active, the end of
 * every camera update is overridden with its angle and position.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {

    /**
     * Shadowed position and rotation setters let the injection place the camera directly.
     */
    @Shadow
    protected abstract void method_19322(class_243 pos);

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    /**
     * At TAIL, vanilla has already placed the camera, and this overwrites that result.
     */
    @Inject(method = "update", at = @At("TAIL"))
    private void omega$cinematic(class_1922 area, class_1297 focusedEntity, boolean thirdPerson,
                                 boolean inverseView, float tickDelta, CallbackInfo ci) {
        if (CinematicCamera.isActive()) {
            method_19325(CinematicCamera.yaw(tickDelta), CinematicCamera.pitch(tickDelta));
            method_19322(CinematicCamera.pos(tickDelta));
        }
    }
}
