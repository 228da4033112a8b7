/*
 * Keeps per-entity Aegis shield state for entities wearing the full set. onEquipmentChange creates
 * or drops a state, and tick removes dead or unequipped entries and recharges the rest. absorb
 * drains the shield before damage passes through. All of them share STATES and the clock now,
 * which tick refreshes first, and every change goes to clients through send as a ShieldPayload
 * event.
 */
package fr.briritia.omegaarsenal.armor;

import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.ShieldPayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * État serveur des boucliers Aegis par entité : absorption, recharge, synchro réseau.
 */
public final class ShieldManager {

    /**
     * Keyed by UUID, but each lookup also compares the stored entity by reference, so a state left
     * by another object with the same UUID is ignored or replaced.
     */
    private static final Map<UUID, State> STATES = new LinkedHashMap<>();

    /**
     * Tick counter copied from the server in tick; it stays 0 until the first tick runs.
     */
    private static long now;

    private ShieldManager() {
    }

    private static final class State {
        final class_1309 entity;
        float shield;
        long lastHit;
        /**
         * Half of Long.MIN_VALUE makes now - lastSync a huge positive number, so the first
         * throttle checks pass; Long.MIN_VALUE itself would overflow that subtraction into a
         * negative value.
         */
        long lastSync = Long.MIN_VALUE / 2;
        long lastHitSync = Long.MIN_VALUE / 2;
        float absorbedTotal;

        State(final class_1309 entity) {
            this.entity = entity;
        }
    }

    /**
     * Crée l'état quand le set complet est porté, le détruit au déséquipement.
     */
    public static void onEquipmentChange(final class_1309 entity) {
        // Returns early when field_9236 of the entity's world is true, so states are only managed
        // where it is false.
        if (entity.method_37908().field_9236) {
            return;
        }
        State state = STATES.get(entity.method_5667());
        final boolean full = AegisArmor.isFullSet(entity);
        if (full && (state == null || state.entity != entity)) {
            state = new State(entity);
            // Backdating lastHit by the recharge delay lets the next tick start recharging the
            // initial 0 shield at once.
            state.lastHit = now - AegisArmor.cfg().rechargeDelayTicks();
            STATES.put(entity.method_5667(), state);
            send(state, ShieldPayload.ON, null);
        } else if (!full && state != null) {
            STATES.remove(entity.method_5667());
            send(state, ShieldPayload.OFF, null);
        }
    }

    public static void tick(final net.minecraft.server.MinecraftServer server) {
        now = server.method_3780();
        if (STATES.isEmpty()) {
            return;
        }
        final AegisConfig cfg = AegisArmor.cfg();
        final float cap = (float) cfg.shieldCapacity;
        final Iterator<State> it = STATES.values().iterator();
        while (it.hasNext()) {
            final State s = it.next();
            final class_1309 entity = s.entity;
            if (entity.method_31481() || !entity.method_5805()) {
                it.remove();
                continue;
            }
            if (!AegisArmor.isFullSet(entity)) {
                it.remove();
                send(s, ShieldPayload.OFF, null);
                continue;
            }
            // Clamps a shield left above a capacity that the config has since lowered.
            if (s.shield > cap) {
                s.shield = cap;
            }
            // Example with cap 100 and rechargePerTick 4: shield 98 becomes 100 and FULL is sent;
            // shield 50 becomes 54, and STATE goes out only if the shield was empty or 5 ticks
            // passed since the last sync.
            if (s.shield < cap && now - s.lastHit >= cfg.rechargeDelayTicks()) {
                final float before = s.shield;
                s.shield = Math.min(cap, s.shield + cfg.rechargePerTick());
                if (s.shield >= cap) {
                    send(s, ShieldPayload.FULL, null);
                } else if (before <= 0 || now - s.lastSync >= 5) {
                    send(s, ShieldPayload.STATE, null);
                }
            } else if (now - s.lastSync >= 40) {
                send(s, ShieldPayload.STATE, null);
            }
        }
    }

    /**
     * Absorbe des dégâts : retourne les dégâts qui traversent. Inactif si l'état n'est pas
     * enregistré pour cette entité.
     */
    static float absorb(final class_1309 entity, final float amount, final boolean omegaWeapon,
            @Nullable final class_243 origin) {
        final State s = STATES.get(entity.method_5667());
        if (s == null || s.entity != entity) {
            return amount;
        }
        // Any hit, even on an empty shield, restarts the recharge delay.
        s.lastHit = now;
        if (s.shield <= 0) {
            return amount;
        }
        // Example: shield 10 and amount 25 give taken 10 and through 15; the shield reaches 0,
        // counts as broken and BREAK is sent.
        final float taken = Math.min(s.shield, amount);
        s.shield -= taken;
        s.absorbedTotal += taken;
        final float through = amount - taken;
        boolean broken = false;
        // Values under 0.001 snap to 0, so a float leftover cannot keep alive a shield that
        // absorbs almost nothing.
        if (s.shield <= 0.001F) {
            s.shield = 0.0F;
            broken = true;
        }
        // HIT packets are throttled to one per 2 ticks; BREAK always goes out.
        if (broken || now - s.lastHitSync >= 2) {
            s.lastHitSync = now;
            send(s, broken ? ShieldPayload.BREAK : ShieldPayload.HIT, direction(entity, origin));
        }
        // Needs an omega weapon hit with at least 30 absorbed damage whose remaining damage is
        // below the player's method_6032 value.
        if (omegaWeapon && taken >= 30.0F && entity instanceof class_3222 player
                && through < player.method_6032()) {
            ModAdvancements.grant(player, ModAdvancements.INDESTRUCTIBLE, "shielded");
        }
        return through;
    }

    /**
     * Direction normalisée de l'impact, de l'origine vers le centre du porteur (vers le haut si confondus).
     */
    @Nullable
    private static class_243 direction(final class_1309 entity, @Nullable final class_243 origin) {
        if (origin == null) {
            return null;
        }
        final class_243 d = entity.method_5829().method_1005().method_1020(origin);
        if (d.method_1027() < 1.0e-4) {
            return new class_243(0, 1, 0);
        }
        return d.method_1029();
    }

    private static void send(final State s, final byte event, @Nullable final class_243 dir) {
        // Every event, HIT included, resets lastSync, which pushes back the periodic STATE packets
        // in tick.
        s.lastSync = now;
        final class_1309 e = s.entity;
        final float cap = event == ShieldPayload.OFF ? 0.0F : (float) AegisArmor.cfg().shieldCapacity;
        ModNetworking.sendTracking(e, new ShieldPayload(e.method_5628(), s.shield, cap, event,
                dir != null ? (float) dir.field_1352 : 0.0F, dir != null ? (float) dir.field_1351 : 0.0F,
                dir != null ? (float) dir.field_1350 : 0.0F));
    }

    public static float shield(final class_1309 entity) {
        final State s = STATES.get(entity.method_5667());
        // -1 marks an entity without a state, distinct from an empty shield at 0.
        return s != null && s.entity == entity ? s.shield : -1.0F;
    }

    /**
     * Dégâts totaux absorbés depuis l'équipement du set.
     */
    public static float absorbed(final class_1309 entity) {
        final State s = STATES.get(entity.method_5667());
        return s != null && s.entity == entity ? s.absorbedTotal : 0.0F;
    }

    /**
     * Recharge instantanée complète du bouclier.
     */
    public static void fill(final class_1309 entity) {
        // onEquipmentChange creates the state if it is missing; when that call returns early, s
        // stays null and nothing is filled.
        if (!AegisArmor.isFullSet(entity)) {
            return;
        }
        onEquipmentChange(entity);
        final State s = STATES.get(entity.method_5667());
        if (s != null) {
            s.shield = (float) AegisArmor.cfg().shieldCapacity;
            send(s, ShieldPayload.FULL, null);
        }
    }

    public static int count() {
        return STATES.size();
    }

    /**
     * Drops every state without sending OFF to clients.
     */
    public static void clear() {
        STATES.clear();
    }
}
