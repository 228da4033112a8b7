// Stand-in for the renderer that implements Fabric's Renderer API in the game (Indigo), for running the mod
// outside the game: materials keep their settings, and the quads a model emits are only counted in the frame.
package net.fabricmc.fabric.impl.renderer;

import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.material.MaterialFinder;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.standin.Drawn;

public final class StandInRenderer implements Renderer {
    public static final StandInRenderer INSTANCE = new StandInRenderer();

    private record Material(boolean emissive, boolean disableDiffuse, TriState ambientOcclusion) implements RenderMaterial {
    }

    private StandInRenderer() {
    }

    @Override
    public MaterialFinder materialFinder() {
        return new MaterialFinder() {
            private boolean emissive;
            private boolean disableDiffuse;
            private TriState ambientOcclusion = TriState.DEFAULT;

            @Override
            public MaterialFinder emissive(boolean emissive) {
                this.emissive = emissive;
                return this;
            }

            @Override
            public MaterialFinder disableDiffuse(boolean disable) {
                this.disableDiffuse = disable;
                return this;
            }

            @Override
            public MaterialFinder ambientOcclusion(TriState mode) {
                this.ambientOcclusion = mode;
                return this;
            }

            @Override
            public RenderMaterial find() {
                return new Material(emissive, disableDiffuse, ambientOcclusion);
            }
        };
    }

    /**
     * Draws an item's model as the game's item renderer does: a model that is not a vanilla adapter emits its quads
     * through the renderer (counted as "item quad", "item quad emissive"), any other one gives its quads as they are.
     */
    public static void renderItem(class_1087 model, class_1799 stack) {
        class_5819 random = class_5819.method_43049(42L);
        if (model instanceof ForwardingBakedModel fabric && !fabric.isVanillaAdapter()) {
            fabric.emitItemQuads(stack, () -> random, () -> new QuadEmitter() {
                private boolean emissive;

                @Override
                public QuadEmitter fromVanilla(class_777 quad, RenderMaterial material, class_2350 cullFace) {
                    emissive = ((Material) material).emissive();
                    return this;
                }

                @Override
                public QuadEmitter emit() {
                    Drawn.count(emissive ? "item quad emissive" : "item quad");
                    return this;
                }
            });
            return;
        }
        for (class_2350 face : new class_2350[] {null, class_2350.field_11033, class_2350.field_11036, class_2350.field_11043,
                class_2350.field_11035, class_2350.field_11039, class_2350.field_11034}) {
            model.method_4707(null, face, random).forEach(quad -> Drawn.count("item quad"));
        }
    }
}
