package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;

import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client-side rain during the Nemesis storm: the rain gradient is raised to
 * at least the storm's darkness, scaled and capped at 1.
 */
@Mixin(class_1937.class)
public abstract class WorldStormMixin {

    @Inject(method = "getRainGradient", at = @At("RETURN"), cancellable = true)
    private void omega$nemesisStorm(float delta, CallbackInfoReturnable<Float> cir) {
        // Applies only in client worlds, so server-side weather is never changed.
        if (((class_1937) (Object) this).field_9236) {
            // The 1.7 scale means darkness of about 0.59 already gives full rain; 0.3 gives 0.51.
            // Vanilla rain is never lowered.
            float k = Math.min(1.0f, NemesisClient.darkness(delta) * 1.7f);
            if (k > cir.getReturnValueF()) cir.setReturnValue(k);
        }
    }
}
