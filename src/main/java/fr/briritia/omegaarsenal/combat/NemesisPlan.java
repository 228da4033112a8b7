/*
 * Builds and serialises the geometry of a Némésis strike. targets picks and ranks nearby living
 * entities, and compute turns them, or five fallback ground points, into aim points sorted by
 * angle, a centre, a battery above it, a ring of platforms, one timed shot per point and a
 * grounded lance point. The tick constants give the timeline that NemesisManager.Sequence follows,
 * with shots spread between FIRE_START and FIRE_END. write and read must keep the same field
 * order, because the plan is sent to clients as-is.
 */
package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.config.NemesisConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5354;
import net.minecraft.class_9129;

/**
 * Calcul géométrique d'un Tir orbital Némésis : cibles, batterie, plates-formes,
 * tirs et point d'impact de la lance. Le plan est sérialisé vers les clients.
 *
 * Chaque cible reçoit son propre tir, avec son propre instant et sa propre
 * détonation.
 */
public final class NemesisPlan {

    // --- rythme de la séquence (ticks depuis l'appui) ----------------------------
    public static final int CALL = 0;
    /**
     * Age at which NemesisManager.Sequence computes and broadcasts the plan.
     */
    public static final int LOCK = 28;
    public static final int SKY = 58;
    /**
     * compute places every shot tick within FIRE_START to FIRE_END inclusive (66 to 118).
     */
    public static final int FIRE_START = 66;
    public static final int FIRE_END = 118;
    public static final int CHARGE = 122;
    public static final int ORDER = 142;
    public static final int LANCE = 150;
    public static final int END = 200;

    public final class_243 origin;
    public final float yaw;
    public final long seed;
    /** Barycentre des points visés. */
    public final class_243 center;
    /**
     * Ground height under the centre, or under a point pushed outward when the centre is too close
     * to the owner.
     */
    public final class_243 lance;
    public final class_243 battery;
    /**
     * One platform per aim point; Shot.platform holds the matching index.
     */
    public final List<class_243> platforms;
    public final List<Shot> shots;

    /** Un tir : cible figée (-1 sans cible), point visé, instant prévu et plate-forme. */
    public record Shot(int targetId, class_243 aim, int tick, int platform) {}

    public NemesisPlan(class_243 origin, float yaw, long seed, class_243 center, class_243 lance, class_243 battery,
                       List<class_243> platforms, List<Shot> shots) {
        this.origin = origin;
        this.yaw = yaw;
        this.seed = seed;
        this.center = center;
        this.lance = lance;
        this.battery = battery;
        this.platforms = platforms;
        this.shots = shots;
    }

    /** Dernier tir déjà détoné à l'âge donné ; -1 s'il n'y en a aucun. */
    public int shotIndex(float age) {
        int index = -1;
        for (int i = 0; i < shots.size(); i++) {
            if (age >= shots.get(i).tick) index = i;
        }
        return index;
    }

    /** Nombre de cibles réellement verrouillées. */
    public int targetCount() {
        int n = 0;
        for (Shot s : shots) if (s.targetId >= 0) n++;
        return n;
    }

    // --- géométrie ---------------------------------------------------------------

    /** Direction horizontale unitaire de la visée. */
    public static class_243 forward(float yaw) {
        // Converts degrees to radians. Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
        float r = yaw * 0.017453292F;
        return new class_243(-class_3532.method_15374(r), 0, class_3532.method_15362(r));
    }

    /** Lacet correspondant à une direction horizontale. */
    public static float yawOf(class_243 dir) {
        // Inverse of forward: atan2(z, x) in degrees minus 90, so (0, 0, 1) gives 90 - 90 = 0.
        return (float) (class_3532.method_15349(dir.field_1350, dir.field_1352) * 57.2957763671875) - 90f;
    }

    /**
     * A player always counts as a foe. Otherwise the entity must be a class_1569, a class_1308
     * whose current target is the owner, or a class_5354 whose stored UUID equals the owner's.
     */
    static boolean isFoe(class_1309 e, class_1657 owner) {
        if (e instanceof class_1657) return true;
        if (e instanceof class_1569) return true;
        if (e instanceof class_1308 mob && mob.method_5968() == owner) return true;
        return e instanceof class_5354 angry && owner.method_5667().equals(angry.method_29508());
    }

    /**
     * Cibles verrouillables autour du porteur, triées par distance ; celles situées
     * derrière lui sont pénalisées. Les supports d'armure, les joueurs en créatif et
     * les spectateurs sont exclus.
     */
    public static List<class_1309> targets(class_3218 world, class_1657 owner, NemesisConfig cfg) {
        // The search box reaches r horizontally but only 0.75 r vertically, so with r = 32 an
        // entity 28 blocks up is missed even though it lies inside the sphere check.
        double r = cfg.radius;
        class_243 o = owner.method_19538();
        class_243 facing = forward(owner.method_36454());
        List<class_1309> list = world.method_8390(class_1309.class,
                new class_238(o, o).method_1009(r, r * 0.75, r),
                e -> e != owner && e.method_5805() && !e.method_7325()
                        && !(e instanceof class_1531)
                        && !(e instanceof class_1657 p && (p.method_7337() || p.method_7325()))
                        && e.method_5858(owner) <= r * r
                        && (cfg.targetPassiveMobs || isFoe(e, owner))
                        && TargetRules.isAffected(e, owner, cfg.shot.friendlyFire, false));
        list.sort(Comparator.comparingDouble(e -> {
            class_243 d = e.method_19538().method_1020(o);
            double dist = d.method_37267();
            // Entities whose horizontal direction has a dot product below -0.2 with the facing
            // (more than about 101 degrees off) get 16 added to their sort key. A foe 10 blocks
            // behind sorts as 26, after a foe 20 blocks ahead. Entities within 0.1 blocks are
            // never penalised.
            double behind = dist > 0.1 && d.method_18805(1, 0, 1).method_1029().method_1026(facing) < -0.2 ? 16.0 : 0.0;
            return dist + behind;
        }));
        // Keeps the closest maxTargets and copies them, so the result no longer depends on the
        // sorted list's view.
        return new ArrayList<>(list.subList(0, Math.min(list.size(), cfg.maxTargets)));
    }

    /**
     * Calcule le plan à partir de la position et de la visée du porteur.
     * Aucune cible : cinq points au sol devant le porteur servent de cibles.
     */
    public static NemesisPlan compute(class_3218 world, class_1657 owner, NemesisConfig cfg, long seed) {
        class_243 origin = owner.method_19538();
        float yaw = owner.method_36454();
        class_243 facing = forward(yaw);
        // Horizontal vector perpendicular to facing: for yaw 0, facing (0, 0, 1) gives (-1, 0, 0).
        class_243 right = new class_243(-facing.field_1350, 0, facing.field_1352);

        record Point(class_243 pos, int id) {}
        List<Point> points = new ArrayList<>();
        for (class_1309 e : targets(world, owner, cfg)) points.add(new Point(e.method_19538(), e.method_5628()));
        if (points.isEmpty()) {
            // Fallback points lie 16, 22, 28, 34 and 40 blocks ahead, with side offsets 3, -4.5,
            // 6, -7.5 and 9. Each is dropped to the ground and has id -1, so targetCount ignores
            // it.
            for (int i = 0; i < 5; i++) {
                double along = 16 + i * 6;
                double side = (i % 2 == 0 ? 1 : -1) * (3.0 + i * 1.5);
                points.add(new Point(ground(world,
                        origin.method_1019(facing.method_1021(along)).method_1019(right.method_1021(side))), -1));
            }
        }
        // tri angulaire autour de l'axe de visée
        points.sort(Comparator.comparingDouble(point -> {
            class_243 d = point.pos.method_1020(origin);
            return Math.atan2(d.method_1026(right), d.method_1026(facing));
        }));

        class_243 center = class_243.field_1353;
        for (Point pt : points) center = center.method_1019(pt.pos);
        // The fallback guarantees at least one point here, so the division never goes by zero.
        center = center.method_1021(1.0 / points.size());
        int n = points.size();

        // The battery sits batteryHeight above whichever is higher, the centre or the owner.
        class_243 battery = new class_243(center.field_1352,
                Math.max(center.field_1351, origin.field_1351) + cfg.batteryHeight, center.field_1350);
        // The ring widens with the point count: five points give a radius of 37.
        double ring = 22.0 + 3.0 * n;
        double start = Math.atan2(-facing.field_1350, -facing.field_1352); // première plate-forme derrière le porteur
        List<class_243> platforms = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double a = start + i * Math.PI * 2 / n;
            // Platforms are evenly spaced around the ring starting behind the owner, and each is
            // shifted up or down by at most 4 blocks following sin(i * 1.7).
            platforms.add(battery.method_1031(Math.cos(a) * ring, Math.sin(i * 1.7) * 4.0, Math.sin(a) * ring));
        }

        List<Shot> shots = new ArrayList<>();
        int span = FIRE_END - FIRE_START;
        for (int i = 0; i < n; i++) {
            // With five points and a span of 52, the ticks are 66, 79, 92, 105 and 118. A single
            // point fires at 66. Many points can round to equal ticks.
            int tick = FIRE_START + (n == 1 ? 0 : Math.round(span * i / (float) (n - 1)));
            shots.add(new Shot(points.get(i).id, points.get(i).pos, tick, i));
        }

        // Horizontal offset from the owner to the centre. If it is shorter than impactRadius + 8,
        // the lance is pushed out to that distance; when the offset is near zero, the push follows
        // the facing direction instead. With impactRadius 6 and a centre 5 blocks ahead, the lance
        // lands 14 blocks ahead.
        class_243 away = center.method_1020(origin).method_18805(1, 0, 1);
        double minDistance = cfg.lance.impactRadius + 8.0;
        class_243 lanceXZ = away.method_1033() < minDistance
                ? origin.method_1019((away.method_1027() < 0.01 ? facing : away.method_1029()).method_1021(minDistance))
                : center;
        class_243 lance = ground(world, lanceXZ);

        return new NemesisPlan(origin, yaw, seed, center, lance, battery, platforms, shots);
    }

    /** Point à la hauteur de surface, à la verticale du point donné. */
    static class_243 ground(class_3218 world, class_243 p) {
        int x = class_3532.method_15357(p.field_1352), z = class_3532.method_15357(p.field_1350);
        // Floors x and z to find the column, reads that column's surface height from the world's
        // heightmap, and keeps the exact x and z in the result.
        int surface = world.method_8624(class_2902.class_2903.field_13203, x, z);
        return new class_243(p.field_1352, surface, p.field_1350);
    }

    // --- réseau ------------------------------------------------------------------

    public void write(class_9129 buf) {
        vec(buf, origin);
        buf.method_52941(yaw);
        buf.method_52974(seed);
        vec(buf, center);
        vec(buf, lance);
        vec(buf, battery);
        buf.method_10804(platforms.size());
        for (class_243 p : platforms) vec(buf, p);
        buf.method_10804(shots.size());
        for (Shot s : shots) {
            // Shifting by one keeps the written value non-negative: the "no target" value -1 is
            // written as 0, and read subtracts the 1 again.
            buf.method_10804(s.targetId + 1);
            vec(buf, s.aim);
            buf.method_10804(s.tick);
            buf.method_10804(s.platform);
        }
    }

    /**
     * Reads the fields in exactly the order write emits them; changing one method requires the
     * same change in the other.
     */
    public static NemesisPlan read(class_9129 buf) {
        class_243 origin = vec(buf);
        float yaw = buf.readFloat();
        long seed = buf.readLong();
        class_243 center = vec(buf);
        class_243 lance = vec(buf);
        class_243 battery = vec(buf);
        int np = buf.method_10816();
        List<class_243> platforms = new ArrayList<>(np);
        for (int i = 0; i < np; i++) platforms.add(vec(buf));
        int ns = buf.method_10816();
        List<Shot> shots = new ArrayList<>(ns);
        for (int i = 0; i < ns; i++) {
            int target = buf.method_10816() - 1;
            class_243 aim = vec(buf);
            int tick = buf.method_10816();
            int platformIndex = buf.method_10816();
            shots.add(new Shot(target, aim, tick, platformIndex));
        }
        return new NemesisPlan(origin, yaw, seed, center, lance, battery, platforms, shots);
    }

    /**
     * Writes x, y and z as three doubles, the order the reading vec expects.
     */
    static void vec(class_9129 buf, class_243 v) {
        buf.method_52940(v.field_1352);
        buf.method_52940(v.field_1351);
        buf.method_52940(v.field_1350);
    }

    static class_243 vec(class_9129 buf) {
        return new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
}
