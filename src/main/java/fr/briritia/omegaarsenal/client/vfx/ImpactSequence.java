/*
 * Builds and runs the client-side view and sound of one strike impact from a received payload. The
 * constructor clamps the payload radii, lays out fissure paths, reads client terrain to decide
 * whether the blast sits near the ground, samples block states around the impact, then fires the
 * one-shot effects in start. After that, tick runs once per tick: it advances age, which drives
 * the spark burst, debris, ground shock front, camera shake, embers, fissure eruptions and ash
 * haze. tick returns false to end the sequence. All random draws share one generator seeded from
 * the payload seed, and render draws nothing itself.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.fx.ClientTerrain;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.network.payload.StrikeImpactPayload;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.DebugFlags;
import fr.briritia.omegaarsenal.world.Fissures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.joml.Vector3f;

/**
 * Effet client de l'impact vu du monde : flash, onde de choc, debris, fissures, champignon
 * (detonation au sol) et brume de cendre quand le souffle depasse la zone de destruction.
 */
public class ImpactSequence implements Vfx {

    /** Bornes de la brume de cendre. */
    private static final int ASH_BEGIN = 30, ASH_END = 900, ASH_FADE_START = 700, ASH_FADE_LEN = 200;

    private final class_243 pos;       // point de detonation
    private final class_243 ground;    // pied de l'impact au sol (terrain client)
    /**
     * Clamped to at least 2 in the constructor; it scales nearly every effect size, the palette
     * sampling disc and where fissures start. ravageRadius and damageRadius are never smaller than
     * it.
     */
    private final float impactRadius;
    private final float ravageRadius;  // rayon de destruction
    private final float damageRadius;  // rayon des degats
    /**
     * At least 0.5, so the shock front (shockSpeed * age) always moves outward each tick.
     */
    private final float shockSpeed;    // vitesse de l'onde (blocs/tick)
    /**
     * Seeded with the payload seed; samplePalette, start and every tick all draw from it in turn.
     */
    private final class_5819 random;

    /**
     * Parallel to paletteOrigins: entry k of one belongs with entry k of the other. It holds at
     * most 48 entries and is never empty once the constructor returns.
     */
    private final List<class_2680> palette = new ArrayList<>();
    private final List<class_2338> paletteOrigins = new ArrayList<>();
    /**
     * True when the detonation is less than 1.5 impactRadius above the client ground height. It
     * enables the ground rings, dome, debris, shock dust, mushroom cloud and fissures.
     */
    private final boolean nearGround;
    private final boolean shooterIsLocal;
    /**
     * Never smaller than ravageRadius. When strictly larger, it adds the atmosphere effect and ash
     * haze and extends the sequence to ASH_END ticks.
     */
    private final float blastRadius;
    private final List<Fissures.Crack> cracks;
    /**
     * Per-crack distance up to which eruptions have already been spawned, indexed like cracks. It
     * starts at 0.9 impactRadius and never decreases.
     */
    private final float[] crackFront;

    /**
     * Incremented at the top of tick, so the first tick sees 1.
     */
    private int age;
    /**
     * Set once the camera has felt the shock: in start when the camera is already inside 1.6
     * impactRadius, or in tick when the front reaches it. This keeps the shake from firing twice.
     */
    private boolean shockPassed;
    /**
     * Only assigned for a near-ground detonation; stays null otherwise.
     */
    private MushroomCloud cloud;

    /**
     * Order matters here: random must be seeded before samplePalette and start draw from it, and
     * ground must be set before start, whose beam, rings and cloud are placed on it. Example
     * clamp: a payload impactRadius of 1 and destructionRadius of 0 gives impactRadius 2 and
     * ravageRadius 2.
     */
    public ImpactSequence(StrikeImpactPayload p) {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        this.pos = p.pos();
        this.impactRadius = Math.max(2f, p.impactRadius());
        this.ravageRadius = Math.max(impactRadius, p.destructionRadius());
        this.damageRadius = Math.max(impactRadius, p.damageRadius());
        this.shockSpeed = Math.max(0.5f, p.shockwaveSpeed());
        this.random = class_5819.method_43049(p.seed());
        // Compares the local player's id with the payload shooter id; false when there is no local
        // player.
        this.shooterIsLocal = client.field_1724 != null && client.field_1724.method_5628() == p.shooterId();

        this.blastRadius = Math.max(ravageRadius, p.blastRadius());
        this.cracks = Fissures.of(p.seed(), p.fissures(), impactRadius, blastRadius);
        this.crackFront = new float[cracks.size()];
        // Eruptions begin just inside the impact radius: with impactRadius 10, every crack starts
        // at 9.
        java.util.Arrays.fill(crackFront, impactRadius * 0.9f);

        // Sol lu sur le terrain client. Impact au sol = detonation a moins de 1,5 impactRadius
        // au-dessus du sol.
        int groundY = ClientTerrain.groundY(world, class_3532.method_15357(pos.field_1352),
                class_3532.method_15357(pos.field_1350));
        // Example: impactRadius 10 and ground at 64. A detonation at 75 gives 11 < 15, so it is
        // near the ground; one at 80 gives 16, so it is airborne. A detonation below the ground
        // gives a negative difference and also counts as near ground.
        nearGround = pos.field_1351 - groundY < impactRadius * 1.5;
        // Near the ground, the base takes the lower of detonation height and ground height, so a
        // slightly raised blast still sits on the terrain; an airborne blast keeps its own height.
        this.ground = new class_243(pos.field_1352, nearGround ? Math.min(pos.field_1351, groundY) : pos.field_1351, pos.field_1350);

        samplePalette(world);
        // Diagnostic log only; it reports the read ground height, the near-ground decision, the
        // palette size and whether the chunk under the impact is loaded.
        if (DebugFlags.DIAGNOSTICS) {
            OmegaArsenal.LOGGER.info("[Demo] Impact client : y={} sol={} près du sol={} palette={} chunk chargé={}",
                    String.format("%.1f", pos.field_1351), groundY, nearGround, palette.size(),
                    world.method_8393(class_3532.method_15357(pos.field_1352) >> 4,
                            class_3532.method_15357(pos.field_1350) >> 4));
        }
        start(client);
    }

    /**
     * Tries up to 90 random columns inside a disc of 0.8 impactRadius and stops early at 48
     * entries. Each column is scanned downward, and the first block that is not air, has an empty
     * fluid state and whose render type differs from class_2464.field_11455 is kept with its
     * position.
     */
    private void samplePalette(class_638 world) {
        class_2338.class_2339 m = new class_2338.class_2339();
        for (int i = 0; i < 90 && palette.size() < 48; i++) {
            double a = random.method_43058() * Math.PI * 2;
            // The square root spreads columns evenly over the disc area; without it they would
            // cluster near the centre.
            double r = Math.sqrt(random.method_43058()) * impactRadius * 0.8;
            int x = class_3532.method_15357(pos.field_1352 + Math.cos(a) * r);
            int z = class_3532.method_15357(pos.field_1350 + Math.sin(a) * r);
            int top = class_3532.method_15357(pos.field_1351 + impactRadius * 0.3);
            // Scans from 0.3 impactRadius above down to 0.6 below the detonation. Example:
            // impactRadius 10 at height 70 checks y = 73 down to 65, and at most one block per
            // column is kept because of the break.
            for (int y = top; y > pos.field_1351 - impactRadius * 0.6; y--) {
                m.method_10103(x, y, z);
                class_2680 s = world.method_8320(m);
                if (!s.method_26215() && s.method_26227().method_15769()
                        && s.method_26217() != class_2464.field_11455) {
                    palette.add(s);
                    paletteOrigins.add(m.method_10062());
                    break;
                }
            }
        }
        // Fallback when no column matched: two states placed at the detonation point. This keeps
        // the random index taken in tick from getting a zero bound.
        if (palette.isEmpty()) {
            palette.add(class_2246.field_10340.method_9564());
            paletteOrigins.add(class_2338.method_49638(pos));
            palette.add(class_2246.field_10566.method_9564());
            paletteOrigins.add(class_2338.method_49638(pos));
        }
    }

    private void start(class_310 client) {
        float R = this.impactRadius;
        class_243 cam = client.field_1773.method_19418().method_19326();
        double dist = cam.method_1022(pos);
        // Computed once; it yields 1 or 0.25 and dims both the flare and the screen flash.
        float occlusion = occlusion(client, cam);

        // 1. Flash : spheres d'energie, halos et colonne de lumiere.
        VfxManager.add(new EnergySphereVfx(pos, 20, R * 0.75f, 0xFFFFFF, 0x3DE8FF, 1f, 0.9f).grow(0.22f));
        // The second sphere is larger, with a different second color and a growth rate of 0.45.
        VfxManager.add(new EnergySphereVfx(pos, 42, R * 1.25f, 0xB8F8FF, 0x6A1BFF, 0.95f, 0.06f).grow(0.45f));
        VfxManager.add(new GlowBurstVfx(pos, 70, R * 1.2f, R * 3.6f, 0xFFFFFF, 0xFF8C3A, 0.95f, ModRenderLayers.GLOW, false).fade(1.3f).attack(0f));
        // Unlike the first burst, the flare's visibility follows the occlusion result, so a hidden
        // impact shows a dimmer flare.
        VfxManager.add(new GlowBurstVfx(pos, 34, R * 2.2f, R * 4.2f, 0xFFFFFF, 0x9FF4FF, 0.9f, ModRenderLayers.FLARE, true).visibility(occlusion).attack(0f).spin(0.01f));
        // Vertical column from the ground base up to 7.5 impactRadius.
        VfxManager.add(new BeamVfx(ground, ground.method_1031(0, R * 7.5, 0), 30, R * 0.55f, 0xE8FFFF, 0.9f, 0f));

        // 2. Onde de choc : planaire au sol, deux anneaux croises en altitude.
        if (nearGround) {
            Vector3f up = new Vector3f(0, 1, 0);
            class_243 g = ground.method_1031(0, 0.6, 0);
            // The outer ring travels at full shock speed out to 1.15 times the larger of the
            // damage and blast radii. The ring below it is slower, smaller and starts 3 ticks
            // later.
            VfxManager.add(new ShockRingVfx(g, up, shockSpeed, Math.max(damageRadius, blastRadius) * 1.15f, R * 0.30f, 0xFFFFFF, 0x3DE8FF, 1.0f));
            VfxManager.add(new ShockRingVfx(g, up, shockSpeed * 0.75f, damageRadius * 1.05f, R * 0.20f, 0xFFC27A, 0xFF5A1F, 0.8f).delayed(3));
            VfxManager.add(new DomeVfx(ground, 32, R * 0.8f, ravageRadius * 1.25f, 0.5f, 0xFFFFFF, 0.42f).delayed(2));
        } else {
            // Airborne blast: two rings of the same speed around two different axis vectors, so
            // they cross at the detonation point.
            VfxManager.add(new ShockRingVfx(pos, new Vector3f(0, 1, 0), shockSpeed, damageRadius * 1.2f, R * 0.3f, 0xFFFFFF, 0x3DE8FF, 1f));
            VfxManager.add(new ShockRingVfx(pos, new Vector3f(1, 0, 0), shockSpeed, damageRadius, R * 0.25f, 0xFFFFFF, 0x9B3CFF, 0.7f));
        }

        // 3. Camera / son. L'intensite du flash est ponderee par la direction du regard,
        // la proximite et l'occlusion.
        float view = 1f;
        if (client.field_1724 != null) {
            class_243 look = client.field_1724.method_5828(1f);
            class_243 to = pos.method_1020(cam).method_1029();
            // Dot product of the look vector with the unit direction to the impact. Looking
            // straight at it gives 1; facing away clamps to 0 and leaves the 0.35 floor.
            view = 0.35f + 0.65f * (float) Math.max(0, look.method_1026(to));
        }
        // Full at 105 blocks or closer. Example: at 300 blocks, 1.25 - 0.714 = 0.536; from 462
        // blocks on, it stays at 0.15.
        float proximity = (float) class_3532.method_15350(1.25 - dist / 420.0, 0.15, 1.0);
        // Example: proximity 1, view 1, no occlusion gives 0.95. With occlusion 0.25, the last
        // factor is 0.35 + 0.1625 = 0.5125, giving about 0.49.
        CameraEffects.flash(0.95f * proximity * view * (0.35f + 0.65f * occlusion), 0xFFFFFF);
        if (dist < R * 1.6) {   // camera dans la zone d'impact : l'onde est deja passee
            shockPassed = true;
            CameraEffects.addTrauma(1f);
            CameraEffects.fovPunch(0.12f);
        } else {
            // Outside the impact zone only a small shake is added now; the main shake waits for
            // the front to reach the camera in tick.
            CameraEffects.addTrauma(0.2f * proximity);
        }
        // Four sounds played at the detonation point, each with its own reach, volume and pitch.
        ClientSounds.playFar(ModSounds.ANNIHILATOR_IMPACT, pos, 700f, 1f, 1f);
        ClientSounds.playFar(ModSounds.ANNIHILATOR_EXPLOSION, pos, 900f, 1f, 1f);
        ClientSounds.playFar(class_3417.field_15152.comp_349(), pos, 400f, 0.55f, 0.9f);
        ClientSounds.playFar(class_3417.field_14865, pos, 700f, 0.6f, 0.8f);
        if (shooterIsLocal) {
            // Only the shooter sees the HUD message, carrying the camera distance rounded to whole
            // blocks.
            WeaponHud.message(class_2561.method_43469("hud.omega_arsenal.impact", (int) Math.round(dist)), 0xFFB347, 60);
        }

        // 4. Champignon pour une detonation au sol, pose au pied de l'impact.
        if (nearGround) {
            // The cloud's own seed is drawn from the shared generator, so it follows the payload
            // seed.
            cloud = new MushroomCloud(ground, R, random.method_43055());
            VfxManager.add(cloud);
        }

        // Souffle plus large que la zone de destruction : effet atmospherique.
        if (blastRadius > ravageRadius) {
            // Atmosphere reach is 3.5 blastRadius, but never less than 220.
            AtmosphereFx.add(pos, 140, 260, 0.78f,
                    Math.max(220f, blastRadius * 3.5f));
        }
    }

    /**
     * Attenuation du flash quand un obstacle masque l'impact (raycast depuis la camera).
     */
    private float occlusion(class_310 client, class_243 cam) {
        // Treats the impact as fully visible when the world or the entity returned by method_1560
        // is absent.
        if (client.field_1687 == null || client.method_1560() == null) return 1f;
        // Aims at a point 0.5 impactRadius above the detonation rather than the point itself.
        class_243 target = pos.method_1031(0, impactRadius * 0.5, 0);
        class_239 hit = client.field_1687.method_17742(new class_3959(cam, target, class_3959.class_3960.field_23142,
                class_3959.class_242.field_1348, client.method_1560()));
        // Visible when the ray reports type field_1333 or stops within impactRadius of the target;
        // squared distances are compared. Any other hit counts as blocked, giving 0.25.
        return (hit.method_17783() == class_239.class_240.field_1333 || hit.method_17784().method_1025(target) < impactRadius * impactRadius)
                ? 1f
                : 0.25f;
    }

    /**
     * Returns true while the sequence should keep running; effects are spawned according to age.
     */
    @Override
    public boolean tick() {
        age++;
        class_310 client = class_310.method_1551();
        // Ends the sequence if the client world has gone away.
        if (client.field_1687 == null) return false;
        float R = this.impactRadius;

        // Gerbe incandescente initiale autour du point d'impact.
        if (age <= 4) {
            // Incandescent spray for ticks 1 to 4 only.
            int n = ParticleSprites.count(110, random);
            for (int i = 0; i < n; i++) {
                class_243 d = Spawn.unit(random);
                // Directions pointing more than 0.2 downward are mirrored upward at half strength,
                // which keeps the spray mostly above the ground.
                if (d.field_1351 < -0.2) d = new class_243(d.field_1352, -d.field_1351 * 0.5, d.field_1350);
                class_243 at = pos.method_1019(d.method_1021(R * 0.35 * random.method_43058()))
                        .method_1031(0, R * 0.1, 0);
                class_243 v = d.method_1021(0.25 + random.method_43058() * 0.9).method_1031(0, 0.2, 0);
                Spawn.voxel(at, v)
                        .ramp(0.55f, 0xFFFFF4, 0xFFE27A, 0xFF9A2E, 0xC4441A, 0x4E403C, 0x6E6664)
                        .colorTime(50 + random.method_43048(70)).emissive(1f, 0f)
                        .size(R * (0.08f + random.method_43057() * 0.08f), R * (0.17f + random.method_43057() * 0.11f))
                        .life(60 + random.method_43048(90)).drag(0.87f).buoyancy(0.018f).spin(0.12f).shrinkTail(0.45f);
            }
        }

        // Jet de debris des blocs du terrain, pour une detonation au sol.
        if (age <= 5 && nearGround) {
            // Terrain debris for ticks 1 to 5, each piece using a random palette entry and its
            // matching origin position.
            int n = ParticleSprites.count(70, random);
            for (int i = 0; i < n; i++) {
                int k = random.method_43048(palette.size());
                double ang = random.method_43058() * Math.PI * 2;
                double r = random.method_43058() * R * 0.6;
                class_243 at = ground.method_1031(Math.cos(ang) * r, random.method_43058() * 2.0, Math.sin(ang) * r);
                double out = 0.4 + random.method_43058() * 1.3;
                class_243 v = new class_243(Math.cos(ang) * out, 0.9 + random.method_43058() * 1.7, Math.sin(ang) * out);
                // Pieces thrown from the inner 0.3 impactRadius are hot (0.6 to 1.0); the rest get
                // 0 to 0.4.
                float heat = r < R * 0.3 ? 0.6f + random.method_43057() * 0.4f : random.method_43057() * 0.4f;
                Spawn.debris(at, v, palette.get(k), paletteOrigins.get(k), 0.25f + random.method_43057() * 0.55f, heat);
            }
        }

        // L'onde court le long du sol : poussiere et blocs souleves sur le front.
        float front = shockSpeed * age;
        // Runs from age 2 until the front passes 1.05 times the larger of the damage and blast
        // radii. Example: speed 2 and a largest radius of 100 stop after age 52, because front 106
        // exceeds 105.
        if (nearGround && front <= Math.max(damageRadius, blastRadius) * 1.05f && age >= 2) {
            // Dust count grows with the front radius, capped at 70 per tick.
            int n = ParticleSprites.count(Math.min(70, front * 1.3f), random);
            for (int i = 0; i < n; i++) {
                double ang = random.method_43058() * Math.PI * 2;
                double x = ground.field_1352 + Math.cos(ang) * front, z = ground.field_1350 + Math.sin(ang) * front;
                int y = ClientTerrain.groundY(client.field_1687, class_3532.method_15357(x), class_3532.method_15357(z));
                // Skips front points whose terrain is more than impactRadius above or below the
                // impact base.
                if (Math.abs(y - ground.field_1351) > R) continue;
                // Houleux et bas : une tuile grosse et lente qui frole le sol derriere l'onde.
                class_243 v = new class_243(Math.cos(ang) * (0.3 + random.method_43058() * 0.4),
                        0.06 + random.method_43058() * 0.18, Math.sin(ang) * (0.3 + random.method_43058() * 0.4));
                class_243 at = new class_243(x, y + 0.5 + random.method_43058(), z);
                // Aucune tuile a moins de 6 blocs de la camera.
                if (at.method_1025(client.field_1773.method_19418().method_19326()) >= 36) {
                    Spawn.voxel(at, v)
                            .ramp(1f, 0xC8B39A, 0x9E8F80, 0x857B72)
                            .colorTime(80f).size(0.7f + random.method_43057() * 0.9f, 1.8f + random.method_43057() * 1.6f)
                            .life(45 + random.method_43048(45)).drag(0.88f).buoyancy(0.002f).spin(0.08f).shrinkTail(0.5f);
                }
            }
            // Up to 16 lifted blocks per tick, growing with the front radius.
            int kicks = ParticleSprites.count(Math.min(16f, front * 0.4f), random);
            for (int i = 0; i < kicks; i++) {
                double ang = random.method_43058() * Math.PI * 2;
                int kx = class_3532.method_15357(ground.field_1352 + Math.cos(ang) * front);
                int kz = class_3532.method_15357(ground.field_1350 + Math.sin(ang) * front);
                // Takes the block one below the ground height read at the front point.
                class_2338 top = new class_2338(kx, ClientTerrain.groundY(client.field_1687, kx, kz) - 1, kz);
                class_2680 s = client.field_1687.method_8320(top);
                // Air and blocks with render type field_11455 are not thrown.
                if (s.method_26215() || s.method_26217() == class_2464.field_11455) continue;
                class_243 v = new class_243(Math.cos(ang) * (0.3 + random.method_43058() * 0.5),
                        0.4 + random.method_43058() * 0.7, Math.sin(ang) * (0.3 + random.method_43058() * 0.5));
                Spawn.debris(class_243.method_24953(top).method_1031(0, 0.6, 0), v, s, top,
                        0.15f + random.method_43057() * 0.3f, 0f);
            }
        }

        // Passage de l'onde sur la camera : secousse, zoom et son.
        if (!shockPassed) {
            class_243 cam = client.field_1773.method_19418().method_19326();
            double dist = cam.method_1022(pos);
            // Compares the front with the camera's distance to the detonation point, not to the
            // ground base.
            if (front >= dist) {
                shockPassed = true;
                // Strength falls off with distance. Example: damageRadius 50 gives a divisor of
                // 150; at 60 blocks, 1.3 - 0.4 = 0.9; at 180 blocks or more, it clamps to 0.12.
                float t = (float) class_3532.method_15350(1.3 - dist / (damageRadius * 3.0), 0.12, 1.0);
                CameraEffects.addTrauma(t);
                CameraEffects.fovPunch(0.08f * t);
                // Played as a UI sound, so its volume follows strength rather than position.
                ClientSounds.playUi(ModSounds.ANNIHILATOR_SHOCKWAVE, 1.2f * t, 1f);
            }
        }

        // Braises, arcs electriques et fumee basse sur la zone, de moins en moins denses.
        if (age < 220) {
            // Density fades linearly from 1 toward 0 over 220 ticks. Example: at age 110 it is
            // 0.5, giving 3.5 as the ember count input.
            float fade = 1f - age / 220f;
            int embers = ParticleSprites.count(7 * fade, random);
            for (int i = 0; i < embers; i++) {
                double ang = random.method_43058() * Math.PI * 2;
                double r = Math.sqrt(random.method_43058()) * R;   // uniforme sur le disque
                class_243 at = ground.method_1031(Math.cos(ang) * r, random.method_43058() * 3.0, Math.sin(ang) * r);
                Spawn.ember(at, new class_243((random.method_43058() - 0.5) * 0.06, 0.05 + random.method_43058() * 0.1, (random.method_43058() - 0.5) * 0.06))
                        .colors(0xFFE3A0, 0xFF4A1A)
                        .size(0.12f, 0.03f)
                        .life(40 + random.method_43048(50));
            }
            // Arcs electriques occasionnels au ras du sol.
            if (age < 140 && random.method_43057() < 0.18f * fade) {
                double ang = random.method_43058() * Math.PI * 2;
                double r = random.method_43058() * R * 0.7;
                class_243 p1 = ground.method_1031(Math.cos(ang) * r, 0.5, Math.sin(ang) * r);
                class_243 p2 = p1.method_1031((random.method_43058() - 0.5) * 6.0,
                        1.0 + random.method_43058() * 3.0, (random.method_43058() - 0.5) * 6.0);
                // The endpoint suppliers return fixed points captured at spawn time.
                VfxManager.add(new LightningVfx(() -> p1, () -> p2, 3 + random.method_43048(3), 7, 0.5f, 0.08f, 0xFFFFFF, 0x3DE8FF));
                for (int i = 0; i < 6; i++) {
                    Spawn.spark(p1, Spawn.unit(random).method_1021(0.2))
                            .colors(0xFFFFFF, 0x3DE8FF).size(0.08f, 0.01f).life(10);
                }
            }
            // Fumee basse qui monte lentement.
            if (age % 3 == 0 && age < ASH_BEGIN + 130) {
                // Every third tick until age 160 (ASH_BEGIN + 130).
                double ang = random.method_43058() * Math.PI * 2;
                double r = random.method_43058() * R * 0.8;
                Spawn.voxel(ground.method_1031(Math.cos(ang) * r, 0.5, Math.sin(ang) * r), new class_243(0, 0.08, 0))
                        .ramp(0.8f, 0x5A5250, 0x3A3534)
                        .size(0.6f, 2.2f).life(80 + random.method_43048(60)).drag(0.95f).buoyancy(0.004f).spin(0.05f).shrinkTail(0.5f);
            }
        }

        // Fissures are only driven for a near-ground detonation.
        if (nearGround) tickFissures(client);
        // tickAsh is always called and checks its own window. The sequence lasts ASH_END (900)
        // ticks when the blast exceeds the destruction radius, and 260 ticks otherwise.
        tickAsh(client);
        // La brume de cendre prolonge la sequence quand le souffle depasse la destruction.
        return age < (blastRadius > ravageRadius ? ASH_END : ASH_BEGIN + 230);
    }

    /**
     * Fissures : leur front avance avec l'onde et fait jaillir des eruptions le long de chaque
     * fissure, puis des braises et de la fumee s'en echappent.
     */
    private void tickFissures(class_310 client) {
        if (cracks.isEmpty()) return;
        // The crack front runs 0.45 impactRadius ahead of the ground ring front at the same speed.
        float front = impactRadius * 0.45f + shockSpeed * age;
        for (int k = 0; k < cracks.size(); k++) {
            Fissures.Crack c = cracks.get(k);
            float to = (float) Math.min(front, c.length());
            // Eruptions are spaced 2.2 blocks apart, from the distance already reached up to the
            // smaller of the front and the crack length. Example: from 9 to 15 fires at 9, 11.2
            // and 13.4.
            for (float d = crackFront[k]; d < to; d += 2.2f) {
                // Strength is 1 at impactRadius and falls toward 0 at the crack's end. The divisor
                // is at least 1, so a very short crack cannot divide by zero. Example:
                // impactRadius 10, length 50, d 30 gives 0.5.
                erupt(client, c, d, 1f - (float) ((d - impactRadius) / Math.max(1, c.length() - impactRadius)));
            }
            // Resumes next tick from the distance reached, not from the last eruption point, so a
            // short leftover step is not repeated.
            crackFront[k] = Math.max(crackFront[k], to);
            // Braises et fumee s'echappant des fentes ouvertes.
            if (age < 240 && crackFront[k] > impactRadius && random.method_43057() < 0.6f) {
                double d = impactRadius + random.method_43058() * (crackFront[k] - impactRadius);
                class_243 at = crackPoint(client, c, d);
                // A null point means the terrain there is too far from the impact base, so nothing
                // is spawned.
                if (at != null) {
                    float fade = 1f - age / 240f;
                    Spawn.ember(at.method_1031(0, 0.3, 0), new class_243((random.method_43058() - 0.5) * 0.05, 0.08 + random.method_43058() * 0.12, (random.method_43058() - 0.5) * 0.05))
                            .colors(0xFFE3A0, 0xFF4A1A).size(0.14f * fade + 0.04f, 0.03f).life(30 + random.method_43048(30));
                    if (random.method_43057() < 0.35f) {
                        Spawn.voxel(at.method_1031(0, 0.6, 0), new class_243(0, 0.06 + random.method_43058() * 0.05, 0))
                                .ramp(0.8f, 0x6A5550, 0x4A403C).size(0.4f, 1.6f).life(60 + random.method_43048(40)).drag(0.95f).buoyancy(0.004f).spin(0.05f).shrinkTail(0.5f);
                    }
                }
            }
        }
    }

    private void erupt(class_310 client, Fissures.Crack c, float d, float strength) {
        class_243 at = crackPoint(client, c, d);
        // No eruption where crackPoint rejects the terrain height.
        if (at == null) return;
        // Clamped to 0.25..1, so far crack ends still erupt and the count below ranges from 3.5 to
        // 8.
        strength = class_3532.method_15363(strength, 0.25f, 1f);
        int n = ParticleSprites.count(6f * strength + 2, random);
        for (int i = 0; i < n; i++) {
            class_243 v = new class_243((random.method_43058() - 0.5) * 0.25, 0.45 + random.method_43058() * 0.7 * strength,
                    (random.method_43058() - 0.5) * 0.25);
            // Gerbe de lave : du jaune-blanc incandescent au noir.
            Spawn.voxel(at.method_1031((random.method_43058() - 0.5) * 1.5, 0.2, (random.method_43058() - 0.5) * 1.5), v)
                    .ramp(0.6f, 0xFFF4C0, 0xFFB040, 0xFF5A1A, 0x8A2A10, 0x3A2A24)
                    .colorTime(26 + random.method_43048(20)).emissive(1f, 0.15f)
                    .size(0.28f + random.method_43057() * 0.25f, 0.12f).life(28 + random.method_43048(22)).gravity(0.9f).drag(0.98f).spin(0.15f);
        }
        // A glow burst accompanies about half of the eruptions, sized by strength.
        if (random.method_43057() < 0.5f) {
            VfxManager.add(new GlowBurstVfx(at.method_1031(0, 0.8, 0), 18, 1.5f, 4.5f * strength + 1.5f,
                    0xFFE0A0, 0xFF5A1A, 0.75f, ModRenderLayers.GLOW, false).attack(0f).fade(1.2f));
        }
        // Eclats du bloc soulevé par la felure.
        class_2338 below = class_2338.method_49638(at).method_10074();
        // Reads the block just below the crack point; its state and position are used for the
        // thrown fragments.
        class_2680 s = client.field_1687.method_8320(below);
        if (!s.method_26215() && s.method_26217() != class_2464.field_11455) {
            for (int i = 0; i < 2; i++) {
                class_243 v = new class_243((random.method_43058() - 0.5) * 0.5, 0.5 + random.method_43058() * 0.6, (random.method_43058() - 0.5) * 0.5);
                Spawn.debris(at.method_1031(0, 0.4, 0), v, s, below, 0.2f + random.method_43057() * 0.3f, 0.5f);
            }
        }
    }

    /**
     * Places a point at distance d along the crack's angle from Fissures.angleAt, so a crack may
     * bend with distance. The height comes from client terrain.
     */
    private class_243 crackPoint(class_310 client, Fissures.Crack c, double d) {
        double a = Fissures.angleAt(c, d);
        double x = ground.field_1352 + Math.cos(a) * d, z = ground.field_1350 + Math.sin(a) * d;
        int y = ClientTerrain.groundY(client.field_1687, class_3532.method_15357(x), class_3532.method_15357(z));
        // Returns null when that height is more than 0.4 blastRadius from the impact base.
        if (Math.abs(y - ground.field_1351) > blastRadius * 0.4) return null; // relief trop eloigne du sol d'impact
        return new class_243(x, y, z);
    }

    // Brume de cendre : emise autour de la camera, jamais autour du point d'impact.
    private void tickAsh(class_310 client) {
        // Only active while blastRadius exceeds ravageRadius and age is in [30, 900).
        if (blastRadius <= ravageRadius || age < ASH_BEGIN || age >= ASH_END) return;
        class_243 cam = client.field_1773.method_19418().method_19326();
        double dist = cam.method_1022(pos);
        float reach = blastRadius * 1.8f;
        // A camera more than 1.8 blastRadius from the detonation gets no ash.
        if (dist > reach) return;
        // Density is the product of distance falloff, a 40-tick ramp-in and a ramp-out from age
        // 700 to 900. Example: blast 100 gives reach 180; at 90 blocks and age 50, 0.5 * 0.5 * 1 =
        // 0.25, so the count input is 3.5.
        float k = (1f - (float) (dist / reach)) * Math.min(1f, (age - ASH_BEGIN) / 40f)
                * (1f - Math.max(0f, (age - ASH_FADE_START) / (float) ASH_FADE_LEN));
        // Cendres grises et claires, puis quelques braises qui retombent.
        int n = ParticleSprites.count(14 * k, random);
        for (int i = 0; i < n; i++) {
            // Spawned in a 32 by 32 block area around the camera, from 2 below to 12 above it.
            double x = cam.field_1352 + (random.method_43058() - 0.5) * 32;
            double y = cam.field_1351 + random.method_43058() * 14 - 2;
            double z = cam.field_1350 + (random.method_43058() - 0.5) * 32;
            // About 65% of the particles use field_23956 and the rest use field_22247, all with
            // zero velocity.
            client.field_1687.method_8406(random.method_43057() < 0.65f ? class_2398.field_23956 : class_2398.field_22247,
                    x, y, z, 0, 0, 0);
        }
        // Falling embers stop at age 400 (ASH_BEGIN + 370), earlier than the ash itself.
        if (age < ASH_BEGIN + 370 && random.method_43057() < 0.5f * k) {
            class_243 at = cam.method_1031((random.method_43058() - 0.5) * 24, 6 + random.method_43058() * 8, (random.method_43058() - 0.5) * 24);
            Spawn.ember(at, new class_243((random.method_43058() - 0.5) * 0.03, -0.03 - random.method_43058() * 0.04, (random.method_43058() - 0.5) * 0.03))
                    .colors(0xFFC070, 0xFF4A1A).size(0.08f, 0.02f).life(80 + random.method_43048(60));
        }
    }

    /**
     * Intentionally empty, since every visible piece is a separate effect registered with
     * VfxManager or a spawned particle.
     */
    @Override
    public void render(VfxRenderContext ctx) {
        // Rien a dessiner ici : le rendu est assure par les VFX ajoutes au gestionnaire.
    }

}
