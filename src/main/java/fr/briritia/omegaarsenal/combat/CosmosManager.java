/*
 * Runs celestial alignments as fixed-tick state machines kept in one shared static list. start
 * builds an Alignment, adds it and sends ALIGN_START; tick, called with the server, advances each
 * alignment whose level belongs to that server and drops finished or foreign ones, recording the
 * last dropped as lastFinished. Each Alignment launches its planets as their Timeline launch ticks
 * arrive, detonates the supernova once, and sends ALIGN_END twenty ticks later. planetImpact
 * applies a planet's landing: counters, quiet detonation, impact payload and lightning bolts.
 */
package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.CosmosConfig;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.CosmosPayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.weapon.WeaponState;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Orchestre les alignements célestes en cours. Chaque {@link Alignment} est une
 * machine à états à tick fixe qui ordonnance les lancements de planètes et la
 * supernova finale, et diffuse son état par {@link CosmosPayload}.
 */
public final class CosmosManager {

    /**
     * Written by start, tick and clear; read by isAligning and active.
     */
    private static final List<Alignment> ALIGNMENTS = new ArrayList<>();
    /**
     * Ids begin at 1 and grow by one per start; clear does not reset them.
     */
    private static int nextId = 1;

    /**
     * Incremented by planetImpact and by each supernova; nothing shown ever resets them.
     */
    public static int impacts;
    public static int supernovas;
    /** Dernier point d'impact d'une planète. */
    @Nullable public static class_243 lastImpact;
    /** Dernier alignement achevé. */
    @Nullable private static Alignment lastFinished;

    private CosmosManager() {
    }

    /**
     * Applique l'impact d'une planète : détonation, diffusion de l'effet aux
     * joueurs proches et éclairs autour du point d'impact.
     */
    public static void planetImpact(class_3218 level, class_243 at, int planet, float scale,
                                    StrikeConfig strike, int lightning,
                                    @Nullable class_1297 owner, boolean falling) {
        impacts++;
        lastImpact = at;
        // The log label gains a suffix when falling is true, e.g. planet 3 falling gives "Planète
        // 3 (alignement)".
        StrikeManager.detonateQuiet(level, at, strike, owner, ModDamageTypes.PLANET_IMPACT,
                "Planète " + planet + (falling ? " (alignement)" : ""));
        // The owner is sent as its entity id, or -1 when null, together with a fresh random int
        // from the level's random source.
        ModNetworking.sendAround(level, at, ConfigManager.common().effectBroadcastRange,
                CosmosPayload.impact(owner != null ? owner.method_5628() : -1, at, planet, scale,
                        (float) strike.impactRadius, level.method_8409().method_43055()));
        // Éclairs autour du point d'impact.
        for (int i = 0; i < lightning; i++) {
            class_1538 bolt = class_1299.field_6112.method_5883(level);
            // A bolt that cannot be created is skipped and not retried, so fewer than lightning
            // bolts may appear.
            if (bolt == null) {
                continue;
            }
            // Bolts land on a full circle at 0.8 to 1.8 times impactRadius from the impact and at
            // its height; with impactRadius 10 that is 8 to 18 blocks.
            double ang = level.method_8409().method_43058() * Math.PI * 2;
            double rad = strike.impactRadius * (0.8 + level.method_8409().method_43058());
            bolt.method_24203(at.field_1352 + Math.cos(ang) * rad, at.field_1351, at.field_1350 + Math.sin(ang) * rad);
            bolt.method_29498(true);
            level.method_8649(bolt);
        }
    }

    /**
     * Linear scan by UUID; true as long as one of the player's alignments is still listed, that is
     * until tick removes it.
     */
    public static boolean isAligning(UUID player) {
        for (Alignment alignment : ALIGNMENTS) {
            if (alignment.ownerUuid.equals(player)) {
                return true;
            }
        }
        return false;
    }

    public static List<Alignment> active() {
        // Returns an unmodifiable snapshot, so later starts or removals do not show in it.
        return List.copyOf(ALIGNMENTS);
    }

    @Nullable
    public static Alignment lastFinished() {
        return lastFinished;
    }

    /**
     * Démarre un alignement et diffuse son annonce.
     */
    public static Alignment start(class_3218 level, class_3222 owner, CosmosItem weapon, class_243 target) {
        // The seed is a random long from the level, reused for every planet phase, landing point
        // and payload of this alignment.
        Alignment alignment = new Alignment(nextId++, level, owner, weapon, target,
                level.method_8409().method_43055());
        ALIGNMENTS.add(alignment);
        alignment.broadcast(CosmosPayload.ALIGN_START);
        if (ConfigManager.common().logStrikes) {
            // The logged delay is timeline.supernova(), counted from the alignment's first tick.
            OmegaArsenal.LOGGER.info("[Omega] Alignement #{} lancé par {} au-dessus de ({}, {}, {}), supernova dans {} ticks",
                    alignment.id, owner.method_5477().getString(),
                    String.format("%.1f", target.field_1352), String.format("%.1f", target.field_1351),
                    String.format("%.1f", target.field_1350), alignment.timeline.supernova());
        }
        return alignment;
    }

    public static void tick(MinecraftServer server) {
        if (ALIGNMENTS.isEmpty()) {
            return;
        }
        Iterator<Alignment> it = ALIGNMENTS.iterator();
        while (it.hasNext()) {
            Alignment alignment = it.next();
            // An alignment is removed either when its tick reports completion or when its level
            // belongs to another server; the latter is dropped without ticking, and both cases
            // become lastFinished.
            if (alignment.level.method_8503() == server && !alignment.tick()) {
                continue;
            }
            // Terminé, ou rattaché à un autre serveur.
            it.remove();
            lastFinished = alignment;
        }
    }

    public static void clear() {
        // Only the list is emptied; counters, nextId, lastImpact and lastFinished keep their
        // values.
        ALIGNMENTS.clear();
    }

    /** Un alignement céleste en cours. */
    public static final class Alignment {

        public final int id;
        private final class_3218 level;
        private final UUID ownerUuid;
        /**
         * Captured once at construction and sent in every payload, even after the player leaves.
         */
        private final int ownerEntityId;
        private final CosmosItem weapon;
        private final CosmosConfig cfg;
        /** Cible monde-local. */
        public final class_243 target;
        /** Soleil monde-local (cible + altitude). */
        public final class_243 sky;
        public final float alignAngle;
        public final long seed;
        public final CosmosMath.Timeline timeline;

        /**
         * Incremented before anything else in tick, so the first tick sees age 1.
         */
        private int age;
        /** Prochaine planète à lancer (0..8). */
        private int launched;
        private boolean exploded;
        /** Planètes lancées, et âge de la supernova (-1 tant qu'elle n'a pas eu lieu). */
        public int planetsLaunched;
        public int supernovaAge = -1;

        Alignment(int id, class_3218 level, class_3222 owner, CosmosItem weapon,
                  class_243 target, long seed) {
            this.id = id;
            this.level = level;
            this.ownerUuid = owner.method_5667();
            this.ownerEntityId = owner.method_5628();
            this.weapon = weapon;
            this.cfg = weapon.cfg();
            this.target = target;
            this.sky = target.method_1031(0.0, cfg.alignment.skyHeight, 0.0);
            this.seed = seed;

            // Angle d'alignement : direction de la cible vers l'utilisateur.
            this.alignAngle = (float) class_3532.method_15349(owner.method_23321() - target.field_1350,
                    owner.method_23317() - target.field_1352);
            CosmosConfig.AlignmentConfig a = cfg.alignment;
            // With formation 40, align 20, interval 10 and sunFall 30, planets launch at ticks 60,
            // 70, …, 130, the sun starts at 150, the supernova fires at 180 and the end is sent at
            // 200.
            this.timeline = new CosmosMath.Timeline(a.formationTicks(), a.alignTicks(),
                    a.intervalTicks(), a.sunFallTicks());
        }

        public int age() {
            return age;
        }

        /** @return {@code true} quand l'alignement est terminé et libérable. */
        boolean tick() {
            age++;

            // Séquence de lancement des planètes.
            while (launched < CosmosMath.PLANETS && age >= timeline.launchTick(launched)) {
                launch(launched++);
            }

            // exploded guarantees a single supernova even though age stays above the threshold on
            // later ticks.
            if (!exploded && age >= timeline.supernova()) {
                exploded = true;
                supernova();
            }
            // Fin diffusée 20 ticks après la supernova.
            if (age >= timeline.supernova() + 20) {
                broadcast(CosmosPayload.ALIGN_END);
                return true;
            }
            return false;
        }

        private void launch(int planet) {
            CosmosConfig.PlanetConfig p = cfg.planet(planet);
            CosmosConfig.AlignmentConfig a = cfg.alignment;
            // The planet departs from where its orbit places it at its own launch tick and flies
            // toward a landing point spread around the target.
            class_243 start = CosmosMath.skyPosition(sky, planet, timeline.launchTick(planet),
                    timeline, alignAngle, seed, a.orbitScale);
            class_243 end = CosmosMath.landing(target, planet, seed, a.landingSpread);
            class_243 toEnd = end.method_1020(start);
            double distance = toEnd.method_1033();

            // Each planet's strike is scaled by the alignment's damage and size multipliers before
            // being handed to the entity.
            StrikeConfig strike = p.strike.scaled(a.damageMultiplier, a.sizeMultiplier);
            PlanetEntity planetEntity = PlanetEntity.create(level, owner(), start, toEnd,
                    planet, (float) CosmosMath.skyRadius(planet, a.orbitScale),
                    0.8, 7.0, 1.14, distance + 48, strike, p.lightning, true);
            // planetsLaunched counts spawned planets, not impacts; impacts are tallied by
            // planetImpact.
            level.method_8649(planetEntity);
            planetsLaunched++;
        }

        private void supernova() {
            supernovaAge = age;
            CosmosManager.supernovas++;
            StrikeConfig strike = cfg.alignment.supernova;
            class_3222 owner = owner();
            StrikeManager.detonateQuiet(level, target, strike, owner, ModDamageTypes.SUPERNOVA,
                    "Supernova");
            // The send radius grows by the supernova's damage radius so every player it can reach
            // also receives the effect.
            ModNetworking.sendAround(level, target,
                    ConfigManager.common().effectBroadcastRange + strike.damageRadius,
                    new CosmosPayload(id, CosmosPayload.SUPERNOVA, ownerEntityId,
                            target, target, -1, (float) strike.damageRadius,
                            (float) strike.impactRadius, 0, 1, 0, 0, 0, 0, 0, seed));
            // An offline owner still takes the detonation at the target but gets no advancement
            // and no cooldown state.
            if (owner != null) {
                if (ConfigManager.common().grantAdvancements) {
                    ModAdvancements.grant(owner, ModAdvancements.SUPERNOVA, "detonated");
                }
                ModNetworking.broadcastState(owner, WeaponState.COOLDOWN,
                        cfg.cooldownTicks());
            }
        }

        @Nullable
        private class_3222 owner() {
            // Looked up by UUID on each call, so it returns null while the player is offline and
            // the current entity after a reconnect.
            return level.method_8503().method_3760().method_14602(ownerUuid);
        }

        void broadcast(byte event) {
            CosmosConfig.AlignmentConfig a = cfg.alignment;
            // The radius adds the sky height plus 64 blocks so players who can see the raised sun
            // also receive the state.
            double range = ConfigManager.common().effectBroadcastRange + a.skyHeight + 64.0;
            ModNetworking.sendAround(level, target, range,
                    new CosmosPayload(id, event, ownerEntityId, sky, target, -1,
                            7f, (float) a.supernova.impactRadius, alignAngle,
                            (float) a.orbitScale, timeline.formation(), timeline.align(),
                            timeline.interval(), timeline.sunFall(),
                            (float) a.landingSpread, seed));
        }
    }
}
