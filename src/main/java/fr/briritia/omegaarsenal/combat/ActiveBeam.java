/*
 * Runs one shot of the beam weapon on the server, from the shot to the cooldown. The constructor
 * records the shooter, which side of the body fires, the config and, if block destruction is
 * allowed, a terrain job. start() queues that job, aims once and broadcasts START. Each tick() is
 * timed and calls doTick(), which stops the beam when the shooter is gone or no longer holds the
 * weapon. Otherwise it ages the beam, re-aims it through update(), damages entities along it and
 * broadcasts TICK. end() runs at most once: it finishes the terrain job, starts the cooldown,
 * broadcasts END and may log the counters.
 */
package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.AegisArmor;
import fr.briritia.omegaarsenal.config.CommonConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.HeliosConfig;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.BeamPayload;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.weapon.WeaponState;
import fr.briritia.omegaarsenal.weapon.impl.HeliosItem;
import fr.briritia.omegaarsenal.world.BeamJob;
import fr.briritia.omegaarsenal.world.DestructionManager;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1530;
import net.minecraft.class_1540;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1676;
import net.minecraft.class_1688;
import net.minecraft.class_1690;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

/**
 * Un rayon en cours de vie. Instance = un tir + sa géométrie + son terrain.
 *
 * <p>Chaque tick est chronométré (System.nanoTime) : le pic et le total sont
 * disponibles pour le journal de fin de vie et le rapport.
 */
public final class ActiveBeam {

    final int id;
    private final class_3218 world;
    private final UUID ownerUuid;
    /**
     * The shooter's entity id is stored only for the payload; the server finds the shooter again
     * by UUID on every tick.
     */
    private final int ownerEntityId;
    private final HeliosItem weapon;
    private final HeliosConfig cfg;
    private final boolean rightSide;
    /**
     * The same seed is given to the terrain job and sent in every payload.
     */
    private final long seed;
    private final int duration;

    /** Pitch du tireur au moment du tir, point de départ du cabrage. */
    private final float pitch0;
    /**
     * Built once from the config; radiusAt() sizes both the entity query boxes and the hit test in
     * hitEntities().
     */
    private final HeliosMath.Profile profile;

    /** Null si la destruction de blocs est désactivée (config ou par arme). */
    @Nullable
    private final BeamJob terrain;

    /**
     * The aim state below is recomputed by update() and read by payload() and broadcast().
     */
    private float yaw;
    private float pitch;
    private class_243 origin;
    private class_243 dir;
    private double length;
    private boolean blocked;

    private int age;
    private boolean ended;

    /** Créatures touchées par le rayon (dédoublonnées). */
    private final IntOpenHashSet everHit = new IntOpenHashSet();
    /** Créatures atteintes par la seule chaleur. */
    private final IntOpenHashSet heated = new IntOpenHashSet();

    int blockedTicks;
    double shortestLength = Double.MAX_VALUE;
    int kills;
    /** Entités non vivantes vaporisées. Compté séparément : ce ne sont pas des créatures. */
    int vaporizedEntities;

    /**
     * Only written in tick()'s finally block, so a tick that throws is still measured.
     */
    long maxTickNanos;
    private long totalNanos;

    ActiveBeam(int id, class_3218 world, class_3222 owner, HeliosItem weapon, class_1268 hand, long seed) {
        this.id = id;
        this.world = world;
        this.ownerUuid = owner.method_5667();
        this.ownerEntityId = owner.method_5628();
        this.weapon = weapon;
        this.cfg = weapon.cfg();
        // Côté droit : main principale d'un droitier ou main secondaire d'un gaucher.
        this.rightSide = (owner.method_6068() == class_1306.field_6183) == (hand == class_1268.field_5808);
        this.seed = seed;
        this.duration = cfg.beamTicks();
        this.pitch0 = owner.method_36455();
        this.yaw = owner.method_36454();
        this.pitch = pitch0;
        this.profile = new HeliosMath.Profile(
                (float) cfg.muzzleRadius, (float) cfg.beamRadius,
                (float) cfg.expandDistance, (float) cfg.beamSpread);
        this.dir = HeliosMath.direction(yaw, pitch);
        this.origin = HeliosMath.muzzle(owner.method_33571(), yaw, pitch, rightSide);
        // Full range until the first update() traces against the terrain.
        this.length = cfg.beamRange;

        CommonConfig common = ConfigManager.common();
        boolean destroy = cfg.destroyBlocks && common.allowBlockDestruction;
        // Protection du spawn dans l'Overworld, sauf si le tireur est op.
        boolean ownerIsOp = world.method_8503().method_3760().method_14569(owner.method_7334());
        // Spawn protection applies only when the common config asks for it, the world is the
        // Overworld, the server check passes and the shooter is not an op.
        boolean protectSpawn = common.respectSpawnProtection
                && world.method_27983() == class_1937.field_25179
                && world.method_8503().method_3816()
                && !ownerIsOp;
        // Null when either the weapon config or the common config forbids destruction, so every
        // terrain use below is null-guarded.
        this.terrain = destroy ? new BeamJob(world, cfg, seed, protectSpawn) : null;
    }

    public int id() {
        return id;
    }

    public class_3218 world() {
        return world;
    }

    public UUID ownerUuid() {
        return ownerUuid;
    }

    public float pitch() {
        return pitch;
    }

    public float pitch0() {
        return pitch0;
    }

    public float yaw() {
        return yaw;
    }

    public class_243 origin() {
        return origin;
    }

    public class_243 direction() {
        return dir;
    }

    public double length() {
        return length;
    }

    public boolean blocked() {
        return blocked;
    }

    public int age() {
        return age;
    }

    public int duration() {
        return duration;
    }

    public int kills() {
        return kills;
    }

    public int entitiesHit() {
        return everHit.size();
    }

    /** Créatures atteintes par la chaleur. */
    public int entitiesHeated() {
        return heated.size();
    }

    public HeliosMath.Profile profile() {
        return profile;
    }

    public long maxTickNanos() {
        return maxTickNanos;
    }

    /** Ticks où le rayon a buté sur du terrain. */
    public int blockedTicks() {
        return blockedTicks;
    }

    public double shortestLength() {
        return shortestLength;
    }

    public int vaporizedEntities() {
        return vaporizedEntities;
    }

    @Nullable
    public BeamJob terrain() {
        return terrain;
    }

    void start() {
        // The job is queued before the first update(), so that first scan already feeds a queued
        // job.
        if (terrain != null) {
            DestructionManager.enqueue(terrain);
        }
        class_3222 owner = owner();
        if (owner != null) {
            update(owner);
        }
        // START is sent even when the shooter cannot be found; the origin then comes from the
        // constructor.
        broadcast(BeamPayload.START);
    }

    /** @return vrai quand le rayon est éteint */
    boolean tick() {
        long started = System.nanoTime();
        try {
            // The try/finally adds the cost to the total and raises the peak, whether doTick()
            // returns or throws.
            return doTick();
        } finally {
            long cost = System.nanoTime() - started;
            totalNanos += cost;
            if (cost > maxTickNanos) {
                maxTickNanos = cost;
            }
        }
    }

    private boolean doTick() {
        // Once ended, every further tick reports the beam as out without doing any work.
        if (ended) {
            return true;
        }
        class_3222 owner = owner();
        // Le tireur est parti, mort, a changé de monde ou ne tient plus l'arme : le rayon s'éteint.
        if (owner == null || !owner.method_5805() || owner.method_37908() != world || !holdsWeapon(owner)) {
            end();
            return true;
        }
        // The age rises before update(), so the first tick uses a climb fraction of 1/duration.
        // The update() in start() ran at age 0, which keeps pitch0.
        age++;
        update(owner);
        hitEntities(owner);
        broadcast(BeamPayload.TICK);
        // With a duration of 40, the 40th tick still damages and broadcasts TICK at age 40, then
        // ends and sends END.
        if (age >= duration) {
            end();
            return true;
        }
        return false;
    }

    private void update(class_3222 owner) {
        // The climb fraction goes from 0 to 1 over the beam's life, independent of where the
        // shooter looks vertically.
        pitch = HeliosMath.pitchAt(pitch0, (float) age / duration, (float) cfg.climbDegrees, (float) cfg.climbCurve);
        // L'orientation suit le regard, limitée à traversePerTick par tick.
        float maxStep = cfg.traversePerTick();
        // The difference is wrapped to a signed angle. A yaw of 170 and a look of -170 give -340,
        // which wraps to 20. Clamped to a step of 5, the yaw becomes 175, so the beam turns the
        // short way.
        float delta = class_3532.method_15393(owner.method_36454() - yaw);
        yaw += class_3532.method_15363(delta, -maxStep, maxStep);
        dir = HeliosMath.direction(yaw, pitch);
        origin = HeliosMath.muzzle(owner.method_33571(), yaw, pitch, rightSide);
        length = HeliosMath.traceLength(world, origin, dir, cfg.beamRange, cfg.maxBlastResistance);
        // The 0.01 tolerance keeps a trace that reaches full range from counting as blocked.
        blocked = length < cfg.beamRange - 0.01;
        if (blocked) {
            blockedTicks++;
        }
        shortestLength = Math.min(shortestLength, length);
        if (terrain != null) {
            // Each update, including the one in start(), hands the current segment to the terrain
            // job.
            terrain.scan(origin, dir, length, profile);
        }
    }

    private boolean holdsWeapon(class_3222 owner) {
        // The weapon counts as held in either hand, whichever hand fired.
        return owner.method_6047().method_31574(weapon) || owner.method_6079().method_31574(weapon);
    }

    private void end() {
        // Guards against running twice, since doTick() can reach end() by both the owner check and
        // the duration check.
        if (ended) {
            return;
        }
        ended = true;
        if (terrain != null) {
            terrain.finish();
        }
        class_3222 owner = owner();
        if (owner != null) {
            // The cooldown and its state message go out only if the shooter is still online.
            weapon.startCooldown(owner, cfg.cooldownTicks());
            ModNetworking.broadcastState(owner, WeaponState.COOLDOWN, cfg.cooldownTicks());
        }
        broadcast(BeamPayload.END);
        if (ConfigManager.common().logStrikes) {
            OmegaArsenal.LOGGER.info("[Omega] Rayon #{} éteint après {} ticks : cabrage {}° → {}°, {} créature(s) touchée(s), {} brûlée(s) par la chaleur, {} éliminée(s), {} vaporisée(s), tick le plus coûteux {} ms",
                    id, age, String.format("%.1f", -pitch0), String.format("%.1f", -pitch),
                    everHit.size(), heated.size(), kills, vaporizedEntities, String.format("%.2f", maxTickNanos / 1_000_000.0));
        }
    }

    private void hitEntities(class_3222 owner) {
        float damage = cfg.damagePerTick();
        double heat = cfg.heatRadius;
        // The 16-block query boxes overlap at their edges. This set makes each entity count once
        // per tick.
        IntOpenHashSet seen = new IntOpenHashSet();
        class_1282 source = ModDamageTypes.create(world, ModDamageTypes.SOLAR_BEAM, owner, owner);
        // Entities are queried segment by segment: a length of 40 gives 0–16, 16–32 and 32–40.
        // Each box is grown by the beam radius at its far end, plus the heat radius, plus 2.
        for (double s = 0; s < length; s += 16) {
            class_243 a = origin.method_1019(dir.method_1021(s));
            class_243 b = origin.method_1019(dir.method_1021(Math.min(length, s + 16)));
            double margin = profile.radiusAt(Math.min(length, s + 16)) + heat + 2;
            for (class_1297 target : world.method_8333(owner, new class_238(a, b).method_1014(margin),
                    e -> !e.method_7325() && e.method_5805())) {
                if (!seen.add(target.method_5628())) {
                    continue;
                }
                // Distance à l'axe du rayon, mesurée depuis le centre de la boîte de l'entité.
                class_243 center = target.method_5829().method_1005();
                class_243 rel = center.method_1020(origin);
                // t is the projection onto the direction vector and d2 is squared distance from
                // axis minus t². With rel = (3,4,0) and dir = (1,0,0), t = 3 and d2 = 25 − 9 = 16,
                // so the center is 4 blocks off the axis.
                double t = rel.method_1026(dir);
                if (t < -0.5 || t > length + 0.5) {
                    continue; // hors du segment réellement tiré
                }
                // Reach is the beam radius at that depth, plus 0.45 times the entity's larger
                // dimension, so large bodies are hit sooner.
                double reach = profile.radiusAt(Math.max(0, t))
                        + Math.max(target.method_17681(), target.method_17682()) * 0.45;
                double d2 = rel.method_1027() - t * t;
                boolean inBeam = d2 <= reach * reach;
                // Hors du rayon, seule la chaleur peut atteindre, et seulement les créatures vivantes.
                if (!inBeam && (heat <= 0.0 || d2 > (reach + heat) * (reach + heat) || !(target instanceof class_1309))) {
                    continue;
                }
                if (!TargetRules.isAffected(target, owner, cfg.friendlyFire, cfg.selfDamage)) {
                    continue;
                }
                if (inBeam) {
                    // The impact point is the entity's projection onto the axis, clamped so it
                    // never falls behind the muzzle.
                    hit(target, source, damage, origin.method_1019(dir.method_1021(Math.max(0, t))));
                } else {
                    radiate((class_1309) target, source, damage * (float) cfg.heatDamageFraction,
                            origin.method_1019(dir.method_1021(Math.max(0, t))));
                }
            }
        }
    }

    /**
     * La couronne de chaleur autour du rayon : dégâts réduits et feu, mais pas de
     * poussée.
     */
    private void radiate(class_1309 living, class_1282 source, float damage, class_243 onAxis) {
        // Recorded before damage, so a creature counts as heated even when the heat fraction makes
        // the damage zero.
        heated.add(living.method_5628());
        // Liveness is read before damage, so a kill counts only for a creature that was alive and
        // is now dead.
        boolean wasAlive = living.method_5805();
        if (damage > 0.0F) {
            AegisArmor.withImpactOrigin(onAxis, () -> living.method_5643(source, damage));
        }
        if (wasAlive && !living.method_5805()) {
            kills++;
        }
        // Fire is set only on survivors that the armor does not stabilize.
        if (living.method_5805() && cfg.burnSeconds > 0 && !AegisArmor.isStabilized(living)) {
            living.method_5639((float) cfg.burnSeconds);
        }
    }

    private void hit(class_1297 target, class_1282 source, float damage, class_243 onAxis) {
        if (target instanceof class_1309 living) {
            // Only living targets enter the hit set; TNT, vaporized objects and other entities do
            // not.
            everHit.add(living.method_5628());
            boolean wasAlive = living.method_5805();
            if (damage > 0.0F) {
                // Les dégâts sont infligés avec le point d'impact sur l'axe du rayon.
                AegisArmor.withImpactOrigin(onAxis, () -> living.method_5643(source, damage));
            }
            if (wasAlive && !living.method_5805()) {
                kills++;
            }
            if (living.method_5805() && cfg.burnSeconds > 0 && !AegisArmor.isStabilized(living)) {
                living.method_5639((float) cfg.burnSeconds);
            }
            // The push needs a surviving creature, a positive push config, a target that
            // TargetRules lets be knocked back and no armor anchor.
            if (living.method_5805() && cfg.beamPush > 0 && TargetRules.canBeKnockedBack(living)
                    && !AegisArmor.isAnchored(living)) {
                // Poussée atténuée par la résistance au recul.
                double resist = class_3532.method_15350(
                        living.method_45325(class_5134.field_23718), 0, 1);
                // Resistance is clamped to 0..1 and removes up to 70 % of the push. With beamPush
                // 1 and full resistance, the push is 0.3.
                class_243 push = dir.method_1021(cfg.beamPush * (1.0 - resist * 0.7));
                // The old velocity is damped to 90 % before the push is added. The vertical part
                // is at least 0.02, so a push never drives a target down.
                living.method_18799(living.method_18798()
                        .method_1021(0.9)
                        .method_1031(push.field_1352, Math.max(push.field_1351, 0.02), push.field_1350));
                living.field_6037 = true;
                living.field_6007 = true;
            }
        } else if (target instanceof class_1541 tnt) {
            // The fuse drops to at most 1 tick and is never lengthened.
            tnt.method_6967(Math.min(tnt.method_6969(), 1));
        } else if (target instanceof class_1542 || target instanceof class_1303
                || target instanceof class_1676
                || target instanceof class_1540
                || target instanceof class_1530
                || target instanceof class_1690 || target instanceof class_1688) {
            // Entités non vivantes : vaporisées si la config le permet.
            if (cfg.vaporizeItems) {
                target.method_31472();
                vaporizedEntities++;
            }
        } else {
            // Other non-living entities take the same damage as creatures, with no kill count or
            // fire.
            target.method_5643(source, damage);
        }
    }

    @Nullable
    private class_3222 owner() {
        // Null when the shooter is not in this server's player list. Callers treat that as gone,
        // except end(), which simply skips the cooldown.
        return world.method_8503().method_3760().method_14602(ownerUuid);
    }

    BeamPayload payload(byte event) {
        // Along with the current geometry, the payload carries the climb and profile settings and
        // the seed.
        return new BeamPayload(id, event, ownerEntityId,
                origin, yaw, pitch, (float) length, blocked, age, duration,
                pitch0, (float) cfg.climbDegrees, (float) cfg.climbCurve, cfg.traversePerTick(),
                (float) cfg.muzzleRadius, (float) cfg.beamRadius, (float) cfg.expandDistance,
                (float) cfg.beamSpread, rightSide, seed);
    }

    private void broadcast(byte event) {
        double range = ConfigManager.common().effectBroadcastRange;
        // The packet is sent around the beam's midpoint with half its length added to the range,
        // so both ends are covered. A 100-block beam with a range of 64 uses a 114-block radius
        // around the 50-block point.
        ModNetworking.sendAround(world, origin.method_1019(dir.method_1021(length * 0.5)),
                range + length * 0.5, payload(event));
    }

    /** Ligne de rapport du rayon. */
    String report() {
        // The climb is pitch0 − pitch, the same quantity the end log prints as −pitch0 and −pitch.
        return "#%d âge %d/%d, cabrage %.1f°, %d créature(s), %.1f ms serveur au total"
                .formatted(id, age, duration, pitch0 - pitch, everHit.size(), totalNanos / 1_000_000.0);
    }
}
