package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;
import fr.briritia.omegaarsenal.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3965;

/**
 * Omegium — Amplitude: a strike lands on a whole (2r + 1)² square, r = {@code omegiumAreaRadius}.
 * When mining, the square in the plane of the struck face around the mined block; when tilling and
 * making paths, the same square on the ground around the targeted block.
 */
public final class AreaMining {
    private AreaMining() {}

    /**
     * Breaks the square around {@code pos} in the plane of {@code face}, except blocks much
     * harder than the mined block ({@code omegiumHardnessTolerance}: obsidian stays in stone)
     * and those holding a block entity (chests…). The blocks go on the next tick, all
     * together.
     */
    static void start(class_3222 player, class_3218 world, class_2338 pos, class_2680 state, class_1799 stack,
            class_2350 face) {
        ToolsConfig cfg = ToolAbilities.config();
        int radius = cfg.omegiumAreaRadius;
        // No square around a block the tool cannot harvest.
        if (radius <= 0 || !stack.method_7951(state)) return;
        float limit = state.method_26214(world, pos) + (float) cfg.omegiumHardnessTolerance;
        ToolJobs.add(() -> {
            slam(player, world, pos, stack, face, radius, limit);
            return false;
        });
    }

    private static void slam(class_3222 player, class_3218 world, class_2338 pos, class_1799 stack, class_2350 face,
            int radius, float limit) {
        if (player.method_31481() || player.method_6047() != stack || stack.method_7960()) return;
        List<class_243> broken = new ArrayList<>();
        square:
        for (int a = -radius; a <= radius; a++) {
            for (int b = -radius; b <= radius; b++) {
                if (a == 0 && b == 0) continue;
                class_2338 at = face.method_10148() != 0 ? pos.method_10069(0, a, b)
                        : face.method_10164() != 0 ? pos.method_10069(a, 0, b)
                        : pos.method_10069(a, b, 0);
                class_2680 target = world.method_8320(at);
                if (target.method_26215() || target.method_31709()) continue;
                float hardness = target.method_26214(world, at);
                if (hardness < 0.0F || hardness > limit) continue;     // unbreakable, or far too hard
                if (BlockBreaker.breakAs(player, world, at)) broken.add(class_243.method_24953(at));
                if (stack.method_7960()) break square;                // the tool just broke
            }
        }
        ToolStats.lastArea = broken.size();
        if (broken.isEmpty()) return;

        class_243 at = class_243.method_24953(pos);
        class_243 normal = new class_243(face.method_10148(), face.method_10164(), face.method_10165());
        world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, ModSounds.TOOL_OMEGIUM_SLAM,
                class_3419.field_15248, 1.0F, 0.9F + world.field_9229.method_43057() * 0.2F);
        ModNetworking.sendAround(world, at, 64.0, ToolFxPayload.of(ToolFxPayload.AREA, at, normal,
                (float) radius, broken.size(), broken));
    }

    /**
     * Hoe and shovel: the vanilla use that {@code vanilla} has just accepted on the targeted block (tilling,
     * path) is replayed on every block of the ground square around it. Uses refused by
     * vanilla do not count.
     */
    static void spreadUse(class_3222 player, class_3218 world, class_1838 context,
            Function<class_1838, class_1269> vanilla) {
        int radius = ToolAbilities.config().omegiumAreaRadius;
        if (radius <= 0) return;
        class_2338 center = context.method_8037();
        class_2350 side = context.method_8038();
        class_1268 hand = context.method_20287();
        class_243 onSide = new class_243(side.method_10148() * 0.5, side.method_10164() * 0.5, side.method_10165() * 0.5);
        List<class_243> done = new ArrayList<>();
        square:
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx == 0 && dz == 0) continue;
                if (player.method_5998(hand).method_7960()) break square;   // the tool just broke
                class_2338 at = center.method_10069(dx, 0, dz);
                class_3965 hit = new class_3965(class_243.method_24953(at).method_1019(onSide), side, at, false);
                if (vanilla.apply(new class_1838(player, hand, hit)).method_23665()) {
                    done.add(class_243.method_24953(at).method_1031(0.0, 0.5, 0.0));
                }
            }
        }
        ToolStats.lastTill = done.size();
        if (done.isEmpty()) return;

        class_243 top = class_243.method_24953(center).method_1031(0.0, 0.5, 0.0);
        ModNetworking.sendAround(world, top, 64.0, ToolFxPayload.of(ToolFxPayload.TILL, top,
                new class_243(0.0, 1.0, 0.0), (float) radius, done.size(), done));
    }
}
