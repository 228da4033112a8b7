package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.combat.TargetRules;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.registry.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5354;

/**
 * Voltium — Conduction sword power: a hit releases an electric arc that
 * jumps from the struck mob to nearby enemies, weakening at each jump (×0.75),
 * and slows them.
 */
public final class VoltArc {

    private VoltArc() {}

    /**
     * Chains an arc from {@code first} ({@code damage} is the base strike it carries).
     *
     * <p>Plays the {@code TOOL_VOLTIUM_ARC} sound at the first target and sends a
     * {@link ToolFxPayload} with the arc's points to nearby players.</p>
     */
    static void chain(class_3218 world, class_3222 player, class_1309 first, float damage) {
        ToolsConfig cfg = ToolAbilities.config();
        List<class_243> points = new ArrayList<>();
        points.add(first.method_5829().method_1005());
        // The first target starts in the set, so the arc never jumps back to it and no mob is
        // struck twice.
        Set<class_1309> hit = new HashSet<>();
        hit.add(first);
        class_1309 current = first;
        // The first jump carries only a share of the strike: 10 damage with 0.6 gives 6, then 4.5,
        // then 3.375.
        float dmg = damage * (float) cfg.voltiumChainDamage;
        int jumps = 0;
        // Stops at the configured count, when no target is left, or once damage falls to 0.05 or
        // below; a 0 share means no jump at all.
        for (int i = 0; i < cfg.voltiumChainTargets && dmg > 0.05F; i++) {
            // The search centres on the last mob struck, not the player, so the arc walks outward.
            class_1309 next = nearest(world, player, current, hit, cfg.voltiumChainRange);
            if (next == null) break;
            hit.add(next);
            next.method_5643(ModDamageTypes.create(world, ModDamageTypes.VOLTIUM_ARC, player, player), dmg);
            // 25 ticks is 1.25 seconds, at amplifier 2 (level III).
            next.method_37222(new class_1293(class_1294.field_5909, 25, 2, false, true), player);
            points.add(next.method_5829().method_1005());
            current = next;
            dmg *= 0.75F;                       // the arc dies down
            jumps++;
        }
        ToolStats.lastChain = jumps;
        // Sound and effect fire at the first target even when jumps is 0.
        class_243 at = points.get(0);
        // Pitch rises 0.12 per jump: three jumps give 1.26.
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, ModSounds.TOOL_VOLTIUM_ARC,
                class_3419.field_15248, 0.8F, 0.9F + 0.12F * jumps);
        ModNetworking.sendAround(world, at, 64.0, ToolFxPayload.of(
                ToolFxPayload.ARC_CHAIN, at, class_243.field_1353, jumps, first.method_5628(), points));
    }

    /** Nearest living enemy not yet struck, within {@code range} blocks of {@code from} and in its line of sight. */
    private static class_1309 nearest(class_3218 world, class_1657 player, class_1309 from,
            Set<class_1309> hit, double range) {
        // Squared distance avoids a square root; the box query is a cube, so this filter trims its
        // corners to a sphere.
        double rangeSq = range * range;
        return world.method_8390(class_1309.class,
                from.method_5829().method_1014(range),
                e -> !hit.contains(e) && e != player && e.method_5805()
                        && hostile(e, player) && TargetRules.isAffected(e, player, false, false)
                        && e.method_5858(from) <= rangeSq && from.method_6057(e))
                .stream().min(Comparator.comparingDouble(e -> e.method_5858(from)))
                .orElse(null);
    }

    /** A mob worth arcing to: a monster, a mob targeting the player, or a neutral mob angry at the player. */
    static boolean hostile(class_1309 entity, class_1657 player) {
        if (entity instanceof class_1569) return true;
        if (entity instanceof class_1308 mob && mob.method_5968() == player) return true;
        return entity instanceof class_5354 angry
                && player.method_5667().equals(angry.method_29508());
    }
}
