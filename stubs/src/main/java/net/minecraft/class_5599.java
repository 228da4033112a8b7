// Stand-in for Minecraft's EntityModelLoader (class_5599), for running the mod outside the game: the player
// layers, built as the game's biped geometry (one box per part; the player's overlays as well).
package net.minecraft;

public class class_5599 {
    /** EntityModelLoader.getModelPart */
    public class_630 method_32072(class_5601 layer) {
        // Only layers with the id path player are built, as boxes without texture offsets; the
        // game serves any registered layer and throws only for unknown ones.
        if (!layer.id().method_12832().equals("player")) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        float d = layer.name().equals("inner_armor") ? 0.5F : layer.name().equals("outer_armor") ? 1.0F : 0.0F;
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        box(root, "head", -4, -8, -4, 8, 8, 8, d, 0, 0);
        box(root, "hat", -4, -8, -4, 8, 8, 8, d + 0.5F, 0, 0);
        box(root, "body", -4, 0, -2, 8, 12, 4, d, 0, 0);
        box(root, "right_arm", -3, -2, -2, 4, 12, 4, d, -5, 2);
        box(root, "left_arm", -1, -2, -2, 4, 12, 4, d, 5, 2);
        box(root, "right_leg", -2, 0, -2, 4, 12, 4, d, -1.9F, 12);
        box(root, "left_leg", -2, 0, -2, 4, 12, 4, d, 1.9F, 12);
        if (layer.name().equals("main")) {
            box(root, "jacket", -4, 0, -2, 8, 12, 4, 0.25F, 0, 0);
            box(root, "right_sleeve", -3, -2, -2, 4, 12, 4, 0.25F, -5, 2);
            box(root, "left_sleeve", -1, -2, -2, 4, 12, 4, 0.25F, 5, 2);
            box(root, "right_pants", -2, 0, -2, 4, 12, 4, 0.25F, -1.9F, 12);
            box(root, "left_pants", -2, 0, -2, 4, 12, 4, 0.25F, 1.9F, 12);
        }
        return class_5607.method_32110(data, 64, 64).method_32109();
    }

    private static void box(class_5610 root, String name, float x, float y, float z, float sx, float sy, float sz, float d,
            float pivotX, float pivotY) {
        root.method_32117(name, class_5606.method_32108().method_32098(x, y, z, sx, sy, sz, new class_5605(d)),
                class_5603.method_32090(pivotX, pivotY, 0));
    }
}
