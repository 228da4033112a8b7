/*
 * Wraps each renderItem call on the held-item renderer: the entity is pushed into HeldItemContext
 * at the start and popped at the return, so it is available to anything rendered during that call
 * and cleared afterwards.
 */
package fr.briritia.omegaarsenal.mixin.client;

import fr.briritia.omegaarsenal.client.render.item.HeldItemContext;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Publishes the entity whose held item is being rendered through {@link HeldItemContext}, so the
 * built-in weapon renderers (which get no entity) can find their holder.
 */
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {

    /**
     * Runs before any of renderItem's own code, so renderers it calls already see the holder.
     */
    @Inject(method = "renderItem", at = @At("HEAD"))
    private void omega$pushHolder(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded,
                                  class_4587 matrices, class_4597 consumers, int light, CallbackInfo ci) {
        HeldItemContext.push(entity);
    }

    /**
     * Mixin RETURN injections run at normal returns only; an exception escaping renderItem skips
     * this pop.
     */
    @Inject(method = "renderItem", at = @At("RETURN"))
    private void omega$popHolder(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded,
                                 class_4587 matrices, class_4597 consumers, int light, CallbackInfo ci) {
        HeldItemContext.pop();
    }
}
