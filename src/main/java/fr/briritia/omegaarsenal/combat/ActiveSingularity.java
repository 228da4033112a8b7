/*
 * Simulates one singularity on the server as a phase machine. It grows to maxRadius, holds in
 * CRITICAL, then implodes, either when the hold time runs out or on an explicit beginCollapse.
 * After the implosion it detonates into an ActiveBlast registered with StrikeManager, and ends in
 * DONE once that blast is finished. While growing, critical or imploding, it pulls nearby
 * entities, devours those inside its horizon, and keeps an enqueued SingularityJob's radius in
 * step when block destruction is on. start() is called once before the tick() calls. Clients are
 * updated by a SingularityPayload broadcast on each phase change and every 10 ticks.
 */
package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.AegisArmor;
import fr.briritia.omegaarsenal.config.CommonConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.SingularityConfig;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.SingularityPayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.weapon.WeaponState;
import fr.briritia.omegaarsenal.weapon.impl.OblivionItem;
import fr.briritia.omegaarsenal.world.DestructionManager;
import fr.briritia.omegaarsenal.world.SingularityJob;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1530;
import net.minecraft.class_1540;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1688;
import net.minecraft.class_1690;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

/**
 * Une singularité active, simulée tick par tick par le serveur : croissance, phase critique,
 * implosion puis effondrement.
 */
public final class ActiveSingularity {

    /**
     * Phases advance only in declaration order. DONE is terminal, and the switch in doTick does
     * nothing there.
     */
    public enum Phase {GROWING, CRITICAL, IMPLODING, COLLAPSED, DONE}

    final int id;
    private final class_3218 world;
    private final class_243 center;
    @Nullable
    private final UUID ownerUuid;
    /**
     * Fallback owner id for payloads when the owner cannot be resolved. It is -1 when there was no
     * owner.
     */
    private final int ownerEntityId;
    private final OblivionItem weapon;
    private final SingularityConfig cfg;
    private final long seed;
    /**
     * True only when both the weapon's singularity config and the common config allow block
     * destruction.
     */
    private final boolean destroy;
    private final boolean protectSpawn;

    /**
     * Stays null when destroy is false, so every terrain step is skipped.
     */
    @Nullable
    private SingularityJob terrain;
    /**
     * Stays null until detonate().
     */
    @Nullable
    private ActiveBlast blast;

    private Phase phase = Phase.GROWING;
    private int age;
    private int phaseAge;
    private float radius = SingularityMath.START_RADIUS;
    /**
     * Frozen at the moment of collapse. It sizes the collapse blast, the terrain collapse and the
     * radius sent in payloads from IMPLODING onward.
     */
    private float radiusAtCollapse;

    /** Statistiques du journal. */
    int consumedEntities;
    int kills;
    long maxTickNanos;
    /**
     * Read only by report().
     */
    private long totalNanos;

    ActiveSingularity(int id, class_3218 world, class_243 center, @Nullable class_1297 owner,
                      OblivionItem weapon, long seed) {
        this.id = id;
        this.world = world;
        this.center = center;
        // Only the UUID and entity id of the owner are kept. The live owner is resolved again
        // whenever it is needed.
        this.ownerUuid = owner != null ? owner.method_5667() : null;
        this.ownerEntityId = owner != null ? owner.method_5628() : -1;
        this.weapon = weapon;
        this.cfg = weapon.cfg().singularity;
        this.seed = seed;

        CommonConfig common = ConfigManager.common();
        this.destroy = cfg.destroyBlocks && common.allowBlockDestruction;
        // ownerIsOp is false for a null owner or an owner that is not of the player type checked
        // here. Spawn protection then applies only when the config asks for it, the world matches
        // the key compared here and the server check passes.
        boolean ownerIsOp = owner instanceof class_3222 player
                && world.method_8503().method_3760().method_14569(player.method_7334());
        this.protectSpawn = common.respectSpawnProtection && world.method_27983() == class_1937.field_25179
                && world.method_8503().method_3816() && !ownerIsOp;
    }

    public int id() {
        return id;
    }

    public class_3218 world() {
        return world;
    }

    public class_243 center() {
        return center;
    }

    public Phase phase() {
        return phase;
    }

    public float radius() {
        return radius;
    }

    @Nullable
    public UUID ownerUuid() {
        return ownerUuid;
    }

    public int consumedEntities() {
        return consumedEntities;
    }

    public int kills() {
        return kills;
    }

    public long maxTickNanos() {
        return maxTickNanos;
    }

    @Nullable
    public SingularityJob terrain() {
        return terrain;
    }

    public float radiusAtCollapse() {
        return radiusAtCollapse;
    }

    /** Vrai tant que le tireur peut encore donner un ordre. */
    public boolean isControllable() {
        return phase == Phase.GROWING || phase == Phase.CRITICAL;
    }

    // ---------------------------------------------------------------- Cycle de vie

    void start() {
        if (destroy) {
            // The terrain job is created and queued only when destroy is true.
            terrain = new SingularityJob(world, class_2338.method_49638(center), cfg, seed, protectSpawn);
            DestructionManager.enqueue(terrain);
        }
        // Sends an initial state so clients see the singularity before its first tick.
        broadcast();
    }

    /** Avance l'astre d'un tick. Retourne {@code true} une fois la phase {@code DONE} atteinte. */
    boolean tick() {
        long start = System.nanoTime();
        try {
            return doTick();
        } finally {
            // The finally block records timing even if doTick throws.
            long spent = System.nanoTime() - start;
            totalNanos += spent;
            maxTickNanos = Math.max(maxTickNanos, spent);
        }
    }

    private boolean doTick() {
        // Both counters go up before the switch, so the first tick sees age 1. phaseAge counts
        // ticks since enter() last reset it to 0. With holdTicks 40, collapse starts 40 ticks
        // after entering CRITICAL.
        age++;
        phaseAge++;
        Phase before = phase;

        switch (phase) {
            case GROWING -> {
                radius = SingularityMath.radiusAt(age, cfg.growthTicks(), (float) cfg.maxRadius);
                if (age >= cfg.growthTicks()) {
                    // The switch happens within the same tick. From the next tick on, CRITICAL
                    // pins the radius to maxRadius.
                    enter(Phase.CRITICAL);
                }
            }
            case CRITICAL -> {
                radius = (float) cfg.maxRadius;
                if (phaseAge >= cfg.holdTicks()) {
                    beginCollapse();
                }
            }
            case IMPLODING -> {
                // The radius is not updated while imploding, so it stays at its collapse value.
                if (phaseAge >= cfg.implosionTicks()) {
                    detonate();
                }
            }
            case COLLAPSED -> {
                // The null check keeps this from failing if no blast exists. Otherwise DONE waits
                // until the blast's front has reached its full radius.
                if (blast == null || blast.isFinished()) {
                    enter(Phase.DONE);
                }
            }
            default -> {
            }
        }

        // Tested after the switch, so the tick that detonates (now COLLAPSED) already skips
        // attraction and terrain updates.
        if (phase == Phase.GROWING || phase == Phase.CRITICAL || phase == Phase.IMPLODING) {
            attractAndDevour();
            if (terrain != null) {
                // The terrain radius runs slightly ahead of the visible radius, by 0.35 blocks.
                terrain.setRadius(radius + 0.35F);
            }
        }

        // Diffusion à chaque changement de phase, et toutes les 10 tiques.
        if (phase != before || age % 10 == 0) {
            broadcast();
        }
        // Returns true on the tick DONE is entered, and that final state has just been broadcast.
        return phase == Phase.DONE;
    }

    private void enter(Phase next) {
        // Resets phaseAge so that each phase's timeout counts from its own start.
        this.phase = next;
        this.phaseAge = 0;
    }

    /** Lance l'effondrement. Sans effet hors des phases pilotables. */
    void beginCollapse() {
        // Repeated or late calls do nothing, so radiusAtCollapse is never overwritten once set.
        if (!isControllable()) {
            return;
        }
        radiusAtCollapse = radius;
        enter(Phase.IMPLODING);
        class_1297 owner = resolveOwner();
        if (owner != null) {
            // The owner is told the weapon is TRIGGERED, with its cooldown, only if the owner can
            // be resolved right now.
            ModNetworking.broadcastState(owner, WeaponState.TRIGGERED, weapon.config().cooldownTicks());
        }
        // When called from doTick during CRITICAL, this gives a second broadcast in the same tick,
        // because the phase now differs from `before`.
        broadcast();
    }

    private void detonate() {
        enter(Phase.COLLAPSED);
        // The blast is sized from the collapse radius and uses the GRAVITATIONAL_COLLAPSE damage
        // type. It gets only the owner UUID and resolves the owner itself on each tick.
        blast = new ActiveBlast(world, center, cfg.collapseStrike(radiusAtCollapse), ownerUuid,
                ModDamageTypes.GRAVITATIONAL_COLLAPSE);
        StrikeManager.addBlast(blast);
        if (terrain != null) {
            terrain.collapse(radiusAtCollapse);
        }

        class_1297 owner = resolveOwner();
        // The cooldown and advancement apply only when the owner resolves to the player type
        // checked here.
        if (owner instanceof class_3222 player) {
            weapon.startCooldown(player, weapon.config().cooldownTicks());
            if (ConfigManager.common().grantAdvancements) {
                ModAdvancements.grant(player, ModAdvancements.EVENT_HORIZON, "collapsed");
            }
        }
        if (ConfigManager.common().logStrikes) {
            OmegaArsenal.LOGGER.info(
                    "[Omega] Singularité #{} effondrée à ({}, {}, {}) : rayon {} après {} ticks, "
                            + "{} entité(s) dévorée(s), {} éliminée(s), tick le plus coûteux {} ms",
                    id,
                    String.format("%.1f", center.field_1352),
                    String.format("%.1f", center.field_1351),
                    String.format("%.1f", center.field_1350),
                    String.format("%.1f", radiusAtCollapse),
                    age,
                    consumedEntities,
                    kills,
                    String.format("%.2f", maxTickNanos / 1_000_000.0));
        }
    }

    /** Tire, dévore et avale selon la masse courante de l'astre. */
    private void attractAndDevour() {
        // Mass is derived from the current radius relative to maxRadius.
        float mass = SingularityMath.mass(radius, (float) cfg.maxRadius);
        boolean imploding = phase == Phase.IMPLODING;
        // La portée d'attraction suit la masse ; pendant l'implosion, elle est pleine.
        double pullRadius = SingularityMath.pullRadius(cfg.pullRadius, imploding ? 1.0F : mass);
        class_1297 owner = resolveOwner();

        // Excludes the mod's own seed and charge entities, and entities for which method_7325 is
        // true.
        List<class_1297> entities = world.method_8333((class_1297) null,
                new class_238(center, center).method_1014(pullRadius),
                e -> !(e instanceof GravitonSeedEntity) && !(e instanceof AnnihilationChargeEntity) && !e.method_7325());

        double pullSq = pullRadius * pullRadius;
        // An entity is devoured when its centre lies within 92% of the radius plus half its
        // method_17681 value. For example, radius 10 and a value of 0.6 give 9.5.
        float devourRadius = radius * 0.92F;

        for (class_1297 target : entities) {
            class_243 at = target.method_5829().method_1005();
            double distSq = at.method_1025(center);
            if (distSq > pullSq) {
                continue;
            }
            // Dead targets are skipped, and so are targets that TargetRules rejects under this
            // config's friendly-fire and self-damage flags.
            if (!target.method_5805() || !TargetRules.isAffected(target, owner, cfg.friendlyFire, cfg.selfDamage)) {
                continue;
            }
            double dist = Math.sqrt(distSq);

            // A devoured target that survives still goes on to be pulled below.
            if (dist <= devourRadius + target.method_17681() * 0.5) {
                devour(target, owner);
            }
            // Players, targets that cannot be knocked back and anchored targets get no velocity
            // change from the pull.
            if (!target.method_5805() || target instanceof class_1657 || !TargetRules.canBeKnockedBack(target)) {
                continue;
            }
            if (AegisArmor.isAnchored(target)) {
                continue;
            }

            class_243 pull = SingularityMath.pull(center, at, mass, radius, cfg.pullStrength, imploding);
            if (target instanceof class_1309 living) {
                // For living targets, the same attribute used by ActiveBlast cuts the pull by up
                // to 50%.
                pull = pull.method_1021(1.0 - class_3532.method_15350(
                        living.method_45325(class_5134.field_23718), 0.0, 1.0) * 0.5);
            }
            // Léger amorti de la vitesse courante avant d'ajouter l'attraction.
            target.method_18799(target.method_18798().method_1021(0.985).method_1019(pull));
            target.field_6037 = true;
            target.field_6007 = true;
            target.field_6017 = 0.0F;
        }
    }

    private void devour(class_1297 target, @Nullable class_1297 owner) {
        if (target instanceof class_1309 living) {
            // Damage per second is spread over 20 ticks. For example, 40 per second gives 2 per
            // tick.
            float damage = (float) (cfg.horizonDamagePerSecond / 20.0);
            if (damage > 0.0F) {
                boolean wasAlive = living.method_5805();
                AegisArmor.withImpactOrigin(center, () -> living.method_5643(
                        ModDamageTypes.create(world, ModDamageTypes.SINGULARITY, owner, owner), damage));
                // A kill counts both as a kill and as a consumed entity.
                if (wasAlive && !living.method_5805()) {
                    kills++;
                    consumedEntities++;
                }
            }
            // Living targets are never removed here, only damaged.
            return;
        }
        boolean swallowed = target instanceof class_1542
                || target instanceof class_1303
                || target instanceof class_1676
                || target instanceof class_1540
                || target instanceof class_1541
                || target instanceof class_1530
                || target instanceof class_1690
                || target instanceof class_1688;
        // Loose entities of these types are removed only when consumeItems is on. Other entities
        // of these types are removed regardless.
        if (swallowed && (cfg.consumeItems || !TargetRules.isLoose(target))) {
            target.method_31472();
            consumedEntities++;
        }
    }

    // ---------------------------------------------------------------- Réseau

    @Nullable
    private class_1297 resolveOwner() {
        if (ownerUuid == null) {
            return null;
        }
        class_1297 owner = world.method_8503().method_3760().method_14602(ownerUuid);
        return owner != null ? owner : world.method_14190(ownerUuid);
    }

    private byte phaseByte() {
        return switch (phase) {
            case GROWING -> SingularityPayload.GROWING;
            case CRITICAL -> SingularityPayload.CRITICAL;
            case IMPLODING -> SingularityPayload.IMPLODING;
            case COLLAPSED -> SingularityPayload.COLLAPSED;
            case DONE -> SingularityPayload.DONE;
        };
    }

    SingularityPayload payload() {
        class_1297 owner = resolveOwner();
        // Once collapse starts, clients get the frozen collapse radius rather than the live one.
        float shownRadius = (phase == Phase.IMPLODING || phase == Phase.COLLAPSED || phase == Phase.DONE)
                ? radiusAtCollapse : radius;
        return new SingularityPayload(
                id,
                phaseByte(),
                owner != null ? owner.method_5628() : ownerEntityId,
                center,
                age,
                phaseAge,
                shownRadius,
                (float) cfg.maxRadius,
                cfg.growthTicks(),
                cfg.holdTicks(),
                cfg.implosionTicks(),
                (float) cfg.pullRadius,
                (float) cfg.pullStrength,
                (float) cfg.collapseRadius,
                (float) cfg.collapseSpeed,
                destroy,
                cfg.friendlyFire,
                seed);
    }

    void broadcast() {
        // Sent only within effectBroadcastRange of the centre.
        ModNetworking.sendAround(world, center, ConfigManager.common().effectBroadcastRange, payload());
    }

    /** Ligne de rapport. */
    String report() {
        // Uses the live radius, not the frozen collapse radius.
        return String.format("#%d %s rayon %.1f, %d entité(s) dévorée(s), %.1f ms serveur au total",
                id, phase, radius, consumedEntities, totalNanos / 1_000_000.0);
    }
}
