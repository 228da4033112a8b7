package fr.briritia.omegaarsenal.client.vfx;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4fStack;

/**
 * Gère les effets visuels côté client : les nouveaux effets attendent le tick
 * suivant pour être actifs, chaque tick retire ceux qui sont terminés, et le rendu
 * passe par un jeu de buffers dédié.
 */
public final class VfxManager {

    private static final List<Vfx> EFFECTS = new ArrayList<>();
    /**
     * Effects added during a tick or a render land here, so EFFECTS is never changed while it is
     * being iterated; they join EFFECTS at the start of the next tick.
     */
    private static final List<Vfx> PENDING = new ArrayList<>();

    /**
     * Built on the first draw and kept afterwards; clear() does not reset it.
     */
    private static class_4597.class_4598 buffers;

    private VfxManager() {}

    public static void add(Vfx vfx) {
        PENDING.add(vfx);
    }

    /**
     * Pending effects are not counted until the next tick promotes them.
     */
    public static int count() {
        return EFFECTS.size();
    }

    public static void clear() {
        EFFECTS.clear();
        PENDING.clear();
    }

    public static void tick() {
        // Promoting before ticking means every effect gets one tick before it is first drawn.
        if (!PENDING.isEmpty()) {
            EFFECTS.addAll(PENDING);
            PENDING.clear();
        }
        // The explicit iterator allows removal during the loop without a concurrent modification
        // error.
        Iterator<Vfx> it = EFFECTS.iterator();
        while (it.hasNext()) {
            Vfx vfx = it.next();
            boolean alive;
            try {
                alive = vfx.tick();
            } catch (RuntimeException e) {
                OmegaArsenal.LOGGER.error("Effet visuel en erreur, retiré : {}",
                        vfx.getClass().getSimpleName(), e);
                // A throwing effect is dropped so it cannot log the same error every tick.
                alive = false;
            }
            if (!alive) {
                it.remove();
            }
        }
    }

    /** Dessine les effets qui ne sont pas marqués afterLens. */
    public static void render(WorldRenderContext context) {
        // The early return skips building the buffers while nothing is active.
        if (EFFECTS.isEmpty()) {
            return;
        }
        class_4587 matrices = context.matrixStack();
        // The context may give no matrix stack; a fresh identity stack is used instead.
        if (matrices == null) {
            matrices = new class_4587();
        }
        draw(context, matrices, false);
    }

    /**
     * Dessine les effets marqués {@link Vfx#afterLens() afterLens}. La pile modèle-vue
     * est remise à l'identité puis multipliée par la matrice de position du contexte,
     * le test de profondeur est activé, et la pile est restaurée après le dessin.
     */
    public static void renderAfterLens(WorldRenderContext context) {
        // When no after-lens effect exists, the model-view state is left untouched.
        boolean any = false;
        for (Vfx vfx : EFFECTS) {
            if (vfx.afterLens()) {
                any = true;
                break;
            }
        }
        if (!any) {
            return;
        }
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        // The effects get an identity matrix stack, so the whole view transform comes from this
        // pushed model-view matrix.
        modelView.pushMatrix();
        modelView.identity();
        modelView.mul(context.positionMatrix());
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableDepthTest();
        // The finally block pops the stack and re-applies it even if the flush throws.
        try {
            draw(context, new class_4587(), true);
        } finally {
            modelView.popMatrix();
            RenderSystem.applyModelViewMatrix();
        }
    }

    private static void draw(WorldRenderContext context, class_4587 matrices, boolean afterLens) {
        class_4597.class_4598 immediate = buffers();
        VfxRenderContext ctx = new VfxRenderContext(context.camera(), matrices, immediate,
                context.tickCounter().method_60637(false));
        for (Vfx vfx : EFFECTS) {
            // Each pass draws only its own group, so an effect is drawn in exactly one of the two
            // passes.
            if (vfx.afterLens() != afterLens) {
                continue;
            }
            try {
                vfx.render(ctx);
            } catch (RuntimeException e) {
                // Un effet défectueux ne doit jamais tuer le rendu du reste.
                OmegaArsenal.LOGGER.error("Rendu d'effet en erreur : {}",
                        vfx.getClass().getSimpleName(), e);
            }
        }
        // Envoie toutes les primitives accumulées dans les buffers.
        immediate.method_22993();
    }

    private static class_4597.class_4598 buffers() {
        if (buffers == null) {
            // Un buffer dédié par layer, dans l'ordre où les layers sont dessinés.
            LinkedHashMap<class_1921, class_9799> explicitRenderers = new LinkedHashMap<>();
            explicitRenderers.put(ModRenderLayers.voidLayer(), new class_9799(32_768));
            explicitRenderers.put(ModRenderLayers.planet(), new class_9799(262_144));
            // SMOKE and NOISE appear both here and in the additive list; they get separate entries
            // only if the layer functions return different layers.
            for (class_2960 texture : new class_2960[] {ModRenderLayers.SMOKE, ModRenderLayers.NOISE}) {
            explicitRenderers.put(ModRenderLayers.translucent(texture), new class_9799(65_536));
            }
            explicitRenderers.put(ModRenderLayers.planetRings(), new class_9799(32_768));
            explicitRenderers.put(ModRenderLayers.additiveColor(), new class_9799(262_144));
            for (class_2960 texture : new class_2960[] {ModRenderLayers.GLOW, ModRenderLayers.RING,
                    ModRenderLayers.BEAM, ModRenderLayers.NOISE, ModRenderLayers.FLARE,
                    ModRenderLayers.HEX, ModRenderLayers.SOLAR, ModRenderLayers.PORTAL,
                    ModRenderLayers.SMOKE}) {
                explicitRenderers.put(ModRenderLayers.additive(texture), new class_9799(131_072));
            }
            explicitRenderers.put(ModRenderLayers.inkColor(), new class_9799(32_768));
            for (class_2960 texture : new class_2960[] {ModRenderLayers.GLOW,
                    ModRenderLayers.FLARE}) {
                explicitRenderers.put(ModRenderLayers.additiveOverlay(texture),
                        new class_9799(16_384));
            }
            // This is the largest allocator: 2 × 1,048,576 = 2,097,152 bytes.
            explicitRenderers.put(ModRenderLayers.additiveColorOverlay(),
                    new class_9799(2 * 1_048_576));
            // Layers missing from the map share the 65,536-byte fallback allocator.
            buffers = class_4597.method_22992(explicitRenderers, new class_9799(65_536));
        }
        return buffers;
    }
}
