// Stand-in for Minecraft's ArmorMaterial (class_1741), for running the mod outside the game.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public record class_1741(Map<class_1738.class_8051, Integer> comp_2296, int comp_2297, class_6880<class_3414> comp_2298,
        Supplier<class_1856> comp_2299, List<class_9196> comp_2300, float comp_2301, float comp_2302) {
    /** getProtection */
    public int method_48403(class_1738.class_8051 type) {
        return comp_2296.getOrDefault(type, 0);
    }

    /**
     * Keeps only the id, while the game's layer also has a suffix and a dyeable flag.
     */
    public static final class class_9196 {
        private final class_2960 id;

        public class_9196(class_2960 id) {
            this.id = id;
        }

        /** getTexture */
        public class_2960 method_56694(boolean secondLayer) {
            return class_2960.method_60655(id.method_12836(),
                    "textures/models/armor/" + id.method_12832() + "_layer_" + (secondLayer ? 2 : 1) + ".png");
        }
    }
}
