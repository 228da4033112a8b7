/*
 * Tracks a resonance level stored as a data component on the tool stack, together with the tick
 * when it was last raised. Mining blocks with hardness above zero raises it up to a cap and plays
 * a rising tone. Charged sword hits raise it against their own window and maximum, and reaching
 * that maximum clears the component and triggers shatter, an area blast around the target.
 * swordBonus reads the same component from the main hand to scale damage, and pitch maps a level
 * onto the scale for both paths, each of which also updates shared ToolStats fields and sends
 * effect payloads to nearby players.
 */
package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.combat.TargetRules;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;
import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.registry.ResonanceData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/** Flux Resonance: rising tone feedback for mining and sword hits. */
public final class Resonance {
    /** Major-pentatonic semitone step per level; level 4 lands on the fifth, 1.5x the base pitch. */
    private static final int[] SCALE = {0, 2, 4, 7, 9, 12, 14, 16, 19, 21, 24};

    private Resonance() {}

    public static float pitch(int level) {
        // Levels below 1 use the first step and levels above 11 use the last, so any int gives a
        // valid index.
        int step = SCALE[Math.max(0, Math.min(SCALE.length - 1, level - 1))];
        // Level 1 gives 0.6, level 4 about 0.9 and level 8 about 1.8; from level 9 on, the result
        // passes 2.0 and is capped.
        return Math.min(2.0F, 0.6F * (float) Math.pow(2.0, step / 12.0));
    }

    /** Mining: each broken block chimes one step up within the streak window. */
    static void onBlockMined(class_3222 player, class_3218 level, class_2338 pos, class_2680 state, class_1799 stack) {
        // Blocks with zero or negative hardness neither raise nor restart the streak.
        if (state.method_26214(level, pos) <= 0.0F) {
            return;
        }
        ToolsConfig cfg = ToolAbilities.config();
        long now = level.method_8510();
        ResonanceData data = stack.method_57824(ModComponents.RESONANCE);
        // levelAt turns the stored tick and the window into the level that still counts; adding
        // one and capping at the maximum gives the new level.
        int resonance = Math.min(cfg.fluxResonanceMax, (data == null ? 0 : data.levelAt(now, cfg.fluxResonanceWindowTicks())) + 1);
        // Rewriting the component with now restarts the window from this block.
        stack.method_57379(ModComponents.RESONANCE, new ResonanceData(resonance, now));
        ToolStats.lastResonance = resonance;

        class_243 at = class_243.method_24953(pos);
        // Volume grows with the level; level 5 plays at 0.6.
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350, ModSounds.TOOL_FLUX_RESONANCE, class_3419.field_15248, 0.35F + 0.05F * resonance, pitch(resonance));
        // The payload carries the level both as a fraction of the cap and as a raw count.
        ModNetworking.sendAround(level, at, 48.0, ToolFxPayload.of(ToolFxPayload.RESONANCE, at, class_243.field_1353, (float) resonance / cfg.fluxResonanceMax, resonance, List.of()));
    }

    /** Sword: bonus damage proportional to the current resonance level. */
    static float swordBonus(class_3222 player, float base) {
        ToolsConfig cfg = ToolAbilities.config();
        ResonanceData data = player.method_6047().method_57824(ModComponents.RESONANCE);
        // A stack with no stored component gets no bonus at all, without any window lookup.
        if (data == null) {
            return 0.0F;
        }
        int level = data.levelAt(player.method_51469().method_8510(), cfg.fluxSwordWindowTicks());
        // The bonus is a fraction of base: at 0.1 per level, level 3 with a base of 8 adds 2.4.
        return base * (float) (cfg.fluxSwordBonusPerLevel * level);
    }

    /** Sword: each charged swing raises the resonance; reaching the maximum detonates a Flux Shatter. */
    static void onHit(class_3218 level, class_3222 attacker, class_1799 stack, class_1309 target, float strength) {
        if (strength < 0.7F) {
            return; // mashing does not charge
        }
        ToolsConfig cfg = ToolAbilities.config();
        long now = level.method_8510();
        ResonanceData data = stack.method_57824(ModComponents.RESONANCE);
        // Unlike mining, no cap is applied here; reaching the sword maximum is handled below
        // instead.
        int resonance = (data == null ? 0 : data.levelAt(now, cfg.fluxSwordWindowTicks())) + 1;

        class_243 at = target.method_5829().method_1005();
        if (resonance >= cfg.fluxSwordResonanceMax) {
            // Removing the component before the blast makes the next charged hit start a new
            // streak at 1.
            stack.method_57381(ModComponents.RESONANCE);
            shatter(level, attacker, target);
            return;
        }
        stack.method_57379(ModComponents.RESONANCE, new ResonanceData(resonance, now));
        // Doubling the level before pitch skips scale steps so sword hits climb faster: level 2
        // maps to step 7, 1.5 times the base.
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350, ModSounds.TOOL_FLUX_RESONANCE, class_3419.field_15248, 0.6F, pitch(resonance * 2));
        ModNetworking.sendAround(level, at, 48.0, ToolFxPayload.of(ToolFxPayload.RESONANCE, at, class_243.field_1353,
                (float) resonance / cfg.fluxSwordResonanceMax, resonance, List.of()));
    }

    static void shatter(class_3218 level, class_3222 caster, class_1309 target) {
        ToolsConfig cfg = ToolAbilities.config();
        double radius = cfg.fluxShatterRadius;
        class_243 at = target.method_5829().method_1005();
        List<class_243> hits = new ArrayList<>();
        for (class_1309 entity : level.method_8390(class_1309.class, new class_238(at, at).method_1014(radius),
                e -> e != caster && e.method_5805() && (e == target || VoltArc.hostile(e, caster))
                        && TargetRules.isAffected(e, caster, false, false))) {
            class_243 c = entity.method_5829().method_1005();
            // The box query is square, so this keeps only entities whose center lies within the
            // radius plus half their width, which makes the blast round.
            if (c.method_1022(at) > radius + entity.method_17681() * 0.5) {
                continue;
            }
            entity.method_5643(ModDamageTypes.create(level, ModDamageTypes.FLUX_SHATTER, caster, caster), (float) cfg.fluxShatterDamage);
            // Horizontal offset from the blast center; the target sits at the center, so its
            // near-zero offset skips knockback.
            class_243 push = c.method_1020(at).method_18805(1.0, 0.0, 1.0);
            if (push.method_1027() > 1.0E-4) {
                // The negated offset pushes the entity outward, away from the center.
                entity.method_6005(0.5, -push.field_1352, -push.field_1350);
            }
            // Centers of the entities hit are collected so the payload carries each position along
            // with the count.
            hits.add(c);
        }
        ToolStats.shatters++;
        ToolStats.lastShatterHits = hits.size();
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350, ModSounds.TOOL_FLUX_SHATTER, class_3419.field_15248, 1.0F, 1.0F);
        ModNetworking.sendAround(level, at, 64.0, ToolFxPayload.of(ToolFxPayload.SHATTER, at, class_243.field_1353, (float) radius, hits.size(), hits));
    }
}
