/*
 * Sets the item's cooldown, plays the echo sound at the caster's eye position and increments the
 * shared echo counter. It then sends one effect payload to the caster carrying the configured
 * duration, and a second payload with zero duration to each other player within 64 blocks.
 * Durability is charged last, and all of this runs only on the server.
 */
package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;
import fr.briritia.omegaarsenal.registry.ModSounds;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/** Flux Echo: a pulse from the caster's eyes, shown to the caster for its full duration and as a wave to players within 64 blocks. */
public final class FluxEcho {
    private static final int DURABILITY_COST = 3;

    private FluxEcho() {}

    static class_1271<class_1799> use(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server && player instanceof class_3222 serverPlayer) {
            emit(server, serverPlayer, stack);
        }
        // The second argument is the client flag, so both sides report the same held stack while
        // only the server runs emit.
        return class_1271.method_29237(stack, level.method_8608());
    }

    static void emit(class_3218 server, class_3222 caster, class_1799 stack) {
        ToolsConfig cfg = ToolAbilities.config();
        caster.method_7357().method_7906(stack.method_7909(), cfg.fluxEchoCooldownTicks());
        class_243 origin = caster.method_33571();
        server.method_43128(null, origin.field_1352, origin.field_1351, origin.field_1350, ModSounds.TOOL_FLUX_ECHO, class_3419.field_15248, 1.0F, 1.0F);
        ToolStats.echoes++;
        ToolFxPayload own = ToolFxPayload.of(ToolFxPayload.ECHO, origin, class_243.field_1353, cfg.fluxEchoRadius, cfg.fluxEchoDurationTicks(), List.of());
        // This matches the caster's payload except for the zero duration, which separates the
        // passing wave from the caster's long-lived view.
        ToolFxPayload world = ToolFxPayload.of(ToolFxPayload.ECHO, origin, class_243.field_1353, cfg.fluxEchoRadius, 0, List.of());
        ModNetworking.send(caster, own);
        for (class_3222 other : server.method_18456()) {
            // method_5707 is a squared distance, so comparing it with 64 * 64 keeps players within
            // 64 blocks; the caster is skipped because it already got its own payload.
            if (other != caster && other.method_5707(origin) <= 64 * 64) {
                ModNetworking.send(other, world);
            }
        }
        stack.method_7970(DURABILITY_COST, caster, class_1304.field_6173);
    }
}
