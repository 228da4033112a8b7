/*
 * Draws a graviton seed as a small black sphere with additive halos, three orbiting white sparks,
 * a rotating flare and two rings. A distance scale keeps it readable from far away. A proximity
 * factor, which ramps to zero as the camera closes in, multiplies every alpha and the core size,
 * and below a threshold it cancels all effects. All geometry is centred on the entity origin and
 * animated from one ClientTime value.
 */
package fr.briritia.omegaarsenal.client.render.entity;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Graine de Gravitons : noyau d'obscurité, halo violet, éclats blancs en
 * orbite et anneaux concentriques.
 */
public class GravitonSeedRenderer extends class_897<GravitonSeedEntity> {

    public GravitonSeedRenderer(class_5617.class_5618 context) {
        super(context);
        // A zero field_4673 keeps the base class from adding a shadow.
        this.field_4673 = 0f;
    }

    @Override
    public void method_3936(GravitonSeedEntity entity, float entityYaw, float tickDelta,
                       class_4587 matrices, class_4597 consumers, int light) {
        float time = ClientTime.seconds(tickDelta);
        double dist = field_4676.field_4686.method_19326().method_1022(entity.method_30950(tickDelta));
        // The scale stays at 1 within 40 blocks and then grows linearly, for example 2 at 80
        // blocks.
        float scale = (float) Math.max(1.0, dist / 40.0);
        // Les effets s'estompent quand la caméra est trop proche.
        float prox = (float) Math.min(1.0, Math.max(0.0, (dist - 1.2) / 6.0));
        // Closer than about 1.32 blocks (prox ≤ 0.02), only the base render runs.
        if (prox <= 0.02f) {
            super.method_3936(entity, entityYaw, tickDelta, matrices, consumers, light);
            return;
        }

        Quaternionf camera = field_4676.method_24197();
        class_4587.class_4665 entry = matrices.method_23760();
        Matrix4f matrix = entry.method_23761();

        // Noyau d'obscurité : très petit, non lumineux.
        FxDraw.solidSphere(consumers.getBuffer(ModRenderLayers.voidLayer()), matrix,
            0, 0, 0, 0.26f * scale * prox, 8, 12, 0x000000);

        class_4588 glow = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        // The halo sizes follow the distance scale only; proximity fades their alpha, not their
        // size.
        FxDraw.billboard(glow, entry, camera, 0, 0, 0, 2.6f * scale, 0, 0x3A0F7A, 0.55f * prox);
        FxDraw.billboard(glow, entry, camera, 0, 0, 0, 1.1f * scale, 0, 0xC77DFF, 0.6f * prox);
        // Éclats blancs en orbite autour du noyau.
        for (int i = 0; i < 3; i++) {
            // 2.094 rad is about a third of a turn, which spaces the three sparks roughly 120°
            // apart on a circle of radius 0.6 spinning at 7 rad/s.
            float angle = time * 7f + i * 2.094f;
            // The orbit circle is tilted 0.5 rad about X before scaling, so the sparks travel a
            // slanted path.
            Vector3f p = new Vector3f((float) Math.cos(angle) * 0.6f, 0, (float) Math.sin(angle) * 0.6f)
                .rotateX(0.5f).mul(scale);
            FxDraw.billboard(glow, entry, camera, p.x, p.y, p.z, 0.22f * scale, 0, 0xFFFFFF, 0.9f * prox);
        }

        class_4588 flare = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.FLARE));
        FxDraw.billboard(flare, entry, camera, 0, 0, 0, 2.2f * scale, time * 3f, 0xFFE2B0, 0.5f * prox);

        // Anneaux concentriques : l'un face à la caméra, l'autre incliné et tournant.
        class_4588 rings = consumers.getBuffer(ModRenderLayers.additiveColor());
        // Rotating +Z by the camera quaternion gives a normal that keeps this ring facing the
        // view.
        Vector3f toCamera = camera.transform(new Vector3f(0, 0, 1));
        FxDraw.ring(rings, matrix, 0, 0, 0, toCamera, 0.26f * scale, 0.3f * scale, 0.42f * scale, 32, 0xFFF2DA, 0.9f * prox);
        // The second ring's normal is world up tilted 0.5 rad and then spun about Y at 4 rad/s, so
        // the ring wobbles like a tilted spinning plate.
        Vector3f up = new Vector3f(0, 1, 0).rotateX(0.5f).rotateY(time * 4f);
        FxDraw.ring(rings, matrix, 0, 0, 0, up, 0.38f * scale, 0.5f * scale, 0.72f * scale, 40, 0xFFB347, 0.85f * prox);
        // The base render runs last, on the same path as the close-range early exit.
        super.method_3936(entity, entityYaw, tickDelta, matrices, consumers, light);
    }

    @Override
    public class_2960 method_3931(GravitonSeedEntity entity) {
        return ModRenderLayers.GLOW;
    }
}
