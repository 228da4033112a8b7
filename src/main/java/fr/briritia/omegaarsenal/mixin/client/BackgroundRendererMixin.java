/*
 * Recolours the fog after the background renderer computes it, layering up to three tints in a
 * fixed order. Each tint reads its strength for this frame from a client effect source, and only a
 * strength above 0.001 changes anything. Each step blends from the colour the previous one left,
 * so later tints partly cover earlier ones and the singularity void wins when all are strong. The
 * shared static colour fields keep the tinted values.
 */
package fr.briritia.omegaarsenal.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.vfx.AtmosphereFx;
import fr.briritia.omegaarsenal.config.ConfigManager;

import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_758.class)
public abstract class BackgroundRendererMixin {

    /**
     * Red fog channel, passed first to clearColor.
     */
    @Shadow
    private static float field_4034;
    /**
     * Green fog channel.
     */
    @Shadow
    private static float field_4033;
    /**
     * Blue fog channel.
     */
    @Shadow
    private static float field_4032;

    /**
     * Blends the fog colour toward the Nemesis storm, the Omega burn and the
     * singularity void in turn, and pushes each result to the clear colour.
     */
    @Inject(method = "render", at = @At("RETURN"))
    private static void omega$singularityFog(class_4184 camera, float tickDelta, class_638 world,
                                             int viewDistance, float skyDarkness, CallbackInfo ci) {
        // Nemesis storm.
        float e = NemesisClient.darkness(tickDelta);
        // Below the threshold the storm counts as off, so there is no blend and no clearColor
        // call.
        if (e > 0.001f) {
            // method_16439(delta, start, end) blends linearly: with e = 0.5 and red 0.6, red
            // becomes 0.6 + 0.5 × (0.10 − 0.6) = 0.35.
            field_4034 = class_3532.method_16439(e, field_4034, 0.10f);
            field_4033 = class_3532.method_16439(e, field_4033, 0.115f);
            field_4032 = class_3532.method_16439(e, field_4032, 0.150f);
            // Alpha stays 0, and the cleared background is set to the freshly tinted fog.
            RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0f);
        }

        // Omega burn: fog tinted toward the atmosphere's fog colour.
        float burn = AtmosphereFx.skyTint(tickDelta);
        if (burn > 0.001f) {
            // The atmosphere fog colour holds doubles, so each component is cast to float for the
            // blend.
            field_4034 = class_3532.method_16439(burn, field_4034, (float) AtmosphereFx.FOG.field_1352);
            field_4033 = class_3532.method_16439(burn, field_4033, (float) AtmosphereFx.FOG.field_1351);
            field_4032 = class_3532.method_16439(burn, field_4032, (float) AtmosphereFx.FOG.field_1350);
            RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0f);
        }

        // The singularity tint is opt-in in the client config; when it is off, only the storm and
        // burn tints apply.
        if (!ConfigManager.client().singularityAtmosphere) return;
        float k = ClientSingularities.darkness(tickDelta);
        if (k <= 0.001f) return;
        // Applied last, so at k = 1 the colour becomes exactly 0.035, 0.012, 0.070 whatever the
        // earlier tints did.
        field_4034 = class_3532.method_16439(k, field_4034, 0.035f);
        field_4033 = class_3532.method_16439(k, field_4033, 0.012f);
        field_4032 = class_3532.method_16439(k, field_4032, 0.070f);
        RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0f);
    }
}
