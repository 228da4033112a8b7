// Stand-in for Minecraft's MatrixStack (class_4587), for running the mod outside the game.
package net.minecraft;

public class class_4587 {
    /** MatrixStack.push */
    public void method_22903() {
        throw new UnsupportedOperationException("class_4587.method_22903");
    }

    /** MatrixStack.translate */
    public void method_22904(double p0, double p1, double p2) {
        throw new UnsupportedOperationException("class_4587.method_22904");
    }

    /** MatrixStack.scale */
    public void method_22905(float p0, float p1, float p2) {
        throw new UnsupportedOperationException("class_4587.method_22905");
    }

    /** MatrixStack.multiply */
    public void method_22907(org.joml.Quaternionf p0) {
        throw new UnsupportedOperationException("class_4587.method_22907");
    }

    /** MatrixStack.pop */
    public void method_22909() {
        throw new UnsupportedOperationException("class_4587.method_22909");
    }

    /** MatrixStack.peek */
    public class_4587.class_4665 method_23760() {
        throw new UnsupportedOperationException("class_4587.method_23760");
    }

    /** MatrixStack.translate */
    public void method_46416(float p0, float p1, float p2) {
        throw new UnsupportedOperationException("class_4587.method_46416");
    }

    public static class class_4665 {
        /** MatrixStack$Entry.getPositionMatrix */
        public org.joml.Matrix4f method_23761() {
            throw new UnsupportedOperationException("class_4587$class_4665.method_23761");
        }
    }
}
