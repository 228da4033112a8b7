// Stand-in for Minecraft's BlockModels (class_773), for running the mod outside the game: a block's particle
// sprite is its baked model's; for a block the stand-in has no model JSON of (vanilla ones), its block texture
// (<ns>:block/<id>).
package net.minecraft;

public class class_773 {
    private final class_1092 models;

    public class_773(class_1092 models) {
        this.models = models;
    }

    /** BlockModels.getModelParticleSprite */
    public class_1058 method_3339(class_2680 state) {
        class_1058 particle = models.model(state).particleSprite();
        if (particle != null) {
            return particle;
        }
        // Minecraft has no such fallback and always returns the model's particle sprite.
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        return new class_1058(class_2960.method_60655(id.method_12836(), "block/" + id.method_12832()));
    }
}
