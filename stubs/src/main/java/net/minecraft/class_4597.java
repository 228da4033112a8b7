// Stand-in for Minecraft's VertexConsumerProvider (class_4597), for running the mod outside the game:
// the buffers only count the vertices emitted per render layer (net.minecraft.standin.Drawn).
package net.minecraft;

import java.util.Map;

import net.minecraft.standin.Drawn;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /**
     * VertexConsumerProvider.immediate (the game takes a SequencedMap, a Java 21 type; the layers' own
     * buffers make no difference here).
     */
    static class_4598 method_22992(Map<class_1921, class_9799> layerBuffers, class_9799 fallback) {
        return new class_4598();
    }

    public static class class_4598 implements class_4597 {
        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return Drawn.consumer("vertex " + layer.name());
        }

        /** VertexConsumerProvider$Immediate.draw */
        public void method_22993() {
            Drawn.count("draw batch");
        }
    }
}
