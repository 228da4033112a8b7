// Stand-in for Minecraft's GenerationSettings (class_5485), for running the mod outside the game.
package net.minecraft;

import java.util.List;

public class class_5485 {
    private final List<class_6885<class_6796>> features;

    /** The placed features of each generation step, in step order. */
    public class_5485(List<class_6885<class_6796>> features) {
        this.features = List.copyOf(features);
    }

    /** getFeatures */
    public List<class_6885<class_6796>> method_30983() {
        return features;
    }
}
