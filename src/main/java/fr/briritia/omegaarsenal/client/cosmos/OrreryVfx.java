/*
 * Plays one alignment's orrery from the shared ClientCosmos.Alignment. The effect never changes
 * the alignment's age; it only reads the age that ClientCosmos.tick advances. tick starts a
 * looping sound once. It fires the aligned and sun-fall cues once each when age crosses their
 * timeline marks, hands planets off after launch, spawns particles, and reports the effect done
 * when over() holds or the world is gone. render adds tickDelta to age and turns that tick into
 * three fractions: formation, alignment and sun fall. All sizes, fades and colours come from those
 * fractions, and planets already handed off are skipped. Particle variation comes from a random
 * source seeded with the alignment's seed.
 */
package fr.briritia.omegaarsenal.client.cosmos;

import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.sound.PositionedLoopSound;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.Vfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.combat.CosmosMath;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5819;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The orrery shown for one alignment: eight planets forming around the sky point, their orbit
 * rings, the alignment line, the falling sun and the beam down to the target, plus the sounds
 * and particles that go with them. Ends at the supernova or when the alignment ends.
 */
public class OrreryVfx implements Vfx {

    /**
     * Shared up axis, used as the normal for rings and planes and as the sun's light direction.
     */
    private static final Vector3f UP = new Vector3f(0.0F, 1.0F, 0.0F);

    /** planet slots with extra geometry */
    private static final int EARTH = 2;
    /**
     * Slot 5 gets wide, strong rings and slot 6 narrow, faint ones in render.
     */
    private static final int SATURN = 5;
    private static final int URANUS = 6;

    private final ClientCosmos.Alignment alignment;
    /**
     * Seeded from the alignment's seed, so each alignment's particle rolls start from a fixed
     * sequence.
     */
    private final class_5819 random;

    /** planets no longer drawn here because their falling entity has taken over */
    private final boolean[] handedOff = new boolean[CosmosMath.PLANETS];

    /**
     * Created on the first live tick; its own condition ends it rather than this class.
     */
    private PositionedLoopSound loop;
    /**
     * These flags stop the one-shot cues from repeating, since their age conditions stay true on
     * every later tick.
     */
    private boolean alignedPlayed;
    private boolean sunFallPlayed;

    public OrreryVfx(ClientCosmos.Alignment alignment) {
        this.alignment = alignment;
        this.random = class_5819.method_43049(alignment.seed);
    }

    private boolean over() {
        // A missing supernova or end payload still ends the effect three ticks after the supernova
        // mark (age > supernova + 2). This is well before ClientCosmos drops the alignment at
        // supernova + 60 plus its linger time.
        return alignment.supernova || alignment.ended
                || alignment.age > alignment.timeline.supernova() + 2;
    }

    @Override
    public boolean tick() {
        class_310 mc = class_310.method_1551();
        // Returning false marks the effect finished; render also checks over() so nothing is drawn
        // in between.
        if (mc.field_1687 == null || over()) {
            return false;
        }

        ClientCosmos.Alignment a = alignment;
        CosmosMath.Timeline tl = a.timeline;
        int age = a.age;

        if (loop == null) {
            // The sound plays until the effect is over or 10 ticks after the sun starts falling.
            // The last supplier rises from 0.85 at age 0 to 1.10 at sunStart, stays at 1.10
            // afterwards, and is 0.975 halfway.
            loop = new PositionedLoopSound(ModSounds.COSMOS_ORRERY_LOOP, a.sky,
                    () -> !over() && a.age < tl.sunStart() + 10, () -> 4.0D,
                    () -> 0.85D + 0.25D * Easing.clamp01((float) a.age / tl.sunStart()));
            mc.method_1483().method_4873(loop);
        }

        // The same point at which render's aligned fraction reaches 1.
        if (!alignedPlayed && age >= tl.alignStart() + tl.align()) {
            alignedPlayed = true;
            ClientSounds.playFar(ModSounds.COSMOS_ALIGN, a.sky, 360.0F, 1.0F, 1.3F);
            VfxManager.add(new GlowBurstVfx(a.sky, 24, 8.0F, 46.0F, 0xFFFFFF, 0xB080FF,
                    0.85F, ModRenderLayers.GLOW, false).attack(0.0F));
            // The ring spreads out to 14 blocks beyond the outermost orbit (slot 7).
            VfxManager.add(new ShockRingVfx(a.sky, new Vector3f(0.0F, 1.0F, 0.0F), 3.2F,
                    (float) CosmosMath.orbitRadius(7, a.orbitScale) + 14.0F, 2.2F,
                    0xFFFFFF, 0x7A5AFF, 0.9F).ease(1.8F));
        }

        if (!sunFallPlayed && age >= tl.sunStart()) {
            sunFallPlayed = true;
            ClientSounds.playFar(ModSounds.COSMOS_SUN_FALL, a.sky, 420.0F, 1.0F, 1.5F);
        }

        for (int i = 0; i < CosmosMath.PLANETS; i++) {
            // Handed-off slots stay off for good; slots not yet launched are left to render.
            if (handedOff[i] || age < tl.launchTick(i)) {
                continue;
            }

            // hand off once the falling entity is seen, or 4 ticks after launch regardless
            if (age >= tl.launchTick(i) + 4 || fallingPlanetSeen(mc, i)) {
                handedOff[i] = true;
            }
        }

        spawnParticles(mc, age);
        return true;
    }

    /** whether a falling planet entity of this slot is loaded near the orrery */
    private boolean fallingPlanetSeen(class_310 mc, int planet) {
        for (class_1297 e : mc.field_1687.method_18112()) {
            // Only falling entities of the same slot count, within 20 blocks past the outermost
            // orbit, compared as squared distances.
            if (e instanceof PlanetEntity p && p.isFalling() && p.getPlanet() == planet
                    && p.method_5707(alignment.sky)
                            < Math.pow(CosmosMath.orbitRadius(7, alignment.orbitScale) + 20.0, 2.0)) {
                return true;
            }
        }

        return false;
    }

    private void spawnParticles(class_310 mc, int age) {
        CosmosMath.Timeline tl = alignment.timeline;
        // Camera position, used only to drop smoke near the viewer.
        class_243 camera = mc.field_1773.method_19418().method_19326();

        // The formation fraction scales the mote radius, so motes follow the orbits as they grow.
        float form = CosmosMath.formation(age, tl);

        // motes drifting along the orbits before the sun falls
        if (age < tl.sunStart()) {
            for (int n = ParticleSprites.count(5.0F, random), i = 0; i < n; i++) {
                int orbit = random.method_43048(CosmosMath.PLANETS);
                // Motes sit on a random orbit scaled by formation, up to 1.5 blocks either side of
                // it and up to 1 block above or below it.
                double r = CosmosMath.orbitRadius(orbit, alignment.orbitScale) * form
                        + (random.method_43058() - 0.5D) * 3.0D;
                double ang = random.method_43058() * Math.PI * 2.0D;

                class_243 p = alignment.sky.method_1031(Math.cos(ang) * r,
                        (random.method_43058() - 0.5D) * 2.0D, Math.sin(ang) * r);

                // (-sin, cos) is perpendicular to the radial direction in the horizontal plane, so
                // each mote drifts along its orbit toward increasing angle at 0.05 to 0.15 per
                // tick.
                class_243 tangent = new class_243(-Math.sin(ang), 0.0D, Math.cos(ang))
                        .method_1021(0.05D + random.method_43058() * 0.10D);

                Spawn.mote(p, tangent)
                        .colors(0xFFFFFF, random.method_43056() ? 0x9FB8FF : 0xE070FF)
                        .size(0.35F, 0.0F)
                        .life(20 + random.method_43048(20))
                        .drag(0.95F);
            }
        }

        // The sun phase starts at the same tick the motes stop, so the two particle sets never
        // overlap.
        if (age >= tl.sunStart()) {
            class_243 sun = CosmosMath.sunPosition(alignment.sky, alignment.target, age, tl);
            double sunR = CosmosMath.sunRadius(age, tl);

            // embers rising off the sun
            for (int n = ParticleSprites.count(16.0F, random), i = 0; i < n; i++) {
                // Embers start on a shell between 0.8 and 1.2 sun radii from the sun's centre and
                // rise at 0.3 to 0.8 before jitter.
                class_243 p = sun.method_1019(Spawn.unit(random).method_1021(sunR * (0.8D + random.method_43058() * 0.4D)));
                class_243 vel = new class_243(0.0D, 0.30D + random.method_43058() * 0.50D, 0.0D)
                        .method_1019(Spawn.jitter(random, 0.4D));

                Spawn.ember(p, vel).colors(0xFFF4C0, 0xFF5A14)
                        .size(0.6F, 0.1F).life(18 + random.method_43048(14)).drag(0.90F);
            }

            // smoke above the sun, skipped within 20 blocks of the camera
            for (int n = ParticleSprites.count(2.0F, random), i = 0; i < n; i++) {
                // Smoke is centred 1.3 sun radii above the sun, with jitter up to 1.4 radii.
                class_243 p = sun.method_1031(0.0D, sunR * 1.3D, 0.0D)
                        .method_1019(Spawn.jitter(random, sunR * 1.4D));

                // 400 is 20 squared, so smoke within 20 blocks of the camera is skipped.
                if (p.method_1025(camera) < 400.0D) {
                    continue;
                }

                Spawn.voxel(p, new class_243(0.0D, 0.10D, 0.0D).method_1019(Spawn.jitter(random, 0.10D)))
                        .ramp(1.0F, 0xFFF0C8, 0xFFD8A0, 0xE8D8C8, 0xC8C0B8)
                        .colorTime(30.0F).emissive(1.0F, 0.20F)
                        .size(0.8F, 2.2F).life(30 + random.method_43048(16))
                        .drag(0.95F).buoyancy(0.004F).spin(0.05F).shrinkTail(0.6F);
            }
        }
    }

    @Override
    public void render(VfxRenderContext ctx) {
        if (over()) {
            return;
        }

        ClientCosmos.Alignment a = alignment;
        CosmosMath.Timeline tl = a.timeline;

        // The fractional tick lets motion run smoothly between game ticks.
        float tick = a.age + ctx.tickDelta;
        float form = CosmosMath.formation(tick, tl);
        // Zero until the sun starts; afterwards the share of sunFall elapsed. With sunStart 200
        // and sunFall 40, tick 210 gives 0.25, and from tick 240 on it stays 1.
        float fall = tick > tl.sunStart()
                ? Easing.clamp01((tick - tl.sunStart()) / tl.sunFall()) : 0.0F;
        // Negative before alignStart and clamped to 0; reaches 1 after align ticks.
        float aligned = Easing.clamp01((tick - tl.alignStart()) / tl.align());

        class_243 sunPos = CosmosMath.sunPosition(a.sky, a.target, tick, tl);
        float sunR = (float) CosmosMath.sunRadius(tick, tl);

        class_4587.class_4665 pose = ctx.matrices.method_23760();
        Matrix4f m = pose.method_23761();

        Vector3f sky = ctx.rel(a.sky);
        Vector3f sun = ctx.rel(sunPos);
        Vector3f target = ctx.rel(a.target);

        class_4588 body = ctx.buffer(ModRenderLayers.planet());

        Vector3f[] planets = new Vector3f[CosmosMath.PLANETS];
        float[] radii = new float[CosmosMath.PLANETS];

        // the planets not yet handed off, then the sun
        for (int i = 0; i < CosmosMath.PLANETS; i++) {
            if (handedOff[i]) {
                continue;
            }

            // After launch the planet's position is frozen at its launch tick until it is handed
            // off, at most 4 ticks later.
            double pt = Math.min(tick, tl.launchTick(i));
            class_243 pos = CosmosMath.skyPosition(a.sky, i, pt, tl, a.alignAngle, a.seed, a.orbitScale);

            // planets grow in one slot after another as the system forms
            float r = (float) CosmosMath.skyRadius(i, a.orbitScale)
                    * Easing.smoothstep(Easing.clamp01(form * 1.4F - 0.1F * i));
            // At form 0.5, slot 0's smoothstep input is 0.7 while slot 7's is 0, so outer planets
            // appear later. A skipped slot leaves planets[i] null, so its rings and atmosphere are
            // skipped too.
            if (r < 0.02F) {
                continue;
            }

            Vector3f p = ctx.rel(pos);
            planets[i] = p;
            radii[i] = r;

            // Each planet is lit from the sun's current position, so its shading follows the
            // falling sun.
            Vector3f light = new Vector3f(sun).sub(p).normalize();
            // Detail depends on radius and camera distance, with twice as many segments around as
            // from pole to pole.
            int lat = PlanetRenderer.detail(r, ctx.distanceTo(pos));

            PlanetRenderer.sphere(body, pose, p.x, p.y, p.z, r, PlanetRenderer.slot(i),
                    tick * 0.04F + i * 1.3F, PlanetRenderer.tilt(i),
                    light, 0.10F, 0xFFFFFF, lat, lat * 2);

            // earth gets its moon
            if (i == EARTH) {
                // The moon circles at 2.2 planet radii, bobs up and down by up to 0.3 radii, and
                // is 0.27 radii in size.
                float mt = tick * 0.12F;
                float orbit = r * 2.2F;
                PlanetRenderer.sphere(body, pose,
                        p.x + (float) Math.cos(mt) * orbit,
                        p.y + (float) Math.sin(mt * 0.6F) * r * 0.3F,
                        p.z + (float) Math.sin(mt) * orbit,
                        r * 0.27F, PlanetRenderer.MOON, mt, 0.0F, light, 0.10F, 0xFFFFFF, 8, 16);
            }
        }

        // Ambient 1.0 keeps the sun fully bright regardless of its light vector.
        PlanetRenderer.sphere(body, pose, sun.x, sun.y, sun.z, sunR, PlanetRenderer.SUN,
                tick * 0.015F, 7.0F, UP, 1.0F, 0xFFFFFF, 22, 44);

        // rings for saturn and uranus
        class_4588 rings = ctx.buffer(ModRenderLayers.planetRings());
        for (int i : new int[] {SATURN, URANUS}) {
            // Null when the planet was handed off or is still too small.
            if (planets[i] == null) {
                continue;
            }

            Vector3f light = new Vector3f(sun).sub(planets[i]).normalize();
            float spin = tick * 0.04F + i * 1.3F;

            if (i == SATURN) {
                PlanetRenderer.rings(rings, pose, planets[i].x, planets[i].y, planets[i].z,
                        radii[i] * 1.25F, radii[i] * 2.3F, PlanetRenderer.tilt(i), spin, light, 0.95F, 56);
            } else {
                PlanetRenderer.rings(rings, pose, planets[i].x, planets[i].y, planets[i].z,
                        radii[i] * 1.55F, radii[i] * 1.85F, PlanetRenderer.tilt(i), spin, light, 0.40F, 40);
            }
        }

        class_4588 lines = ctx.buffer(ModRenderLayers.additiveColor());

        // the orbit rings, fading out after each planet launches
        for (int i = 0; i < CosmosMath.PLANETS; i++) {
            // Full formation strength before launch, then fading over 12 ticks. With launch at
            // 100, tick 106 gives half of form, and from tick 112 the ring is skipped.
            float fade = form * (1.0F - Easing.clamp01((tick - tl.launchTick(i)) / 12.0F));
            if (fade <= 0.01F) {
                continue;
            }

            float r = (float) CosmosMath.orbitRadius(i, a.orbitScale) * form;
            // Shifts from blue to lilac as the planets line up.
            int color = ColorUtil.lerpRgb(aligned, 0x9FB8FF, 0xE8C8FF);

            FxDraw.ring(lines, m, sky.x, sky.y, sky.z, UP,
                    r - 0.22F, r, r + 0.22F, 128, color, 0.40F * fade);
        }

        // the alignment line, drawn once the planets line up
        if (aligned > 0.6F && tick < tl.sunStart()) {
            // Ramps from 0 at aligned 0.6 to 1 at aligned 1, times a pulse between 0.3 and 0.9.
            float alpha = Easing.clamp01((aligned - 0.6F) / 0.4F)
                    * (0.6F + 0.3F * (float) Math.sin(tick * 0.5F));
            float reach = (float) CosmosMath.orbitRadius(7, a.orbitScale) + 6.0F;
            // The line runs horizontally from the sky point along the alignment angle, to 6 blocks
            // past the outermost orbit.
            Vector3f end = new Vector3f(sky).add((float) Math.cos(a.alignAngle) * reach, 0.0F,
                    (float) Math.sin(a.alignAngle) * reach);

            FxDraw.ribbon(lines, m, sky, end, 0.9F, 0xFFF4FF, alpha);
            // A wider, dimmer copy over the same span forms a soft halo.
            FxDraw.ribbon(lines, m, sky, end, 3.2F, 0xB080FF, alpha * 0.35F);
        }

        class_4588 glow = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));

        // the sun glow, brightening as it falls
        float breathe = 1.0F + 0.04F * (float) Math.sin(tick * 0.2F);
        // Inner glow at 2.6 sun radii, breathing by up to 4%.
        FxDraw.billboard(glow, pose, ctx.cameraRotation, sun.x, sun.y, sun.z,
                sunR * 2.6F * breathe, 0.0F, 0xFFD27A, 0.90F);
        // Outer glow opacity goes from 0.35 to 0.65 as the fall completes.
        FxDraw.billboard(glow, pose, ctx.cameraRotation, sun.x, sun.y, sun.z,
                sunR * 5.5F, 0.0F, 0xFF8A30, 0.35F + 0.30F * fall);

        // atmosphere glow around each planet
        for (int i = 0; i < CosmosMath.PLANETS; i++) {
            if (planets[i] != null) {
                FxDraw.billboard(glow, pose, ctx.cameraRotation, planets[i].x, planets[i].y, planets[i].z,
                        radii[i] * 2.2F, 0.0F, PlanetRenderer.ATMOSPHERE[i], 0.50F);
            }
        }

        // the trail above the falling sun, from white-hot down to dark red
        if (fall > 0.0F) {
            // Nine puffs stretch upward to 7.6 sun radii and reach full length a third of the way
            // through the fall. The top puff (k = 9) is 0.9 radii wide at opacity 0.16.
            for (int k = 1; k <= 9; k++) {
                float along = k / 9.0F;
                float y = sunR * (0.6F + along * 7.0F) * Math.min(1.0F, fall * 3.0F);
                float size = sunR * (1.8F - along * 0.9F);

                FxDraw.billboard(glow, pose, ctx.cameraRotation, sun.x, sun.y + y, sun.z, size, 0.0F,
                        ColorUtil.ramp(along, 0xFFF4D8, 0xFFB050, 0xFF5A14, 0x8A1A04),
                        0.80F * (1.0F - along * 0.8F));
            }
        }

        // the marker at the target
        FxDraw.planeQuad(glow, pose, target.x, target.y + 0.3F, target.z, UP,
                a.spread + 8.0F, 0.0F, 0x9F7BFF, (0.2F + 0.5F * fall) * form);

        // the sun flare
        class_4588 flare = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.FLARE));
        FxDraw.billboard(flare, pose, ctx.cameraRotation, sun.x, sun.y, sun.z,
                sunR * 3.4F, tick * 0.01F, 0xFFF0C8, 0.55F);

        // swirling planes under the orrery
        float outer = (float) CosmosMath.orbitRadius(7, a.orbitScale) + 14.0F;
        // The planes under the orrery grow with formation and are gone once the sun has finished
        // falling.
        float fade = form * (1.0F - fall);

        class_4588 mist = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.NOISE));
        FxDraw.planeQuad(mist, pose, sky.x, sky.y - 1.5F, sky.z, UP,
                outer * form, tick * 0.004F, 0x3A2A9A, 0.40F * fade);
        FxDraw.planeQuad(mist, pose, sky.x, sky.y - 2.5F, sky.z, UP,
                outer * form * 0.8F, -tick * 0.003F, 0x1A5AAA, 0.35F * fade);

        class_4588 runes = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.PORTAL));
        FxDraw.planeQuad(runes, pose, sky.x, sky.y - 2.0F, sky.z, UP,
                (outer - 4.0F) * form, -tick * 0.01F, 0x8FA8FF, 0.55F * fade);
        // The target disk is 3 blocks smaller than the marker beneath it, and both brighten with
        // the fall.
        FxDraw.planeQuad(runes, pose, target.x, target.y + 0.35F, target.z, UP,
                a.spread + 5.0F, tick * 0.02F, 0xC8A8FF, (0.35F + 0.55F * fall) * form);

        // the beam from the orrery down to the target
        class_4588 beam = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.BEAM));
        float scroll = tick * 0.08F;
        float length = sky.distance(target);

        // The beam widens from 1.4 to 4.4 as the sun falls. Its last two values move with tick and
        // span one unit per 10 blocks of beam length.
        FxDraw.beam(beam, pose, sky, target, 1.4F + 3.0F * fall, 0xC8B8FF,
                0.30F * form, (0.35F + 0.50F * fall) * form, scroll, scroll + length / 10.0F);
    }
}
