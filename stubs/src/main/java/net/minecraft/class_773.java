// Stand-in for Minecraft's BlockModels (class_773), for running the mod outside the game: a block's particle
// sprite is its block texture (<ns>:block/<id>); there is no model baking here.
package net.minecraft;

public class class_773 {
    /** BlockModels.getModelParticleSprite */
    public class_1058 method_3339(class_2680 state) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        return new class_1058(class_2960.method_60655(id.method_12836(), "block/" + id.method_12832()));
    }
}
