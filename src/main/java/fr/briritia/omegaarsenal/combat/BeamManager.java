/*
 * Keeps a static registry of active beams, at most one per player UUID, and advances them from the
 * server loop. start() returns the player's existing beam instead of creating a second one. tick()
 * removes beams that finished or that belong to another server, and remembers the last one
 * removed. A separate per-player timestamp map debounces presses. The state is held in plain
 * static collections with no synchronisation. clear() empties both collections but leaves nextId
 * and lastFinished as they are.
 */
package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.weapon.impl.HeliosItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Ordonnanceur des rayons actifs : un rayon par joueur, avancés par la boucle serveur.
 */
public final class BeamManager {

    private static final List<ActiveBeam> ACTIVE = new ArrayList<>();
    /**
     * Last press time per player UUID. Entries are removed only by clear().
     */
    private static final Map<UUID, Long> LAST_USE = new HashMap<>();
    /**
     * Ids increase from 1 and are never reused, even after clear().
     */
    private static int nextId = 1;

    @Nullable
    private static ActiveBeam lastFinished;

    private BeamManager() {
    }

    // ---------------------------------------------------------------- Déclenchement

    /**
     * Allume un rayon, ou renvoie celui que le joueur possède déjà.
     */
    public static ActiveBeam start(class_3218 world, class_3222 player, HeliosItem weapon, class_1268 hand) {
        // Linear scan of the active list, so a player never gets two beams.
        @Nullable ActiveBeam previous = of(player.method_5667());
        if (previous != null) {
            return previous;
        }
        ActiveBeam beam = new ActiveBeam(nextId++, world, player, weapon, hand,
                world.method_8409().method_43055());
        // The beam is registered before start() runs.
        ACTIVE.add(beam);
        beam.start();
        if (ConfigManager.common().logStrikes) {
            OmegaArsenal.LOGGER.info(
                    "[Omega] Rayon #{} lancé par {} depuis ({}, {}, {}), visée {}°",
                    beam.id,
                    player.method_5477().getString(),
                    String.format("%.1f", beam.origin().field_1352),
                    String.format("%.1f", beam.origin().field_1351),
                    String.format("%.1f", beam.origin().field_1350),
                    String.format("%.1f", -beam.pitch0()));
        }
        return beam;
    }

    @Nullable
    public static ActiveBeam of(UUID owner) {
        for (ActiveBeam beam : ACTIVE) {
            if (beam.ownerUuid().equals(owner)) {
                return beam;
            }
        }
        return null;
    }

    public static boolean isFiring(UUID owner) {
        return of(owner) != null;
    }

    /**
     * Anti-rebond du déclenchement : vrai si la dernière utilisation du joueur date d'au moins
     * 6 tiques, ou s'il n'y en a pas eu.
     */
    public static boolean freshPress(class_3222 player, long now) {
        // put() records the new time even when the press is rejected. So presses at 100, 104 and
        // 108 are all rejected after the first, because each is only 4 ticks after the one before.
        Long last = LAST_USE.put(player.method_5667(), now);
        return last == null || now - last >= 6;
    }

    // ---------------------------------------------------------------- Boucle serveur

    /**
     * Appelé chaque tique du serveur. Ne coûte rien tant qu'aucun rayon n'est actif. Les rayons
     * rattachés à un autre serveur sont retirés.
     */
    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        Iterator<ActiveBeam> it = ACTIVE.iterator();
        while (it.hasNext()) {
            ActiveBeam beam = it.next();
            // Beams belonging to another server are removed without being ticked. Beams on this
            // server are removed once tick() returns true.
            if (beam.world().method_8503() == server && !beam.tick()) {
                continue;
            }
            it.remove();
            // Set for every removed beam, including those dropped for belonging to another server.
            lastFinished = beam;
            if (ConfigManager.common().logStrikes) {
                OmegaArsenal.LOGGER.info("[Omega] Rayon terminé : {}", beam.report());
            }
        }
    }

    // ---------------------------------------------------------------- Introspection

    public static List<ActiveBeam> active() {
        // A read-only view that reflects later additions and removals.
        return Collections.unmodifiableList(ACTIVE);
    }

    @Nullable
    public static ActiveBeam lastFinished() {
        return lastFinished;
    }

    public static void clear() {
        ACTIVE.clear();
        LAST_USE.clear();
    }
}
