package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.vfx.AtmosphereFx;
import fr.briritia.omegaarsenal.config.ConfigManager;

import net.minecraft.class_243;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sky and cloud tinting: the Nemesis storm darkens them, an open singularity
 * (when the singularity atmosphere is enabled) pulls them toward void, and
 * the Omega burn tints them last.
 */
@Mixin(class_638.class)
public abstract class ClientWorldMixin {

    /**
     * Blend targets are RGB values in 0 to 1; the void is near black with a blue cast.
     */
    private static final class_243 OMEGA_VOID = new class_243(0.03, 0.01, 0.07);

    /** The sky a Nemesis hunt falls toward. */
    private static final class_243 STORM_SKY = new class_243(0.10, 0.12, 0.16);
    private static final class_243 STORM_CLOUDS = new class_243(0.16, 0.17, 0.20);


    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void omega$darkSky(class_243 cameraPos, float tickDelta, CallbackInfoReturnable<class_243> cir) {
        // Order matters here. The storm and void blends run first, and the burn tints their
        // result, so with a strong burn the fire colour dominates.
        darken(cir, tickDelta, STORM_SKY);
        burn(cir, tickDelta, AtmosphereFx.SKY);
    }


    @Inject(method = "getCloudsColor", at = @At("RETURN"), cancellable = true)
    private void omega$darkClouds(float tickDelta, CallbackInfoReturnable<class_243> cir) {
        darken(cir, tickDelta, STORM_CLOUDS);
        burn(cir, tickDelta, AtmosphereFx.CLOUDS);
    }

    /** Omega burn: tints sky and clouds alike toward the given colour. */
    private static void burn(CallbackInfoReturnable<class_243> cir, float tickDelta, class_243 fire) {
        float k = AtmosphereFx.skyTint(tickDelta);
        // Each stage blends from the value left by the previous one; k = 1 replaces it outright
        // with the fire colour.
        if (k > 0.001f) cir.setReturnValue(cir.getReturnValue().method_35590(fire, k));
    }

    /** Dims sky brightness during the Nemesis storm. */
    @Inject(method = "getSkyBrightness", at = @At("RETURN"), cancellable = true)
    private void omega$stormLight(float tickDelta, CallbackInfoReturnable<Float> cir) {
        float k = NemesisClient.darkness(tickDelta);
        // Brightness is scaled rather than blended. At full darkness 45% remains, so a brightness
        // of 1.0 becomes 0.45.
        if (k > 0.001f) cir.setReturnValue(cir.getReturnValueF() * (1.0f - 0.55f * k));
    }

    private static void darken(CallbackInfoReturnable<class_243> cir, float tickDelta, class_243 storm) {
        float e = NemesisClient.darkness(tickDelta);
        // The void blend below starts from this storm result, not from the vanilla colour.
        if (e > 0.001f) cir.setReturnValue(cir.getReturnValue().method_35590(storm, e));

        // The flag gates only the void; storm darkening applies regardless.
        if (!ConfigManager.client().singularityAtmosphere) return;
        float k = ClientSingularities.darkness(tickDelta);
        if (k <= 0.001f) return;
        cir.setReturnValue(cir.getReturnValue().method_35590(OMEGA_VOID, k));
    }
}
