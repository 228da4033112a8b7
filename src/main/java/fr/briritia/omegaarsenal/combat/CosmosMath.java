package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Géométrie déterministe des alignements célestes : positions calculées à partir
 * de la graine, de l'angle d'alignement et du calendrier.
 *
 * <p>Toutes les coordonnées retournées sont <em>locales au monde</em> (même repère
 * que la cible) : {@code sun} est la cible surélevée.
 */
public final class CosmosMath {

    public static final int PLANETS = 8;

    /** Rayons orbitaux (blocs) de formation, Mercure→Neptune. */
    private static final double[] ORBIT = {13, 19, 25, 31, 39, 49, 57, 64};
    /** Rayon de la planète dans le ciel, par planète. */
    private static final double[] SKY_RADIUS = {1.5, 2.1, 2.25, 1.75, 4.75, 4.1, 3.1, 3.1};

    public static final double SUN_RADIUS = 7.0;
    public static final double SUN_IMPACT_RADIUS = SUN_RADIUS + 3.0;

    private CosmosMath() {
    }

    /**
     * Calendrier d'un alignement, en ticks. Le lancement des planètes est
     * échelonné ; le soleil tombe deux intervalles après la dernière planète.
     */
    public record Timeline(int formation, int align, int interval, int sunFall) {

        /** Instant où l'alignement démarre (= {@link #formation}). */
        public int alignStart() {
            return formation;
        }

        public int launchTick(int planet) {
            return formation + align + planet * interval;
        }

        public int sunStart() {
            // Example: formation 40, align 60 and interval 10 give a last launch at 170 and a sun
            // start at 190.
            return launchTick(CosmosMath.PLANETS - 1) + interval * 2;
        }

        public int supernova() {
            return sunStart() + sunFall;
        }
    }

    public static double orbitRadius(int planet, double scale) {
        // floorMod wraps any index into 0..7, so -1 maps to 7 and 8 maps to 0.
        return ORBIT[Math.floorMod(planet, PLANETS)] * scale;
    }

    public static double skyRadius(int planet, double scale) {
        return SKY_RADIUS[Math.floorMod(planet, PLANETS)] * Math.max(0.6, scale);
    }

    /** Vitesse orbitale (rad/tick), plus lente pour les planètes extérieures. */
    public static double angularSpeed(int planet) {
        // Planet 0 turns at 0.06 rad/tick and planet 3 at 0.03.
        return 0.06 / Math.sqrt(1.0 + planet);
    }

    /** Phase de départ dérivée de la graine (déterministe, pas d'état). */
    public static double phase(int planet, long seed) {
        // The planet is mixed into the seed. The top 53 bits of the result map to a fraction in
        // [0,1), so the phase lies in [0, 2π).
        long z = seed ^ (planet * 0x9E3779B97F4A7C15L);
        z = (z ^ (z >>> 31)) * 0xBF58476D1CE4E5B9L;
        z = z ^ (z >>> 29);
        return ((z >>> 11) * (1.0 / (1L << 53))) * Math.PI * 2.0;
    }

    /**
     * Angle orbital de la planète au tick donné. Avant {@code alignStart} les
     * planètes orbitent librement ; après, elles convergent vers l'angle
     * d'alignement par le chemin angulaire le plus court.
     */
    public static double angle(int planet, double tick, Timeline t, double alignAngle, long seed) {
        // The free orbit stops advancing at alignStart. After that, only the easing toward
        // alignAngle moves the planet.
        double free = phase(planet, seed) + angularSpeed(planet) * Math.min(tick, t.alignStart());
        if (tick <= t.alignStart()) {
            return free;
        }
        // Convergence spans align ticks and ends exactly at launchTick(0).
        float u = Easing.smoothstep((float) ((tick - t.alignStart()) / t.align()));
        double delta = class_3532.method_15338(Math.toDegrees(alignAngle - free));
        return free + Math.toRadians(delta) * u;
    }

    /** Position monde-local dans le ciel. */
    public static class_243 skyPosition(class_243 sun, int planet, double tick, Timeline t,
                                    double alignAngle, long seed, double orbitScale) {
        double a = angle(planet, tick, t, alignAngle, seed);
        double r = orbitRadius(planet, orbitScale) * formation(tick, t);
        double x = Math.cos(a) * r;
        double z = Math.sin(a) * r;
        // Léger décalage vertical par planète : plans orbitaux à peine distincts.
        double y = Math.sin(planet * 1.7 + (seed % 7)) * 0.8 * orbitScale;
        return sun.method_1031(x, y, z);
    }

    /** Progression de formation (surgissement du rien) plafonnée à 1, après quoi l'orbite tient. */
    public static float formation(double tick, Timeline t) {
        // Formation completes at 80% of the formation ticks. The floor of 1 avoids dividing by
        // zero when formation is 0.
        return Easing.smoothstep((float) (tick / Math.max(1.0, t.formation() * 0.8)));
    }

    /** Point d'impact au sol déterministe et étalé autour de la cible. */
    public static class_243 landing(class_243 target, int planet, long seed, double spread) {
        // The base direction is planet × 45°, nudged by a seeded phase taken at planet+17 so that
        // it differs from the same planet's orbital phase.
        double ang = phase(planet + 17, seed) * 0.35 + planet * (Math.PI / 4.0);
        // (planet*5+3)%8 gives 3,0,5,2,7,4,1,6 for planets 0..7. This is a permutation, so each
        // planet gets a distinct distance, from 0.45×spread (planet 1) to the full spread (planet
        // 4).
        double rad = spread * (0.45 + 0.55 * ((planet * 5 + 3) % 8) / 7.0);
        return target.method_1031(Math.cos(ang) * rad, 0.0, Math.sin(ang) * rad);
    }

    /**
     * Position monde-local du soleil : suspendu au sommet jusqu'à
     * {@code sunStart}, puis précipité sur la cible.
     */
    public static class_243 sunPosition(class_243 sky, class_243 target, double tick, Timeline t) {
        if (tick <= t.sunStart()) {
            return sky;
        }
        double u = class_3532.method_15350((tick - t.sunStart()) / t.sunFall(), 0.0, 1.0);
        double eased = u * u; // chute accélérée
        return sky.method_35590(target, eased);
    }

    /** Rayon animé du soleil : croissance de formation, puis dilatation pendant la chute. */
    public static double sunRadius(double tick, Timeline t) {
        double grow = SUN_RADIUS * formation(tick, t);
        if (tick <= t.sunStart()) {
            return grow;
        }
        double u = class_3532.method_15350((tick - t.sunStart()) / t.sunFall(), 0.0, 1.0);
        // During the fall the radius goes from 7 to SUN_IMPACT_RADIUS, independently of formation.
        return SUN_RADIUS + 3.0 * u;
    }
}
