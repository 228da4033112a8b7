package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.helios.ClientBeams;

import net.minecraft.class_1297;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the local player's Helios beam fires, mouse movement turns them only as far as the beam's
 * traverse allows ({@link ClientBeams#constrainLook}); the vanilla turn is skipped.
 */
@Mixin(class_1297.class)
public abstract class EntityLookMixin {

    @Inject(method = "changeLookDirection", at = @At("HEAD"), cancellable = true)
    private void omega$beamTraverse(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        if (self instanceof class_746 && ClientBeams.constrainLook(self, cursorDeltaX, cursorDeltaY)) {
            ci.cancel();
        }
    }
}
