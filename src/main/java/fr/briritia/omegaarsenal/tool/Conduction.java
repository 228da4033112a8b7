package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.registry.ModTags;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

/**
 * Voltium — Conduction: an electric arc runs along what the tool just broke. Pickaxe: the
 * whole vein; axe: the whole tree (only if it bears natural leaves), leaves
 * included; shovel: the connected loose blocks; hoe: the connected mature crops, harvested then
 * replanted.
 *
 * <p>The blocks fall a few at a time ({@code voltiumBlocksPerTick} per tick), broken by
 * {@link BlockBreaker} as if the player mined them: usual loot, one point of wear per block.</p>
 */
public final class Conduction {
    /** Distance (in leaf blocks) beyond which a leaf no longer holds to the tree, as in vanilla. */
    private static final int LEAF_REACH = 6;
    /** Logs felled at once for the "Electric Lumberjack" advancement. */
    private static final int LUMBERJACK_LOGS = 32;

    private Conduction() {}

    /**
     * Starts the arc after a Voltium tool broke {@code brokenState} at {@code pos}. The block
     * broken by hand counts in {@link ToolStats#lastConduction}.
     */
    static void start(class_3222 player, class_3218 world, class_2338 pos, class_2680 brokenState,
            class_1799 stack, ToolKind kind) {
        class_6862<class_2248> tag = switch (kind) {
            case PICKAXE -> ModTags.VOLTIUM_VEIN;
            case AXE -> class_3481.field_15475;
            case SHOVEL -> ModTags.VOLTIUM_SOIL;
            // Leaving the hoe out makes the tag null, so the check below returns before any arc.
            default -> null;                    // the hoe acts before the break (startHarvest)
        };
        // No arc on a block the tool cannot harvest: the vein would be lost.
        if (tag == null || !brokenState.method_26164(tag) || !stack.method_7951(brokenState)) return;
        ToolsConfig cfg = ToolAbilities.config();
        int max = switch (kind) {
            case PICKAXE -> cfg.voltiumVeinMax;
            case AXE -> cfg.voltiumTreeMax;
            default -> cfg.voltiumSoilMax;
        };
        // Deepslate and plain variants share a family, while other blocks in the same tag do not.
        String wanted = family(brokenState);
        Arc arc = new Arc(player, world, pos, stack, s -> s.method_26164(tag) && family(s).equals(wanted), false);
        // max - 1 because the block broken by hand is part of the total. Example: max 64 → up to
        // 63 more blocks.
        connected(world, pos, arc.same, max - 1, arc.targets, arc.from);
        ToolStats.lastConduction = 1;

        if (kind == ToolKind.AXE) {
            ToolStats.lastLeaves = 0;
            // Entry 0 holds the leaves of the hand-broken log. With no leaves anywhere, the return
            // means none of the logs fall either.
            List<List<class_2338>> leaves = leaves(world, pos, arc.targets);
            if (leaves.stream().allMatch(List::isEmpty)) return;   // no leaves: a timber frame, not a tree
            arc.tree = true;
            // With the option off, the tree is still felled and its leaves stay. tree still
            // enables the advancement.
            if (cfg.voltiumTreeLeaves) arc.leaves = leaves;
        }
        if (!arc.targets.isEmpty() || arc.leaves != null) arc.begin();
    }

    /** A crop grown to maturity. */
    static boolean isMatureCrop(class_2680 state) {
        return state.method_26204() instanceof class_2302 crop && crop.method_9829(state) >= crop.method_9827();
    }

    /**
     * Voltium Hoe: harvests and replants the mature crops connected to {@code pos}, that one
     * included. Returns true once the harvest has started (the vanilla break is then cancelled).
     */
    static boolean startHarvest(class_3222 player, class_3218 world, class_2338 pos, class_2680 state,
            class_1799 stack) {
        if (!isMatureCrop(state)) return false;
        Arc arc = new Arc(player, world, pos, stack, Conduction::isMatureCrop, true);
        // The hoe's own block goes through the arc, with itself as source, since the vanilla break
        // is cancelled. It also uses one place in voltiumHarvestMax.
        arc.targets.add(pos);
        arc.from.add(pos);
        connected(world, pos, arc.same, ToolAbilities.config().voltiumHarvestMax, arc.targets, arc.from);
        ToolStats.lastHarvest = 0;
        ToolStats.lastReplanted = 0;
        arc.begin();
        return true;
    }

    /** A block's family: its id without "deepslate_", so that iron and deepslate iron make one vein. */
    private static String family(class_2680 state) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        return id.method_12836() + ":" + id.method_12832().replace("deepslate_", "");
    }

    /**
     * Breadth-first walk of the blocks joined to {@code start} by a face, an edge or a corner (a
     * vein is followed diagonally too) that match {@code same}, up to {@code limit} entries
     * in {@code found}. {@code from} gets, for each, the block through which the arc reaches it.
     */
    private static void connected(class_3218 world, class_2338 start, Predicate<class_2680> same, int limit,
            List<class_2338> found, List<class_2338> from) {
        Set<Long> seen = new HashSet<>();
        // The start is marked seen so it is never added to found.
        seen.add(start.method_10063());
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            class_2338 at = queue.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        // Checked before each neighbour, so the walk stops exactly at limit. If
                        // found already reaches limit, nothing is added.
                        if (found.size() >= limit) return;
                        class_2338 next = at.method_10069(dx, dy, dz);
                        // Blocks that do not match are also marked seen, so they are tested only
                        // once.
                        if (seen.add(next.method_10063()) && same.test(world.method_8320(next))) {
                            found.add(next);
                            // from stays parallel to found: from.get(i) is the source of
                            // found.get(i).
                            from.add(at);
                            queue.add(next);
                        }
                    }
                }
            }
        }
    }

    /**
     * The natural leaves that hold to the tree, at most {@link #LEAF_REACH} steps from leaf to
     * leaf from a log (the vanilla leaf distance), grouped by nearest log:
     * entry 0 goes with the block broken by hand, entry i + 1 with the log {@code logs.get(i)}.
     */
    private static List<List<class_2338>> leaves(class_3218 world, class_2338 start, List<class_2338> logs) {
        List<class_2338> sources = new ArrayList<>(logs.size() + 1);
        sources.add(start);
        sources.addAll(logs);
        List<List<class_2338>> byLog = new ArrayList<>(sources.size());
        Set<Long> seen = new HashSet<>();
        ArrayDeque<Leaf> queue = new ArrayDeque<>();
        // All logs start together, so each leaf goes to the log it is fewest steps from. On a tie,
        // the log queued first wins.
        for (int i = 0; i < sources.size(); i++) {
            byLog.add(new ArrayList<>());
            seen.add(sources.get(i).method_10063());
            queue.add(new Leaf(sources.get(i), i, 0));
        }
        while (!queue.isEmpty()) {
            Leaf at = queue.poll();
            // Leaves up to LEAF_REACH steps away are collected. Unlike the log walk, only face
            // neighbours count.
            if (at.depth() >= LEAF_REACH) continue;
            for (class_2350 d : class_2350.values()) {
                class_2338 next = at.pos().method_10093(d);
                if (seen.add(next.method_10063()) && naturalLeaves(world.method_8320(next))) {
                    byLog.get(at.log()).add(next);
                    queue.add(new Leaf(next, at.log(), at.depth() + 1));
                }
            }
        }
        return byLog;
    }

    /** Leaves placed by nature (not by a player). */
    private static boolean naturalLeaves(class_2680 state) {
        // The persistent flag marks leaves placed by a player.
        return state.method_26204() instanceof class_2397 && !state.method_11654(class_2397.field_11200);
    }

    private record Leaf(class_2338 pos, int log, int depth) {}

    /** An arc in progress: breaks its targets in walk order, a few per tick. */
    private static final class Arc implements ToolJobs.Job {
        private final class_3222 player;
        private final class_3218 world;
        private final class_2338 start;
        private final class_1799 stack;
        private final boolean harvest;
        private final int perTick;
        final Predicate<class_2680> same;
        final List<class_2338> targets = new ArrayList<>();
        final List<class_2338> from = new ArrayList<>();
        /** Leaves to drop with each log; {@code null}: the leaves stay. */
        List<List<class_2338>> leaves;
        boolean tree;
        private int next;
        private int ticks;
        /** Blocks broken: the first, broken by hand, counts when mining; when harvesting, all go through the arc. */
        private int count;
        private int fallen;
        private int replanted;

        Arc(class_3222 player, class_3218 world, class_2338 start, class_1799 stack, Predicate<class_2680> same,
                boolean harvest) {
            this.player = player;
            this.world = world;
            this.start = start;
            this.stack = stack;
            this.same = same;
            this.harvest = harvest;
            this.perTick = ToolAbilities.config().voltiumBlocksPerTick;
            // When mining, the hand-broken block already counts. When harvesting, the arc breaks
            // every block itself.
            this.count = harvest ? 0 : 1;
        }

        void begin() {
            class_243 at = class_243.method_24953(start);
            world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, ModSounds.TOOL_VOLTIUM_ARC,
                    class_3419.field_15248, 0.8F, 1.0F);
            ToolJobs.add(this);
        }

        @Override
        public boolean tick() {
            // The arc stops if the player leaves, changes worlds, lets go of the tool or breaks it.
            if (player.method_31481() || player.method_51469() != world
                    || player.method_6047() != stack || stack.method_7960()) {
                return finish();
            }
            // The first tick drops the leaves of the hand-broken block (entry 0).
            if (ticks++ == 0) {
                fall(0);
            }
            List<class_243> arcs = new ArrayList<>();
            // next advances over every target, but n counts only blocks that still match. Changed
            // blocks do not use up the per-tick quota, while failed breaks do.
            for (int n = 0; n < perTick && next < targets.size(); next++) {
                class_2338 pos = targets.get(next);
                class_2680 state = world.method_8320(pos);
                if (!same.test(state)) continue;        // the block changed in the meantime
                n++;
                if (!BlockBreaker.breakAs(player, world, pos)) continue;
                count++;
                if (harvest) {
                    ToolStats.lastHarvest = count;
                    replant(pos, state);
                } else {
                    ToolStats.lastConduction = count;
                    // Entry next + 1 of leaves belongs to targets.get(next), because entry 0 is
                    // the hand-broken block.
                    fall(next + 1);
                }
                class_2338 src = from.get(next);
                // The hoe's first block is its own source, so it draws no segment.
                if (!src.equals(pos)) {
                    arcs.add(class_243.method_24953(src));
                    arcs.add(class_243.method_24953(pos));
                }
            }
            if (!arcs.isEmpty()) {
                class_243 at = class_243.method_24953(start);
                float progress = (float) next / targets.size();
                ModNetworking.sendAround(world, at, 64.0, ToolFxPayload.of(ToolFxPayload.ARC_BLOCKS, at,
                        class_243.field_1353, progress, arcs.size() / 2, arcs));
                // A sound every fourth tick at the last break; the pitch rises from 1.0 to 1.5
                // with progress.
                if (ticks % 4 == 0) {
                    class_243 end = arcs.get(arcs.size() - 1);
                    world.method_43128(null, end.field_1352, end.field_1351, end.field_1350, ModSounds.TOOL_VOLTIUM_ARC,
                            class_3419.field_15248, 0.5F, 1.0F + 0.5F * progress);
                }
            }
            // finish() always returns false, so the job ends once every target has been visited.
            return next < targets.size() || finish();
        }

        /** The leaves of log {@code log} fall as if they decayed: their loot, without wear on the tool. */
        private void fall(int log) {
            if (leaves == null) return;
            for (class_2338 pos : leaves.get(log)) {
                // Tested again because the leaf may have changed since the walk.
                if (naturalLeaves(world.method_8320(pos)) && world.method_8651(pos, true, player)) {
                    ToolStats.lastLeaves = ++fallen;
                }
            }
        }

        /** Replants a seedling of the same crop in place of the one just harvested. */
        private void replant(class_2338 pos, class_2680 mature) {
            // Age 0 of the same crop block.
            class_2680 seedling = ((class_2302) mature.method_26204()).method_9828(0);
            // Replants only if the spot is now empty and the seedling can stay there.
            if (world.method_8320(pos).method_26215() && seedling.method_26184(world, pos)) {
                world.method_8501(pos, seedling);
                ToolStats.lastReplanted = ++replanted;
            }
        }

        private boolean finish() {
            // count includes the log broken by hand. The advancement needs a tree with natural
            // leaves.
            if (tree && count >= LUMBERJACK_LOGS && ConfigManager.common().grantAdvancements) {
                ModAdvancements.grant(player, ModAdvancements.ELECTRIC_LUMBERJACK, "felled");
            }
            return false;
        }
    }
}
