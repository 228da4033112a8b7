// Stand-in for Minecraft's GameRenderer (class_757), for running the mod outside the game: one frame runs the
// game's steps in order — camera update, FOV, view tilt, fog and sky colours, entities, particles, the Fabric
// world-render events, the first-person hand, then the HUD — and records what each produced (standin.Drawn).
package net.minecraft;

import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.standin.Drawn;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_757 {
    private static final int FULL_LIGHT = 0xF000F0;
    private final class_310 client;
    private final class_4184 camera = new class_4184();

    public class_757(class_310 client) {
        this.client = client;
    }

    /** GameRenderer.getCamera */
    public class_4184 method_19418() {
        return camera;
    }

    /** GameRenderer.render */
    public void method_3192(class_9779 tickCounter, boolean tick) {
        class_1041 window = client.method_22683();
        class_332 context = new class_332(window.method_4486(), window.method_4502());
        if (client.field_1687 != null && client.method_1560() != null) {
            method_3188(tickCounter);
            client.field_1705.method_1753(context, tickCounter);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, 0, 0, tickCounter.method_60637(false));
        }
    }

    /** GameRenderer.renderWorld */
    public void method_3188(class_9779 tickCounter) {
        float tickDelta = tickCounter.method_60637(true);
        class_638 world = client.field_1687;
        class_1297 focused = client.method_1560();
        class_5498 perspective = client.field_1690.method_31044();
        camera.method_19321(world, focused, !perspective.method_31034(), perspective == class_5498.field_26666, tickDelta);
        double fov = method_3196(camera, tickDelta, true);
        class_4587 view = new class_4587();
        // The hurt tilt does nothing here, so the tilt stays identity; the game rolls the view
        // while the entity is hurt.
        method_3198(view, tickDelta);
        Matrix4f tilt = view.method_23760().method_23761();
        class_276 fb = client.method_1522();
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(fov), (float) fb.field_1482 / fb.field_1481,
                0.05F, client.field_1690.method_38521() * 64.0F).mul(tilt);
        Matrix4f position = new Matrix4f().rotation(camera.method_23767().conjugate(new Quaternionf()));

        // Sky darkness is fixed at zero, so the fog is never dimmed, unlike the game.
        class_758.method_3210(camera, tickDelta, world, client.field_1690.method_38521(), 0.0F);
        class_243 sky = world.method_23777(camera.method_19326(), tickDelta);
        class_243 clouds = world.method_23785(tickDelta);
        Drawn.note("fov", String.format(Locale.ROOT, "%.2f", fov));
        Drawn.note("view tilt", tilt.equals(new Matrix4f(), 1.0E-5F) ? "none" : String.format(Locale.ROOT,
                "roll %.2f deg, offset %.3f %.3f", Math.toDegrees(Math.atan2(tilt.m01(), tilt.m00())), tilt.m30(), tilt.m31()));
        float[] fog = class_758.fogColor();
        Drawn.note("fog", rgb(fog[0], fog[1], fog[2]));
        Drawn.note("sky", rgb((float) sky.field_1352, (float) sky.field_1351, (float) sky.field_1350));
        Drawn.note("clouds", rgb((float) clouds.field_1352, (float) clouds.field_1351, (float) clouds.field_1350));
        Drawn.note("sky brightness", String.format(Locale.ROOT, "%.2f", world.method_23783(tickDelta)));
        Drawn.note("rain", String.format(Locale.ROOT, "%.2f", world.method_8430(tickDelta)));

        class_4597.class_4598 consumers = class_4597.method_22992(Map.of(), new class_9799(256));
        class_4587 matrices = new class_4587();
        matrices.method_23760().method_23761().set(position);
        class_898 dispatcher = client.method_1561();
        dispatcher.method_3941(world, camera, focused);
        class_243 cam = camera.method_19326();
        for (class_1297 e : world.entities()) {
            if (e == focused && perspective.method_31034()) {
                continue;
            }
            class_243 p = e.method_30950(tickDelta);
            // Every entity is drawn at full light with no frustum culling, where the game uses
            // each entity's own light.
            dispatcher.method_3954(e, p.field_1352 - cam.field_1352, p.field_1351 - cam.field_1351, p.field_1350 - cam.field_1350,
                    e.method_36454(), tickDelta, matrices, consumers, FULL_LIGHT);
        }
        consumers.method_22993();
        client.field_1713.renderParticles(camera, tickDelta);
        WorldRenderContext context = new Context(camera, matrices, position, projection, tickCounter);
        // Only this event and LAST fire here; Fabric's other world-render events, such as START
        // and END, are never invoked.
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(context);
        if (perspective.method_31034() && client.field_1724 != null) {
            class_4587 hand = new class_4587();
            client.heldItemRenderer().method_22976(tickDelta, hand, consumers, client.field_1724, FULL_LIGHT);
            consumers.method_22993();
        }
        WorldRenderEvents.LAST.invoker().onLast(context);
    }

    private static String rgb(float r, float g, float b) {
        return String.format(Locale.ROOT, "%.3f %.3f %.3f", r, g, b);
    }

    /** GameRenderer.getFov */
    private double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        // Just the FOV option, without the game's movement multiplier or its fluid and death
        // changes.
        return changingFov ? client.field_1690.method_41808().method_41753() : 70.0;
    }

    /** GameRenderer.tiltViewWhenHurt (no hurt tilt here: the view stays level) */
    private void method_3198(class_4587 matrices, float tickDelta) {
    }

    private record Context(class_4184 camera, class_4587 matrixStack, Matrix4f positionMatrix, Matrix4f projectionMatrix,
            class_9779 tickCounter) implements WorldRenderContext {
    }
}
