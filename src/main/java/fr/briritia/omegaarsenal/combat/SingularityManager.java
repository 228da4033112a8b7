package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.weapon.impl.OblivionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Singularités actives, graines suivies par porteur et anti-spam des commandes,
 * côté serveur.
 */
public final class SingularityManager {

    /** Ce que donne une commande pendant un déploiement. */
    public enum Control {
        /** rien à commander */
        NONE,
        /** appliquée (ancrage ou effondrement) */
        ANCHORED,
        COLLAPSE,
        /** déploiement en cours, aucun effet */
        BUSY
    }

    private static final List<ActiveSingularity> ACTIVE = new ArrayList<>();
    /**
     * One seed per owner. Tracking a new seed replaces the previous one.
     */
    private static final Map<UUID, GravitonSeedEntity> SEEDS = new HashMap<>();
    /** Anti-spam : dernier appel et dernière action acceptée, par joueur (ticks, horloge monde). */
    private static final Map<UUID, long[]> CLICKS = new HashMap<>();
    private static int nextId = 1;

    private SingularityManager() {}

    /** Associe la graine lancée à son porteur pour qu'il puisse la commander. */
    public static void trackSeed(UUID owner, GravitonSeedEntity seed) {
        SEEDS.put(owner, seed);
    }

    public static void forgetSeed(GravitonSeedEntity seed) {
        // Removes the seed by identity, whichever owner it is tracked under.
        SEEDS.values().removeIf(s -> s == seed);
    }

    /** Crée et démarre une singularité. */
    public static ActiveSingularity open(class_3218 world, class_243 center, @Nullable class_1297 owner,
                                         OblivionItem weapon) {
        ActiveSingularity s = new ActiveSingularity(nextId++, world, center, owner, weapon,
                world.method_8409().method_43055());
        ACTIVE.add(s);
        s.start();
        if (ConfigManager.common().logStrikes) {
            OmegaArsenal.LOGGER.info("[Omega] Singularité #{} ouverte à ({}, {}, {}) par {}",
                    s.id, String.format("%.1f", center.field_1352), String.format("%.1f", center.field_1351),
                    String.format("%.1f", center.field_1350), owner != null ? owner.method_5477().getString() : "?");
        }
        return s;
    }

    /**
     * Filtre anti-spam des commandes : au moins 6 ticks depuis le dernier appel et
     * 12 ticks depuis la dernière action acceptée. Horloge du monde.
     */
    public static boolean acceptClick(class_3222 player, long now) {
        // Starts at half of Long.MIN_VALUE, so the first click always passes and now minus the
        // value cannot overflow.
        long[] s = CLICKS.computeIfAbsent(player.method_5667(), id -> new long[]{Long.MIN_VALUE / 2, Long.MIN_VALUE / 2});
        long sinceCall = now - s[0];
        long sinceAction = now - s[1];
        // The call time is updated even when the click is rejected. Clicking more often than every
        // 6 ticks keeps being rejected. Example: accept at 0, reject at 8 (only 8 since the last
        // action), accept at 14.
        s[0] = now;
        if (sinceCall < 6 || sinceAction < 12) return false;
        s[1] = now;
        return true;
    }

    /**
     * Ancre la graine du joueur si elle est encore en vol, sinon effondre sa
     * singularité si elle est commandable. {@link Control#NONE} si rien n'est
     * commandable.
     */
    public static Control control(class_3222 player) {
        GravitonSeedEntity seed = SEEDS.get(player.method_5667());
        // A live seed in flight takes priority over any singularity.
        if (seed != null && seed.method_5805() && !seed.method_31481()) {
            seed.anchorNow();
            return Control.ANCHORED;
        }
        for (ActiveSingularity s : ACTIVE) {
            // Only the first singularity of the owner, in opening order, is considered.
            if (player.method_5667().equals(s.ownerUuid())) {
                if (s.isControllable()) {
                    s.beginCollapse();
                    return Control.COLLAPSE;
                }
                // singularité pas encore commandable
                return Control.BUSY;
            }
        }
        return Control.NONE;
    }

    /** Une graine vivante ou une singularité encore active appartient au joueur. */
    public static boolean isBusy(UUID owner) {
        GravitonSeedEntity seed = SEEDS.get(owner);
        if (seed != null && seed.method_5805() && !seed.method_31481()) return true;
        for (ActiveSingularity s : ACTIVE) if (owner.equals(s.ownerUuid())) return true;
        return false;
    }

    public static void tick(MinecraftServer server) {
        // Removed seeds are purged every tick, even when no singularity is active.
        SEEDS.values().removeIf(s -> s.method_31481());
        if (ACTIVE.isEmpty()) return;
        Iterator<ActiveSingularity> it = ACTIVE.iterator();
        while (it.hasNext()) {
            ActiveSingularity s = it.next();
            if (s.world().method_8503() != server || s.tick()) {
                it.remove();
                if (ConfigManager.common().logStrikes) {
                    OmegaArsenal.LOGGER.info("[Omega] Singularité terminée : {}", s.report());
                }
            }
        }
    }

    /**
     * A read-only view, not a copy, so it reflects later additions and removals.
     */
    public static List<ActiveSingularity> active() { return Collections.unmodifiableList(ACTIVE); }

    /**
     * nextId is not reset.
     */
    public static void clear() { ACTIVE.clear(); SEEDS.clear(); CLICKS.clear(); }
}
