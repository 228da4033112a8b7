/*
 * Renders a planet entity in two phases. Before falling, it grows in with an ease-out curve and
 * flashes white. Once the entity reports falling, it renders at full size with a fixed overhead
 * light and slower spin, and adds reentry glow scaled by client speed. The planet index, wrapped
 * to 0–7, selects the surface, tilt and atmosphere colour through PlanetRenderer, plus a moon for
 * index 2 and rings for 5 and 6. The radius is capped by camera distance, and nothing is drawn
 * once the client has marked an impact.
 */
package fr.briritia.omegaarsenal.client.render.entity;

import fr.briritia.omegaarsenal.client.cosmos.PlanetRenderer;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.util.Easing;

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
 * Planète : émerge (croissance ease-out), puis chute avec effets de rentrée
 * atmosphérique. Tout procédural — voir client/cosmos/PlanetRenderer.
 */
public class PlanetEntityRenderer extends class_897<PlanetEntity> {

    /**
     * These are indices, after wrapping into 0–7, that get extra geometry: a moon for 2, wide
     * rings for 5, thin rings for 6.
     */
    private static final int EARTH = 2;
    private static final int SATURN = 5;
    private static final int URANUS = 6;

    public PlanetEntityRenderer(class_5617.class_5618 context) {
        super(context);
        // field_4673 is zeroed so the base class adds no shadow.
        this.field_4673 = 0f;
    }

    @Override
    public void method_3936(PlanetEntity entity, float entityYaw, float tickDelta,
                       class_4587 matrices, class_4597 consumers, int light) {
        if (entity.clientImpacted) return;

        // floorMod keeps any planet id inside 0–7, for example -1 becomes 7 and 10 becomes 2, so
        // later per-planet lookups get an index in that range.
        int planet = Math.floorMod(entity.getPlanet(), 8);
        boolean falling = entity.isFalling();
        // Age is in ticks and includes the partial tick, so every age-driven animation moves
        // smoothly between ticks.
        float age = entity.clientTicks + tickDelta;

        class_243 pos = entity.method_30950(tickDelta);
        class_243 camPos = field_4676.field_4686.method_19326();
        double dist = camPos.method_1022(pos);

        // Croissance à l'apparition ; le rayon est borné par la distance à la
        // caméra pour que la sphère ne l'englobe pas.
        float emerge = falling ? 1f : Easing.outCubic(Easing.clamp01(age / 3f));
        // The cap is 45% of the distance beyond 0.4 blocks. At 10.4 blocks the radius can be at
        // most 4.5, whatever getSize returns.
        float maxRadius = (float) Math.max(0.0, dist - 0.4) * 0.45f;
        float radius = Math.min(entity.getSize() * emerge, maxRadius);
        // Below 0.02 only the base render runs. This covers the first instant of emergence and a
        // camera closer than about 0.44 blocks.
        if (radius < 0.02f) {
            super.method_3936(entity, entityYaw, tickDelta, matrices, consumers, light);
            return;
        }

        class_4587.class_4665 entry = matrices.method_23760();
        Quaternionf cameraRotation = field_4676.method_24197();
        // The early return above means the camera is at least about 0.44 blocks away, so this
        // vector has nonzero length when it is normalised.
        Vector3f toCamera = new Vector3f(
            (float) (camPos.field_1352 - pos.field_1352), (float) (camPos.field_1351 - pos.field_1351),
            (float) (camPos.field_1350 - pos.field_1350)).normalize();
        class_243 dir = entity.getDirection();
        Vector3f forward = new Vector3f((float) dir.field_1352, (float) dir.field_1351, (float) dir.field_1350);

        // Lumière de studio liée à la caméra, lumière fixe venant d'en haut
        // pendant la chute.
        Vector3f sun = falling ? new Vector3f(0.25f, 1f, 0.15f).normalize() : PlanetRenderer.studioLight(toCamera);
        // The spin angle grows 0.14 per tick of age while emerging and 0.06 once falling.
        float spin = age * (falling ? 0.06f : 0.14f);
        float tilt = PlanetRenderer.tilt(planet);
        // The latitude count comes from radius and distance, and the body uses twice that count
        // around the sphere.
        int lat = PlanetRenderer.detail(radius, dist);
        // Rentrée atmosphérique : plus la chute est rapide, plus le plasma est intense.
        float reentry = falling ? Easing.clamp01((float) entity.getClientSpeed() / 5f) : 0f;

        // Corps de la planète.
        class_4588 body = consumers.getBuffer(ModRenderLayers.planet());
        PlanetRenderer.sphere(body, entry, 0, 0, 0, radius, PlanetRenderer.slot(planet),
            spin, tilt, sun, 0.2f, 0xFFFFFF, lat, lat * 2, forward, 0xFFD8A0, reentry);

        // Satellite en orbite autour de la Terre.
        if (planet == EARTH) {
            // The moon orbits at 1.9 radii with a vertical bob of a quarter orbit at 0.7 of the
            // angular rate. Its tessellation halves the planet's but never drops below 6 by 12.
            float a = age * 0.3f;
            float orbit = radius * 1.9f;
            PlanetRenderer.sphere(body, entry,
                (float) Math.cos(a) * orbit, (float) Math.sin(a * 0.7f) * orbit * 0.25f, (float) Math.sin(a) * orbit,
                radius * 0.27f, PlanetRenderer.MOON, a, 0f, sun, 0.15f, 0xFFFFFF, Math.max(6, lat / 2), Math.max(12, lat), forward, 0xFFD8A0, reentry);
        }

        // Saturn's rings span 1.25 to 2.3 radii with 48 segments and the parameter 0.95. Uranus's
        // span 1.55 to 1.85 with 40 segments and 0.4.
        if (planet == SATURN || planet == URANUS) {
            class_4588 rings = consumers.getBuffer(ModRenderLayers.planetRings());
            if (planet == SATURN) {
                PlanetRenderer.rings(rings, entry, 0, 0, 0, radius * 1.25f, radius * 2.3f, tilt, spin, sun, 0.95f, 48);
            } else {
                PlanetRenderer.rings(rings, entry, 0, 0, 0, radius * 1.55f, radius * 1.85f, tilt, spin, sun, 0.4f, 40);
            }
        }

        // Auréole atmosphérique.
        int atmosphere = PlanetRenderer.ATMOSPHERE[planet];
        class_4588 glow = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        // The atmosphere halo is 2.1 radii wide and less opaque while falling.
        FxDraw.billboard(glow, entry, cameraRotation, 0, 0, 0, radius * 2.1f, 0, atmosphere, falling ? 0.45f : 0.6f);

        // Rentrée atmosphérique : nez incandescent + panache plasma derrière.
        if (reentry > 0.01f) {
            // The glowing nose sits 0.85 radii ahead along the flight direction.
            Vector3f nose = new Vector3f(forward).mul(radius * 0.85f);
            FxDraw.billboard(glow, entry, cameraRotation, nose.x, nose.y, nose.z, radius * 1.6f, 0, 0xFFF2D0, 0.9f * reentry);
            // Seven puffs with k from 0 to 1 spread from 0.4 to 3.8 radii behind the planet. They
            // shrink from 1.9 to 1.0 radii and fade from 0.75 to 0.15 times reentry. The first
            // three (k below 0.4) use the lighter orange, the rest the deeper red-orange.
            for (int i = 0; i < 7; i++) {
                float k = i / 6f;
                Vector3f p = new Vector3f(forward).mul(-radius * (0.4f + k * 3.4f));
                // Each puff gets its own sine phase, and the wobble of up to 8% of the radius
                // shifts x and z in opposite directions.
                float wobble = (float) Math.sin(age * 1.7f + i * 1.3f) * radius * 0.08f;
                FxDraw.billboard(glow, entry, cameraRotation, p.x + wobble, p.y, p.z - wobble,
                    radius * (1.9f - k * 0.9f), age * 0.2f + i, k < 0.4f ? 0xFFB050 : 0xFF5A20, (0.75f - k * 0.6f) * reentry);
            }
        }

        // Éclat à l'apparition (8 premiers ticks) ou halo pendant la chute.
        class_4588 flare = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.FLARE));
        // During the first 8 ticks of emergence the white flash shrinks from 2.6 to 1.6 radii
        // while fading to zero. From tick 8 until falling, no flare is drawn.
        if (!falling && age < 8f) {
            float k = age / 8f;
            FxDraw.billboard(flare, entry, cameraRotation, 0, 0, 0, radius * (2.6f - k), age * 0.3f, 0xFFFFFF, 0.8f * (1f - k));
        } else if (falling) {
            // While falling, the warm halo's alpha follows reentry, so it disappears at low speed.
            FxDraw.billboard(flare, entry, cameraRotation, 0, 0, 0, radius * 3.2f, age * 0.05f, 0xFFD8A0, 0.35f * reentry);
        }

        super.method_3936(entity, entityYaw, tickDelta, matrices, consumers, light);
    }

    @Override
    public class_2960 method_3931(PlanetEntity entity) {
        // The base class receives the planets identifier here; the drawing above uses its own
        // layers.
        return ModRenderLayers.PLANETS;
    }
}
