// Stand-in for Minecraft's MatrixStack (class_4587), for running the mod outside the game:
// a real stack of position matrices (JOML), as the mod reads them back.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.add(new class_4665(new Matrix4f()));
    }

    /** MatrixStack.push */
    public void method_22903() {
        stack.addLast(new class_4665(new Matrix4f(stack.getLast().position)));
    }

    /** MatrixStack.pop */
    public void method_22909() {
        stack.removeLast();
    }

    /** MatrixStack.peek */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** MatrixStack.translate */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** MatrixStack.translate */
    public void method_46416(float x, float y, float z) {
        stack.getLast().position.translate(x, y, z);
    }

    /** MatrixStack.scale */
    public void method_22905(float x, float y, float z) {
        stack.getLast().position.scale(x, y, z);
    }

    /** MatrixStack.multiply */
    public void method_22907(Quaternionf rotation) {
        stack.getLast().position.rotate(rotation);
    }

    /** The depth of the stack (1 when balanced; stand-in check). */
    public int depth() {
        return stack.size();
    }

    public static final class class_4665 {
        final Matrix4f position;

        class_4665(Matrix4f position) {
            this.position = position;
        }

        /** MatrixStack$Entry.getPositionMatrix */
        public Matrix4f method_23761() {
            return position;
        }
    }
}
