// Stand-in for Minecraft's VertexConsumerProvider (class_4597), for running the mod outside the game.
package net.minecraft;

public interface class_4597 {
    /** VertexConsumerProvider.immediate */
    static class_4597.class_4598 method_22992(java.util.Map<class_1921, class_9799> p0, class_9799 p1) {
        throw new UnsupportedOperationException("class_4597.method_22992");
    }

    public static class class_4598 implements class_4597 {
        /** VertexConsumerProvider$Immediate.draw */
        public void method_22993() {
            throw new UnsupportedOperationException("class_4597$class_4598.method_22993");
        }
    }
}
