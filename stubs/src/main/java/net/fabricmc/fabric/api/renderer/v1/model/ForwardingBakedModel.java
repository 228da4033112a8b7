// Stand-in for Fabric API's ForwardingBakedModel, for running the mod outside the game.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;

/**
 * Forwards quads, particle sprite and builtin flag to the wrapped model.
 */
public abstract class ForwardingBakedModel implements class_1087 {
    protected class_1087 wrapped;

    @Override
    public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) {
        return wrapped.method_4707(state, face, random);
    }

    @Override
    public class_1058 particleSprite() {
        return wrapped.particleSprite();
    }

    @Override
    public boolean builtin() {
        return wrapped.builtin();
    }

    /**
     * Fixed true, and the emit methods below do nothing; Fabric API asks the wrapped model for
     * both.
     */
    public boolean isVanillaAdapter() {
        return true;
    }

    public void emitBlockQuads(class_1920 blockView, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier,
            RenderContext context) {
    }

    public void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context) {
    }
}
