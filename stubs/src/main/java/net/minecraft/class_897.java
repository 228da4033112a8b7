// Stand-in for Minecraft's EntityRenderer (class_897), for running the mod outside the game.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    /** EntityRenderer.shadowRadius */
    public float field_4673;

    /** EntityRenderer.dispatcher */
    public class_898 field_4676;

    /** EntityRenderer.getTexture */
    public class_2960 method_3931(class_1297 p0) {
        throw new UnsupportedOperationException("class_897.method_3931");
    }

    /** EntityRenderer.render */
    public void method_3936(class_1297 p0, float p1, float p2, class_4587 p3, class_4597 p4, int p5) {
        throw new UnsupportedOperationException("class_897.method_3936");
    }
}
