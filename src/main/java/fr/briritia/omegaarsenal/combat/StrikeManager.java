/*
 * Turns a detonation into three things: an impact payload sent to nearby clients, an ActiveBlast
 * shockwave kept in the static BLASTS list, and, when both the strike config and the common config
 * allow it, a job queued on DestructionManager. tick must be driven from the server loop. It
 * advances every blast, then ticks the singularity, beam, cosmos, nemesis and destruction managers
 * in that fixed order. clear empties BLASTS and each of those managers. BLASTS is an
 * unsynchronized ArrayList shared by detonate, detonateQuiet, addBlast, tick and clear.
 */
package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.CommonConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.StrikeImpactPayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.world.DestructionManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_8110;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves detonations: broadcasts the effects, tracks the active shockwaves, defers terrain
 * destruction to {@link DestructionManager} (which tears the sphere down progressively), and
 * notifies advancement criteria.
 */
public final class StrikeManager {
    private StrikeManager() {
    }

    /**
     * Blasts still propagating. Entries come from both detonate variants and addBlast, and only
     * tick or clear remove them.
     */
    private static final List<ActiveBlast> BLASTS = new ArrayList<>();

    /**
     * Detonates a strike: broadcasts the impact, queues the shockwave and the terrain destruction.
     */
    public static void detonate(class_3218 level, class_243 impact, StrikeConfig cfg, @Nullable class_1297 owner,
                                class_2960 weaponId, @Nullable class_2960 advancement) {
        // Only used to report the elapsed milliseconds in the log line at the end.
        long t0 = System.nanoTime();
        CommonConfig common = ConfigManager.common();

        // One seed per strike, given both to the client payload and to DestructionManager.enqueue,
        // so the two sides receive the same value.
        long seed = level.method_8409().method_43055();
        // Both flags must be true for terrain to change. The payload's destroy flag and its
        // fissure count follow this result, so a non-destroying strike sends 0 fissures.
        boolean destroys = cfg.destroyBlocks && common.allowBlockDestruction;
        // The owner's entity id is sent as -1 when the strike has no owner.
        ModNetworking.sendAround(level, impact, common.effectBroadcastRange,
                new StrikeImpactPayload(weaponId, owner != null ? owner.method_5628() : -1, impact,
                        (float) cfg.impactRadius, (float) cfg.destructionRadius, (float) cfg.damageRadius,
                        (float) cfg.shockwaveSpeed, destroys, seed, (float) cfg.blastRadius, destroys ? cfg.fissures : 0));

        // Only an identifier taken from the owner is stored, or null when there is no owner; the
        // owner entity itself is not kept.
        BLASTS.add(new ActiveBlast(level, impact, cfg, owner != null ? owner.method_5667() : null));

        if (destroys) {
            // A missing or non-player owner is never exempt, so only a player owner passing the
            // server's player-list check can set opOwner.
            boolean opOwner = owner instanceof class_3222 sp
                    && level.method_8503().method_3760().method_14569(sp.method_7334());
            // Spawn protection applies only when the config asks for it, the level matches
            // class_1937.field_25179, the server check method_3816 passes, and the owner is not
            // opOwner.
            boolean protectSpawn = common.respectSpawnProtection && level.method_27983() == class_1937.field_25179
                    && level.method_8503().method_3816() && !opOwner;
            // This overload also receives the owner's position, or null; detonateQuiet calls the
            // one without it.
            DestructionManager.enqueue(level, class_2338.method_49638(impact), cfg, seed, protectSpawn,
                    owner != null ? owner.method_19538() : null);
        }

        // The criterion is granted only to a player owner, with a non-null advancement id, while
        // the common config enables grants.
        if (owner instanceof class_3222 ownerPlayer && advancement != null && common.grantAdvancements) {
            ModAdvancements.grant(ownerPlayer, advancement, "detonated");
        }

        if (common.logStrikes) {
            OmegaArsenal.LOGGER.info("[Omega] Frappe {} à ({}, {}, {}) par {} — cratère {} / ravage {} / dégâts {}, destruction {} ({} ms)",
                    weaponId, String.format("%.1f", impact.field_1352), String.format("%.1f", impact.field_1351), String.format("%.1f", impact.field_1350),
                    owner != null ? owner.method_5477().getString() : "?", cfg.impactRadius, cfg.destructionRadius, cfg.damageRadius,
                    destroys ? "oui" : "non", String.format("%.1f", (System.nanoTime() - t0) / 1.0e6));
        }
    }

    /**
     * Variant without the effect broadcast or advancement: shockwave and destruction only, with
     * damage dealt under the given damage type.
     */
    public static void detonateQuiet(class_3218 level, class_243 impact, StrikeConfig cfg, @Nullable class_1297 owner,
                                     class_5321<class_8110> damageType, String label) {
        CommonConfig common = ConfigManager.common();
        long seed = level.method_8409().method_43055();
        boolean destroys = cfg.destroyBlocks && common.allowBlockDestruction;
        // Uses the ActiveBlast constructor taking a damage type. No payload is sent here, so
        // clients get no impact effect from this path.
        BLASTS.add(new ActiveBlast(level, impact, cfg, owner != null ? owner.method_5667() : null, damageType));
        if (destroys) {
            boolean opOwner = owner instanceof class_3222 sp
                    && level.method_8503().method_3760().method_14569(sp.method_7334());
            boolean protectSpawn = common.respectSpawnProtection && level.method_27983() == class_1937.field_25179
                    && level.method_8503().method_3816() && !opOwner;
            // Same spawn-protection rule as detonate, but no owner position is passed.
            DestructionManager.enqueue(level, class_2338.method_49638(impact), cfg, seed, protectSpawn);
        }
        if (common.logStrikes) {
            OmegaArsenal.LOGGER.info("[Omega] {} à ({}, {}, {}) — cratère {} / ravage {} / dégâts {} ({}), destruction {}",
                    label, String.format("%.1f", impact.field_1352), String.format("%.1f", impact.field_1351), String.format("%.1f", impact.field_1350),
                    String.format("%.1f", cfg.impactRadius), String.format("%.1f", cfg.destructionRadius),
                    String.format("%.0f", cfg.damage), cfg.wallStyle, destroys ? "oui" : "non");
        }
    }

    /**
     * Lets other classes in the package register a prebuilt blast, which is then ticked and
     * removed like the others.
     */
    static void addBlast(ActiveBlast blast) {
        BLASTS.add(blast);
    }

    /**
     * Server-side tick hook: advances the shockwaves, then each layer module.
     */
    public static void tick(MinecraftServer server) {
        if (!BLASTS.isEmpty()) {
            var iterator = BLASTS.iterator();
            while (iterator.hasNext()) {
                ActiveBlast blast = iterator.next();
                // The server comparison is evaluated first. A blast whose world reports a
                // different server is dropped without being ticked. Otherwise, tick returning true
                // marks the blast as finished.
                if (blast.world().method_8503() != server || blast.tick()) {
                    // Removing through the iterator keeps the walk over BLASTS valid.
                    iterator.remove();
                    if (ConfigManager.common().logStrikes) {
                        OmegaArsenal.LOGGER.info("[Omega] Onde de choc terminée : {} entité(s) touchée(s), {} éliminée(s), tick le plus coûteux {} ms",
                                blast.entitiesHit, blast.kills, String.format("%.1f", blast.maxTickNanos / 1.0e6));
                    }
                }
            }
        }
        // These run on every call, even with no blast active, and always after the shockwaves.
        SingularityManager.tick(server);
        BeamManager.tick(server);
        CosmosManager.tick(server);
        NemesisManager.tick(server);
        DestructionManager.tick(server);
    }

    /**
     * Resets every static list driven from tick, not only BLASTS.
     */
    public static void clear() {
        BLASTS.clear();
        SingularityManager.clear();
        BeamManager.clear();
        CosmosManager.clear();
        NemesisManager.clear();
        DestructionManager.clear();
    }
}
