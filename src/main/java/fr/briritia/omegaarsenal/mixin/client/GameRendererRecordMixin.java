/*
 * Calls the frame recorder once at the end of each game render call, giving it a per-frame hook.
 */
package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.demo.FrameRecorder;

import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Notifies the frame recorder after every rendered frame. */
@Mixin(class_757.class)
public abstract class GameRendererRecordMixin {

    /**
     * TAIL runs after the whole frame is drawn, so the recorder sees the finished frame.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void omega$captureFrame(class_9779 tickCounter, boolean tick, CallbackInfo ci) {
        FrameRecorder.onFrameRendered();
    }
}
