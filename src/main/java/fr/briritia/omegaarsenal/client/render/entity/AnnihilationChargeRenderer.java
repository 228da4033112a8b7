/*
 * Draws an in-flight annihilation charge from additive camera-facing sprites, two tilted rotating
 * rings and a two-layer plasma trail, all centred on the entity origin in the current matrix
 * stack. One ClientTime value drives every pulse and rotation. One size factor, built from the
 * entity's power and the camera distance, scales every element so the layers keep their
 * proportions. Nothing is drawn once the entity reports a client-side detonation.
 */
package fr.briritia.omegaarsenal.client.render.entity;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Charge d'Annihilation en vol : noyau pulsant, filaments tournants, anneaux
 * d'énergie et traînée plasma.
 */
public class AnnihilationChargeRenderer extends class_897<AnnihilationChargeEntity> {

    public AnnihilationChargeRenderer(class_5617.class_5618 context) {
        super(context);
        // Setting field_4673 to zero means the base class adds no shadow under the effect.
        this.field_4673 = 0f;
    }

    @Override
    public void method_3936(AnnihilationChargeEntity entity, float entityYaw, float tickDelta,
                       class_4587 matrices, class_4597 consumers, int light) {
        // The early return also skips the base render call at the end, so a detonated charge
        // leaves nothing behind on screen.
        if (entity.clientDetonated) return;
        float time = ClientTime.seconds(tickDelta);
        // La charge grossit avec la puissance et avec la distance à la caméra.
        double dist = field_4676.field_4686.method_19326().method_1022(entity.method_30950(tickDelta));
        // Worked example: power 2 at 90 blocks gives (1 + 1) × max(1, 90/45) = 4. Within 45 blocks
        // the distance term stays at 1, so only charges farther away are enlarged.
        float power = (1f + entity.getPower() * 0.5f) * (float) Math.max(1.0, dist / 45.0);
        // The pulse swings between 0.88 and 1.12 at 40 rad/s of ClientTime seconds, about 6.4
        // cycles per second.
        float pulse = 1f + 0.12f * (float) Math.sin(time * 40f);

        Quaternionf camera = field_4676.method_24197();
        class_4587.class_4665 entry = matrices.method_23760();
        class_4588 glow = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        // Halo plasma violet (grand, transparent).
        FxDraw.billboard(glow, entry, camera, 0, 0, 0, 7f * power, 0, 0x6A1BFF, 0.35f);
        // Noyau pulsant.
        FxDraw.billboard(glow, entry, camera, 0, 0, 0, 3.2f * power * pulse, 0, 0x3DE8FF, 0.9f);
        // These two stacked white sprites use no pulse term, so the hot centre keeps a steady size
        // while the cyan layer around it breathes.
        FxDraw.billboard(glow, entry, camera, 0, 0, 0, 1.25f * power, 0, 0xFFFFFF, 1f);
        FxDraw.billboard(glow, entry, camera, 0, 0, 0, 0.7f * power, 0, 0xFFFFFF, 1f);

        // Filaments qui tournent en sens opposés.
        class_4588 flare = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.FLARE));
        // The opposite signs and different rates of the time-based angle make the two flares
        // counter-rotate.
        FxDraw.billboard(flare, entry, camera, 0, 0, 0, 5f * power, time * 2.2f, 0xE8FFFF, 0.8f);
        FxDraw.billboard(flare, entry, camera, 0, 0, 0, 3.5f * power, -time * 1.6f, 0x9B3CFF, 0.6f);

        // Anneaux d'énergie croisés tournoyant autour de la direction de vol.
        class_243 dir = entity.getDirection();
        // The flight direction becomes one JOML vector that the rings and the trail both use.
        Vector3f d = new Vector3f((float) dir.field_1352, (float) dir.field_1351, (float) dir.field_1350);
        class_4588 rings = consumers.getBuffer(ModRenderLayers.additiveColor());
        // Ring k=0 is tilted 0.5 rad off the flight axis and spins at +6 rad/s. Ring k=1 is tilted
        // 0.85 rad and spins at -8 rad/s.
        for (int k = 0; k < 2; k++) {
            float angle = time * (k == 0 ? 6f : -8f);
            // Crossing with world up gives an axis perpendicular to the flight direction, which
            // the ring is tilted around.
            Vector3f side = new Vector3f(d).cross(0, 1, 0);
            // When flying almost straight up or down the cross product nearly vanishes (squared
            // length under 1e-4), so the X axis is used instead of normalising a near-zero vector.
            if (side.lengthSquared() < 1.0e-4f) side.set(1, 0, 0);
            side.normalize();
            // The normal is first tilted away from the flight axis and then spun around that axis,
            // so each ring precesses about the direction of travel.
            Vector3f normal = new Vector3f(d).rotateAxis(0.5f + k * 0.35f, side.x, side.y, side.z)
                .rotateAxis(angle, d.x, d.y, d.z);
            FxDraw.ring(rings, entry.method_23761(), 0, 0, 0, normal,
                1.2f * power, 1.5f * power, 1.75f * power, 40, k == 0 ? 0xE8FFFF : 0xB23CFF, 0.85f);
        }

        // Traînée plasma derrière la charge.
        class_4588 beam = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.BEAM));
        // The trail reaches 9 × power blocks behind the origin, opposite to the flight direction.
        Vector3f tail = new Vector3f(d).mul(-9f * power);
        // Position de la caméra relative à l'entité.
        class_243 epos = field_4676.field_4686.method_19326().method_1020(entity.method_30950(tickDelta));
        Vector3f viewer = new Vector3f((float) epos.field_1352, (float) epos.field_1351, (float) epos.field_1350);
        // Only the inner, narrower and brighter beam has time-shifted final arguments. The outer
        // beam uses fixed values 0 to 1.
        FxDraw.beam(beam, entry, new Vector3f(), tail, 2.2f * power, 0xE8FFFF, 0.8f, 0, -time * 4f, -time * 4f + 2f, viewer);
        FxDraw.beam(beam, entry, new Vector3f(), tail, 5f * power, 0x6A1BFF, 0.35f, 0, 0, 1f, viewer);

        // The base render runs after all custom geometry has been queued.
        super.method_3936(entity, entityYaw, tickDelta, matrices, consumers, light);
    }

    @Override
    public class_2960 method_3931(AnnihilationChargeEntity entity) {
        // This identifier is only what the base class asks for; the drawing above picks its own
        // layers.
        return ModRenderLayers.GLOW;
    }
}
