// Stand-in for Minecraft's EntityRenderer (class_897), for running the mod outside the game: drawing an
// entity counts it (standin.Drawn), after whatever the subclass emitted.
package net.minecraft;

import net.minecraft.standin.Drawn;

public abstract class class_897<T extends class_1297> {
    /** EntityRenderer.dispatcher */
    protected final class_898 field_4676;
    /** EntityRenderer.shadowRadius */
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.dispatcher;
    }

    /** EntityRenderer.render */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        Drawn.count("entity " + class_7923.field_41177.method_10221(entity.method_5864()));
    }

    /** EntityRenderer.getTexture */
    public abstract class_2960 method_3931(T entity);
}
