package fr.briritia.omegaarsenal.client.cosmos;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.TimedVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;

import org.joml.Vector3f;

/**
 * A planet plunging along {@code direction} for a few ticks, shrinking and heating up as it
 * comes in, with a growing glow around it.
 */
public class PlanetCrashVfx extends TimedVfx {

    private final class_243 pos;
    private final class_243 direction;
    private final int planet;
    private final float size;

    public PlanetCrashVfx(class_243 pos, class_243 direction, int planet, float size) {
        super(7);

        this.pos = pos;
        // A direction with squared length of 1e-6 or less falls back to straight down instead of
        // being normalized.
        this.direction = direction.method_1027() > 1.0e-6 ? direction.method_1029() : new class_243(0.0, -1.0, 0.0);
        // Wrapped into 0..7 so the ATMOSPHERE lookup stays in range; for example -1 becomes 7.
        this.planet = Math.floorMod(planet, 8);
        this.size = size;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float t = progress(ctx.tickDelta);
        // Negative progress draws nothing.
        if (t < 0.0F) {
            return;
        }

        // an ease-in plunge along the direction, the body shrinking as it goes
        float k = Easing.inQuad(t);

        // The radius shrinks to 20% of size at the end, while the center moves 0.9 size along the
        // direction. Example: size 10 at t 0.5 gives k 0.25, radius 8 and an offset of 2.25.
        float radius = size * (1.0F - 0.8F * k);
        class_243 center = pos.method_1019(direction.method_1021(size * 0.9D * k));

        Vector3f p = ctx.rel(center);
        Vector3f toCamera = new Vector3f(p).negate().normalize();
        Vector3f light = PlanetRenderer.studioLight(toCamera);

        // it heats up on the way down
        int tint = ColorUtil.lerpRgb(t, 0xFFFFFF, 0xFFE0B0);
        float ambient = 0.30F + 0.70F * t;

        Vector3f heatDir = new Vector3f((float) direction.field_1352, (float) direction.field_1351, (float) direction.field_1350);

        PlanetRenderer.sphere(ctx.buffer(ModRenderLayers.planet()), ctx.matrices.method_23760(),
                p.x, p.y, p.z, radius, PlanetRenderer.slot(planet), t * 0.6F,
                PlanetRenderer.tilt(planet),
                light, ambient, tint, 14, 28, heatDir, 0xFFF4E0, 0.5F + t);

        // and a glow halo that grows as it comes in
        float glow = size * (1.6F + 3.5F * Easing.outCubic(t));
        FxDraw.billboard(ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW)),
                ctx.matrices.method_23760(), ctx.cameraRotation, p.x, p.y, p.z, glow, 0.0F,
                ColorUtil.lerpRgb(t, PlanetRenderer.ATMOSPHERE[planet], 0xFFFFFF), 0.4F + 0.6F * t);
    }
}
