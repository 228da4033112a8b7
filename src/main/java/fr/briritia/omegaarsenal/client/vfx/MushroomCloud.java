package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.particle.VoxelParticle;
import fr.briritia.omegaarsenal.util.DebugFlags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_5819;

/**
 * Champignon atomique en cubes : chapeau, colonne et jupe sont émis progressivement,
 * puis chaque cube est attiré vers une position cible qui évolue avec le temps
 * (hauteur et rayons qui croissent vers une asymptote).
 */
public class MushroomCloud implements Vfx {
    private static final int[] CAP_RAMP = {0xFFFBE6, 0xFFD98A, 0xFF9A3C, 0xC65A2C, 0x7F6C63, 0x948B86};
    private static final int[] STEM_RAMP = {0xFFE7B8, 0xE8964E, 0xAE8E7C, 0xA39890};
    private static final int[] SKIRT_RAMP = {0xD8C3A6, 0xAE9C8A, 0x958A80};

    private final class_243 base;
    private final float radius;
    private final class_5819 random;
    private final float heightMax;
    private final float capMax;

    /** Multiplicateur du nombre de cubes émis, fourni par ParticleSprites.multiplier(). */
    private final float budget;
    private int capLeft;
    private int stemLeft;
    private int skirtLeft;

    /** Cubes émis pour le chapeau et la colonne (diagnostic). */
    private final List<VoxelParticle> spawned = new ArrayList<>();

    private int t;

    public MushroomCloud(class_243 base, float radius, long seed) {
        this.base = base;
        // The radius never goes below 4, which gives every size derived from it a floor.
        this.radius = Math.max(4f, radius);
        this.random = class_5819.method_43049(seed ^ 0x5DEECE66DL);
        this.heightMax = this.radius * 3.1f;
        this.capMax = this.radius * 1.45f;
        this.budget = ParticleSprites.multiplier();
        this.capLeft = Math.round(520 * budget);
        this.stemLeft = Math.round(230 * budget);
        this.skirtLeft = Math.round(190 * budget);
    }

    /** Altitude cible au temps donné : monte vite puis tend vers heightMax. */
    float height(float time) {
        // The time constant is 55 ticks. At t = 55 the target is about 63 % of heightMax, e.g.
        // 19.6 for radius 10 (heightMax 31).
        return heightMax * (1f - (float) Math.exp(-time / 55f));
    }

    float capRadius(float time) {
        return capMax * (1f - (float) Math.exp(-time / 70f));
    }

    float skirtRadius(float time) {
        // Starts at half the radius and tends toward 2.1 × radius.
        return radius * (0.5f + 1.6f * (1f - (float) Math.exp(-time / 45f)));
    }

    @Override
    public boolean tick() {
        t++;
        // Counting runs only on the listed ticks with diagnostics on; the list itself grows on
        // every cap and stem spawn.
        if (DebugFlags.DIAGNOSTICS
                && (t == 1 || t == 30 || t == 80 || t == 200 || t == 400)) {
            int alive = 0;
            double sy = 0, maxY = -1e9;
            for (VoxelParticle p : spawned) {
                if (p.method_3086()) {
                    alive++;
                    sy += p.py() - base.field_1351;
                    maxY = Math.max(maxY, p.py() - base.field_1351);
                }
            }
            OmegaArsenal.LOGGER.info(
                    "[Demo] Champignon t={} : budget {} , {} cubes créés, {} vivants, hauteur moyenne {} max {} (cible {})",
                    t, budget, spawned.size(), alive, alive > 0 ? String.format("%.1f", sy / alive) : "-",
                    String.format("%.1f", maxY), String.format("%.1f", height(t)));
        }
        // Émission répartie sur la fenêtre de chaque partie : le reste est divisé par les ticks restants.
        if (t <= 48 && capLeft > 0) {
            // Spreads what remains over the ticks left in the window. With 520 cubes at t = 1 this
            // gives ceil(520 / 48) = 11. At t = 48 the divisor is 1, so the whole remainder goes
            // out on the last window tick.
            int n = Math.min(capLeft, (int) Math.ceil(capLeft / (float) (49 - t)));
            for (int i = 0; i < n; i++) spawnCap();
            capLeft -= n;
        }
        if (t >= 6 && t <= 130 && stemLeft > 0) {
            // Same scheme over ticks 6..130; 131 - t stays at least 1 inside the window.
            int n = Math.min(stemLeft, (int) Math.ceil(stemLeft / (float) (131 - t)));
            for (int i = 0; i < n; i++) spawnStem();
            stemLeft -= n;
        }
        if (t >= 2 && t <= 55 && skirtLeft > 0) {
            // Same scheme over ticks 2..55.
            int n = Math.min(skirtLeft, (int) Math.ceil(skirtLeft / (float) (56 - t)));
            for (int i = 0; i < n; i++) spawnSkirt();
            skirtLeft -= n;
        }
        // The controllers read t, so particle targets move only while this object keeps being
        // ticked, which stops at t = 900.
        return t < 900;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        // Les cubes sont rendus par le système de particules
    }

    // === Émission : vitesse initiale, puis attraction vers la cible ===

    /** Chapeau : cubes lancés vers le haut depuis une petite boule, puis attirés
     *  sur un tore qui s'élargit et monte avec le temps. */
    private void spawnCap() {
        class_243 at = base.method_1019(Spawn.unit(random).method_1021(radius * 0.3 * random.method_43058())).method_1031(0, radius * 0.25, 0);
        class_243 vel = new class_243((random.method_43058() - 0.5) * 0.6,
                0.8 + random.method_43058() * 0.9, (random.method_43058() - 0.5) * 0.6);
        VoxelParticle p = Spawn.voxel(at, vel);
        spawned.add(p);
        p.a = random.method_43057() * (float) (Math.PI * 2);          // angle autour de l'axe vertical
        p.b = (float) (-Math.PI / 2 + random.method_43059() * 1.2);   // angle dans la section du tore
        p.c = 0.25f + random.method_43057() * 0.8f;                   // fraction du rayon du tube
        float born = 150 + random.method_43048(170);
        p.ramp(0.62f, CAP_RAMP).colorTime(born).emissive(1f, 0f)
                .size(radius * (0.09f + random.method_43057() * 0.07f), radius * (0.2f + random.method_43057() * 0.12f))
                .life(560 + random.method_43048(260)).drag(0.86f).spin(0.03f).shrinkTail(0.35f)
                .controller(this::updateCap);
    }

    private void updateCap(VoxelParticle p) {
        float time = t;
        float capRad = capRadius(time);
        float heightNow = height(time);
        // Roulement du tore, qui s'éteint progressivement jusqu'à t=700.
        float roll = 0.020f * (1f - Math.min(1f, time / 700f));
        // At t = 350 the roll is 0.010 per call; from t = 700 on it is zero.
        p.b += roll;
        p.a += 0.0025f;
        // Cible : point du tore centré sur l'axe, à l'altitude courante.
        float ringRadius = capRad * 0.6f;
        float tube = capRad * 0.44f * p.c;
        float wobble = (float) Math.sin(p.age() * 0.05f + p.a * 3f) * radius * 0.04f;
        double radial = ringRadius + tube * Math.cos(p.b) + wobble;
        // The 0.75 factor flattens the tube vertically around a ring whose centre sits 0.6 ×
        // capRad from the axis.
        double vertical = heightNow + tube * Math.sin(p.b) * 0.75;
        double tx = base.field_1352 + Math.cos(p.a) * radial;
        double ty = base.field_1351 + vertical;
        double tz = base.field_1350 + Math.sin(p.a) * radial;
        // Strength ramps with the cube's own age from 0.012 to 0.06 over its first 40 ticks, so
        // freshly launched cubes keep their upward throw. At age 40 the ramp already equals 0.06,
        // so there is no jump.
        float strength = p.age() < 40 ? 0.012f + p.age() * 0.0012f : 0.06f;
        p.pull(tx, ty, tz, strength, 1.6);
    }

    /** Colonne : cubes émis près du sol, lancés vers le haut puis attirés
     *  à une fraction de la hauteur courante. */
    private void spawnStem() {
        float angle = random.method_43057() * (float) (Math.PI * 2);
        float dist = radius * 0.25f * random.method_43057();
        class_243 at = base.method_1031(Math.cos(angle) * dist, random.method_43058() * 2.0, Math.sin(angle) * dist);
        class_243 vel = new class_243(0, 0.4 + random.method_43058() * 0.5, 0);
        VoxelParticle p = Spawn.voxel(at, vel);
        spawned.add(p);
        p.a = angle;
        p.b = 0.08f + random.method_43057() * 0.9f;                   // fraction de la hauteur de la colonne
        p.c = 0.2f + random.method_43057() * 0.8f;                    // fraction du rayon de la colonne
        p.ramp(0.7f, STEM_RAMP).colorTime(110 + random.method_43048(80)).emissive(0.7f, 0f)
                .size(radius * (0.06f + random.method_43057() * 0.05f), radius * (0.12f + random.method_43057() * 0.07f))
                .life(420 + random.method_43048(200)).drag(0.86f).spin(0.03f).shrinkTail(0.35f)
                .controller(this::updateStem);
    }

    private void updateStem(VoxelParticle p) {
        float heightNow = height(t);
        float frac = p.b;
        // The stem flares toward the ground. At frac 0.08 the radius is about 1.93 × 0.22 ×
        // radius; at frac 0.98 it is almost exactly 0.22 × radius.
        float stemRadius = radius * 0.22f * (1f + 1.1f * (1f - frac) * (1f - frac));
        p.a += 0.012f;                                                 // rotation lente autour de l'axe
        double spread = stemRadius * p.c;
        double tx = base.field_1352 + Math.cos(p.a) * spread;
        // The 0.93 factor keeps the highest stem targets below the current cap altitude heightNow.
        double ty = base.field_1351 + heightNow * frac * 0.93;
        double tz = base.field_1350 + Math.sin(p.a) * spread;
        p.pull(tx, ty, tz, 0.045, 1.4);
    }

    /** Jupe : anneau au ras du sol qui s'élargit avec le temps. */
    private void spawnSkirt() {
        float angle = random.method_43057() * (float) (Math.PI * 2);
        float dist = radius * (0.30f + random.method_43057() * 0.30f);
        class_243 at = base.method_1031(Math.cos(angle) * dist, 0.5 + random.method_43058() * 1.5, Math.sin(angle) * dist);
        class_243 vel = new class_243(Math.cos(angle) * 0.6, 0.1, Math.sin(angle) * 0.6);
        VoxelParticle p = Spawn.voxel(at, vel);
        p.a = angle;
        p.b = 0.55f + random.method_43057() * 0.5f;                   // facteur du rayon de la jupe
        p.c = random.method_43057();                                  // étagement vertical
        p.ramp(1f, SKIRT_RAMP).colorTime(200).size(radius * (0.07f + random.method_43057() * 0.05f), radius * (0.16f + random.method_43057() * 0.10f))
                .life(300 + random.method_43048(160)).drag(0.86f).spin(0.02f).shrinkTail(0.4f)
                .controller(this::updateSkirt);
    }

    private void updateSkirt(VoxelParticle p) {
        float spread = skirtRadius(t) * p.b;
        p.a += 0.002f;
        double tx = base.field_1352 + Math.cos(p.a) * spread;
        // Skirt targets stay low: 0.8 above the base plus at most 0.22 × radius.
        double ty = base.field_1351 + 0.8 + p.c * radius * 0.22;
        double tz = base.field_1350 + Math.sin(p.a) * spread;
        p.pull(tx, ty, tz, 0.035, 1.2);
    }
}
