// Stand-in for Minecraft's BakedModelManager (class_1092), for running the mod outside the game: the stand-in
// renderer bakes no model, every lookup gives the missing model.
package net.minecraft;

import java.util.List;

public class class_1092 {
    private static final class_1087 MISSING = (state, face, random) -> List.of();

    /** BakedModelManager.getMissingModel */
    public class_1087 method_4744() {
        return MISSING;
    }
}
