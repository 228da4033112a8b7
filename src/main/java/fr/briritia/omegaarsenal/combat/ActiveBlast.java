/*
 * Models one expanding shockwave. Each tick the front radius grows toward cfg.damageRadius. Every
 * entity whose bounding-box centre falls inside the front for the first time is recorded and, if
 * TargetRules allows, struck exactly once with damage, knockback, fire and status effects scaled
 * by distance from the centre. Damage and armour checks go through AegisArmor, with the blast
 * centre as the impact origin. The owner calls tick() until it returns true. isFinished() reports
 * the same end condition without advancing the wave.
 */
package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.armor.AegisArmor;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_8110;

import org.jetbrains.annotations.Nullable;

/**
 * Une déflagration en cours : une onde de choc qui s'étend tick par tick et frappe chaque entité
 * à l'instant où le front l'atteint.
 */
final class ActiveBlast {

    private final class_3218 world;
    private final class_243 center;
    private final StrikeConfig cfg;
    @Nullable
    private final UUID ownerUuid;
    private final class_5321<class_8110> damageType;

    /**
     * Ids of entities the front has already reached. An id is added before the TargetRules check,
     * so an entity excluded once is never re-tested, and no entity is struck twice by the same
     * blast.
     */
    private final IntSet hit = new IntOpenHashSet();

    private float radius;
    private int age;

    /** Statistiques. */
    int entitiesHit;
    /**
     * Counts a kill only when the target was alive before the damage call and not after it. Hits
     * on targets that were already dead do not count.
     */
    int kills;
    long maxTickNanos;

    ActiveBlast(class_3218 world, class_243 center, StrikeConfig cfg, @Nullable UUID ownerUuid) {
        // Defaults the damage type to ANNIHILATION.
        this(world, center, cfg, ownerUuid, ModDamageTypes.ANNIHILATION);
    }

    ActiveBlast(class_3218 world, class_243 center, StrikeConfig cfg, @Nullable UUID ownerUuid,
                class_5321<class_8110> damageType) {
        this.world = world;
        this.center = center;
        this.cfg = cfg;
        this.ownerUuid = ownerUuid;
        this.damageType = damageType;
    }

    boolean isFinished() {
        // The age > 0 test matters because radius starts at 0. With a damageRadius of 0 or less,
        // the blast would otherwise report itself finished before its first tick ran.
        return radius >= cfg.damageRadius && age > 0;
    }

    class_3218 world() {
        return world;
    }

    /** Avance l'onde d'un tick et frappe tout ce qu'elle vient de rejoindre. */
    boolean tick() {
        long start = System.nanoTime();
        // The try/finally updates maxTickNanos even if doTick throws.
        try {
            return doTick();
        } finally {
            maxTickNanos = Math.max(maxTickNanos, System.nanoTime() - start);
        }
    }

    private boolean doTick() {
        float max = (float) cfg.damageRadius;
        if (age == 0) {
            // On the first tick the front starts at 45% of impactRadius, with a floor of 3 and
            // capped at max. For example, impactRadius 20 gives 9, and impactRadius 4 gives 1.8,
            // which is raised to 3.
            radius = Math.min(max, (float) Math.max(3.0, cfg.impactRadius * 0.45));
        } else {
            // Later ticks add shockwaveSpeed and clamp to max. With radius 9, speed 2.5 and max
            // 30, the front reaches 30 on the ninth later tick.
            radius = Math.min(max, radius + (float) cfg.shockwaveSpeed);
        }
        age++;

        // The owner is looked up again on every tick and may be null.
        @Nullable class_1297 attacker = resolveOwner();
        class_238 box = new class_238(center, center).method_1014(radius);
        // The cube around the sphere is queried, and ids already in hit are filtered out early.
        List<class_1297> candidates = world.method_8333((class_1297) null, box, e -> !hit.contains(e.method_5628()));

        double radiusSq = (double) radius * radius;
        for (class_1297 target : candidates) {
            class_243 targetCenter = target.method_5829().method_1005();
            double distSq = targetCenter.method_1025(center);
            // Entities in the cube's corners fail this exact sphere test. They are left
            // unrecorded, so a later, larger front can still catch them.
            if (distSq > radiusSq) {
                continue;
            }
            hit.add(target.method_5628());
            if (!TargetRules.isAffected(target, attacker, cfg)) {
                continue;
            }
            strike(target, Math.sqrt(distSq), attacker);
        }
        // Returns true on the same tick the front reaches max, so the full-radius pass has already
        // run by then.
        return radius >= max;
    }

    @Nullable
    private class_1297 resolveOwner() {
        if (ownerUuid == null) {
            return null;
        }
        // Looks in the server's player list first, then falls back to a lookup of the owner by
        // UUID in this world.
        class_1297 owner = world.method_8503().method_3760().method_14602(ownerUuid);
        return owner != null ? owner : world.method_14190(ownerUuid);
    }

    private void strike(class_1297 target, double distance, @Nullable class_1297 attacker) {
        entitiesHit++;
        // Proximity runs from 1 at the centre to 0 at or beyond damageRadius. For example,
        // distance 6 with radius 30 gives 0.8.
        float proximity = 1.0F - (float) class_3532.method_15350(distance / cfg.damageRadius, 0.0, 1.0);

        // Loose targets take no damage here but still go through the knockback, burn and effect
        // steps.
        if (!TargetRules.isLoose(target)) {
            float damage = (float) cfg.damage * cfg.falloffAt(distance);
            if (damage > 0.0F) {
                class_1282 source = ModDamageTypes.create(world, damageType, attacker, attacker);
                boolean wasAlive = target.method_5805();
                // Wraps the damage call so AegisArmor sees where the blast came from.
                AegisArmor.withImpactOrigin(center, () -> target.method_5643(source, damage));
                if (wasAlive && !target.method_5805()) {
                    kills++;
                }
            }
        }

        // Each remaining step checks again that the target is alive, because the damage may have
        // killed it.
        if (target.method_5805() && TargetRules.canBeKnockedBack(target)) {
            applyKnockback(target, proximity);
        }

        if (target.method_5805() && cfg.burnSeconds > 0 && distance <= cfg.burnRadius
                && !target.method_5753() && !AegisArmor.isStabilized(target)) {
            // The burn scale falls linearly from 1 at the centre to 0 at burnRadius. Math.max(1,
            // …) avoids dividing by a radius below 1. With burnSeconds 8 and burnRadius 10,
            // distance 5 gives 4 seconds, and distance 9 gives 0.8, which is raised to the
            // 2-second floor.
            float burnScale = 1.0F - (float) (distance / Math.max(1, cfg.burnRadius));
            target.method_5639((float) Math.max(2.0, cfg.burnSeconds * burnScale));
        }

        if (target.method_5805() && target instanceof class_1309 living && !AegisArmor.isStabilized(living)) {
            for (StrikeConfig.EffectEntry entry : cfg.statusEffects) {
                // Effect ids that fail to parse, or that are not found in the registry, are
                // skipped without error. Duration is seconds × 20, rounded, so 2.5 s becomes 50.
                class_2960 id = class_2960.method_12829(entry.effect);
                if (distance > entry.radius || id == null) {
                    continue;
                }
                class_7923.field_41174.method_55841(id).ifPresent(effect ->
                        living.method_37222(new class_1293(effect, (int) Math.round(entry.seconds * 20),
                                entry.amplifier), attacker));
            }
        }
    }

    private void applyKnockback(class_1297 target, float proximity) {
        class_243 offset = target.method_19538().method_1020(center);
        class_243 horizontal = new class_243(offset.field_1352, 0.0, offset.field_1350);
        // Pushes horizontally away from the centre. A target almost straight above or below gets a
        // straight-up direction instead, so a near-zero vector is never normalised.
        class_243 dir = horizontal.method_1027() < 0.0001 ? new class_243(0.0, 1.0, 0.0) : horizontal.method_1029();

        // Every target gets at least 0.25 of push, even at the edge. For example, knockback 2 and
        // proximity 0.5 give 2 × 0.574 + 0.25 ≈ 1.40.
        double strength = cfg.knockback * Math.pow(proximity, 0.8) + 0.25;
        if (target instanceof class_1309 living) {
            // For living targets, an attribute value clamped to [0, 1] cuts the horizontal
            // strength by up to 80%.
            strength *= 1.0 - class_3532.method_15350(
                    living.method_45325(class_5134.field_23718), 0.0, 1.0) * 0.8;
        }
        // The upward part ranges from 35% of knockbackUpward at the edge to 100% at the centre.
        double up = cfg.knockbackUpward * (0.35 + 0.65 * proximity);

        // The AegisArmor factor scales both the horizontal and the vertical push.
        double anchored = AegisArmor.knockbackFactor(target);
        strength *= anchored;
        up *= anchored;

        target.method_5762(dir.field_1352 * strength, up, dir.field_1350 * strength);
        target.field_6037 = true;
        target.field_6007 = true;
    }
}
