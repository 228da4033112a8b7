// Stand-in for Minecraft's EntityRenderDispatcher (class_898), for running the mod outside the game: the
// renderers registered through Fabric API, the player renderer, and a counting renderer for the others.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import org.joml.Quaternionf;

/**
 * reload() builds the renderers from Fabric API's factories and must run before any lookup; all
 * players share one renderer, and a type without a Fabric renderer gets one that only counts the
 * draw, unlike the game, which has a renderer for each vanilla type.
 */
public class class_898 {
    /** EntityRenderDispatcher.camera */
    public class_4184 field_4686;
    private final class_310 client;
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private class_897<class_1297> fallback;
    private class_1007 playerRenderer;

    public class_898(class_310 client) {
        this.client = client;
    }

    /** Makes the renderers (EntityRenderDispatcher.reload). */
    public void reload() {
        class_5617.class_5618 context = new class_5617.class_5618(this, client.method_31974());
        renderers.clear();
        EntityRendererRegistry.factories().forEach((type, factory) -> renderers.put(type, factory.create(context)));
        playerRenderer = new class_1007(context, client.heldItemRenderer());
        fallback = new class_897<>(context) {
            @Override
            public class_2960 method_3931(class_1297 entity) {
                return null;
            }
        };
    }

    /** EntityRenderDispatcher.configure */
    public void method_3941(class_1937 world, class_4184 camera, class_1297 target) {
        this.field_4686 = camera;
    }

    /** EntityRenderDispatcher.getRotation */
    public Quaternionf method_24197() {
        return field_4686.method_23767();
    }

    public class_1007 playerRenderer() {
        return playerRenderer;
    }

    /** EntityRenderDispatcher.getRenderer */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        if (entity instanceof class_742) {
            return (class_897<? super T>) (class_897<?>) playerRenderer;
        }
        class_897<?> r = renderers.get(entity.method_5864());
        return (class_897<? super T>) (r != null ? r : fallback);
    }

    /** EntityRenderDispatcher.render */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
            class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        method_3953(entity).method_3936(entity, yaw, tickDelta, matrices, consumers, light);
        matrices.method_22909();
    }
}
