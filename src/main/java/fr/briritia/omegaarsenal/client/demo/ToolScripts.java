/*
 * Scripts the tool scenes of a demo run. buildRange places a test range of blocks, toolsTests
 * takes the fifteen tools through that range in single player, and mpTools repeats a few powers
 * through chat commands. Each helper gives DemoDirector a client step, a server step or a wait, so
 * calls play in the order they are made. The static origin is shared state: buildRange must set it
 * before at and feet give range positions. STACKS holds the stacks given to the player, so damage
 * can read their wear, and closures pass measurements between steps through small arrays.
 */
package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.tools.ClientToolFx;
import fr.briritia.omegaarsenal.client.tools.EchoVfx;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModBlocks;
import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModTools;
import fr.briritia.omegaarsenal.registry.ResonanceData;
import fr.briritia.omegaarsenal.tool.ArsenalTool;
import fr.briritia.omegaarsenal.tool.ToolJobs;
import fr.briritia.omegaarsenal.tool.ToolKind;
import fr.briritia.omegaarsenal.tool.ToolSeries;
import fr.briritia.omegaarsenal.tool.ToolStats;
import fr.briritia.omegaarsenal.tool.ToolsConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2735;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_8779;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/** T10 demo scenes: the tool test range and the fifteen tools. */
final class ToolScripts {

    /**
     * The class holds only static helpers and scenes, so no instance is ever made.
     */
    private ToolScripts() {}

    /**
     * Tool stacks by item. hold creates an entry the first time an item is held and reuses it
     * afterwards, and toolsTests clears the map and refills it with a fresh stack for every tool.
     * damage reads wear from the entries kept here.
     */
    static final Map<class_1792, class_1799> STACKS = new HashMap<>();
    /**
     * Corner of the test range. It keeps this starting value until buildRange sets it from the
     * ground near the shooting scene, and every position from at and feet follows it.
     */
    static class_2338 origin = class_2338.field_10980;

    /**
     * Block position dx, dy, dz away from origin. origin is read on each call, so the result
     * follows whatever buildRange last set.
     */
    static class_2338 at(int dx, int dy, int dz) {
        return origin.method_10069(dx, dy, dz);
    }

    /**
     * Standing point at the middle of the column dx, dz from origin, at origin's height. The 0.5
     * added to x and z centres the player in the block: with origin at (100, 64, 200), feet(-18,
     * 5) gives (82.5, 64, 205.5).
     */
    static class_243 feet(double dx, double dz) {
        return new class_243(origin.method_10263() + dx + 0.5, origin.method_10264(), origin.method_10260() + dz + 0.5);
    }

    /** Puts the item's tracked stack in slot 0 on the server and selects slot 0 on both sides. */
    static void hold(class_1792 item) {
        DemoDirector.server(srv -> {
            var player = DemoServerOps.player(srv, DemoDirector.playerId());
            // computeIfAbsent makes the stack only the first time an item is held. Later holds put
            // the same stack back, so its wear keeps adding up from one scene to the next.
            class_1799 stack = STACKS.computeIfAbsent(item, class_1799::new);
            player.method_31548().method_5447(0, stack);
            // The server and the client each keep a selected slot. This assignment and the client
            // step below both set it to 0, so the tool in slot 0 is the one in hand on either
            // side.
            player.method_31548().field_7545 = 0;
            player.field_13987.method_14364(new class_2735(0));
        });
        DemoDirector.run(c -> c.field_1724.method_31548().field_7545 = 0);
        // The four-tick wait lets the slot change settle before the next step aims or strikes with
        // the tool.
        DemoDirector.waitTicks(4);
    }

    /**
     * Both arguments are suppliers, read only inside the server step. Positions built from origin
     * are therefore computed when the step runs, after buildRange has set origin.
     */
    static void stand(Supplier<class_243> feet, Supplier<class_243> look) {
        DemoDirector.server(srv -> {
            var p = DemoServerOps.player(srv, DemoDirector.playerId());
            class_243 f = feet.get();
            // Angles run from the eye, 1.62 above the feet, to the look point. The two values go
            // into the teleport, so the server facing matches the point the client aims at after
            // the wait.
            float[] v = DemoServerOps.lookAngles(f.method_1031(0, 1.62, 0), look.get());
            p.method_18799(class_243.field_1353);
            p.field_6037 = true;
            p.method_14251(srv.method_30002(), f.field_1352, f.field_1351, f.field_1350, v[0], v[1]);
        });
        // The move gets four ticks, then aimAt turns the client toward the same look point.
        DemoDirector.waitTicks(4);
        DemoDirector.aimAt(look);
    }

    /**
     * Turns the client player toward target at once, with angles from the current eye position.
     * The first angle goes into three fields and the second into two, so every rotation field set
     * here agrees on the new view.
     */
    static void aimNow(class_310 c, class_243 target) {
        float[] l = DemoServerOps.lookAngles(c.field_1724.method_33571(), target);
        c.field_1724.method_36456(l[0]);
        c.field_1724.method_36457(l[1]);
        c.field_1724.method_5847(l[0]);
        c.field_1724.field_5982 = l[0];
        c.field_1724.field_6004 = l[1];
    }

    /**
     * Chooses the side of block that a click from the eye should use, by casting a ray from the
     * eye to the block centre.
     */
    static class_2350 face(class_310 c, class_2338 block) {
        class_243 eye = c.field_1724.method_33571();
        class_3965 clip = c.field_1687.method_17742(new class_3959(eye, class_243.method_24953(block),
                class_3959.class_3960.field_17559, class_3959.class_242.field_1348, c.field_1724));
        // The side the ray hit is used only when the ray stopped on block itself. A hit on
        // anything else, or no hit at all, falls through to the estimate below.
        if (clip.method_17783() == class_239.class_240.field_1332 && clip.method_17777().equals(block)) return clip.method_17780();
        class_243 d = eye.method_1020(class_243.method_24953(block));
        // The fallback side comes from the vector running from the block centre to the eye, so a
        // click still gets a side when something blocks the view.
        return class_2350.method_10142(d.field_1352, d.field_1351, d.field_1350);
    }

    /** Hold attack on a block until it breaks or the timeout runs out, then let go; the ticks taken go to ticksOut. */
    static void mine(Supplier<class_2338> target, int timeout, int[] ticksOut) {
        // waited sits outside the step, so the count carries over from one run of the step to the
        // next. The step returns false to run again and true once it has finished.
        int[] waited = {0};
        DemoDirector.STEPS.add(c -> {
            class_2338 block = target.get();
            // The view turns only on the first run, so later runs keep attacking without
            // re-aiming.
            if (waited[0] == 0) aimNow(c, class_243.method_24953(block));
            // The count rises only while the block is still solid, because && skips the increment
            // once the block is air. With timeout 80, a block gone after 12 runs reports 12; a
            // block that never breaks fails the check on the 81st run and reports 81.
            if (!c.field_1687.method_8320(block).method_26215() && ++waited[0] <= timeout) {
                c.field_1761.method_2902(block, face(c, block));
                c.field_1724.method_6104(class_1268.field_5808);
                return false;
            }
            // The release runs both when the block broke and on timeout, so no attack is still
            // held when the next step starts.
            c.field_1761.method_2925();
            if (ticksOut != null) ticksOut[0] = waited[0];
            waited[0] = 0;
            return true;
        });
    }

    /**
     * Sends a single click on the chosen side with one swing, unlike the held attack of mine. The
     * hoe scene starts its harvest with it.
     */
    static void clickBlock(Supplier<class_2338> target) {
        DemoDirector.run(c -> {
            class_2338 block = target.get();
            aimNow(c, class_243.method_24953(block));
            c.field_1761.method_2910(block, face(c, block));
            c.field_1724.method_6104(class_1268.field_5808);
        });
    }

    /**
     * Scans every entity the client world lists and returns the one with id. It returns null when
     * the client does not track that entity, and strike then skips its attack.
     */
    static class_1297 clientEntity(class_310 c, UUID id) {
        for (class_1297 e : c.field_1687.method_18112()) if (e.method_5667().equals(id)) return e;
        return null;
    }

    /** One left-click (one swing animation) on a client-tracked entity, once the attack is fully charged. */
    static void strike(Supplier<UUID> target) {
        // The wait gives up after 60 ticks even if the charge never reaches 1.0, and the strike
        // then goes ahead anyway.
        DemoDirector.waitUntil(c -> c.field_1724.method_7261(0.5f) >= 1.0f, 60);
        DemoDirector.waitTicks(2);
        DemoDirector.run(c -> {
            // The target id is read when the step runs, so a supplier over the mob array sees the
            // id that an earlier server step stored there.
            class_1297 e = clientEntity(c, target.get());
            if (e != null) {
                // The view turns toward the entity's box just before the attack, so the swing
                // points at it even if it moved since the last aim.
                aimNow(c, e.method_5829().method_1005());
                c.field_1761.method_2918(c.field_1724, e);
                c.field_1724.method_6104(class_1268.field_5808);
            }
        });
        DemoDirector.waitTicks(2);
    }

    /**
     * Right-clicks with the main hand without targeting a block. The flux pickaxe echo and the
     * omegium sword blade both start from this call.
     */
    static void useItem() {
        DemoDirector.run(c -> c.field_1761.method_2919(c.field_1724, class_1268.field_5808));
    }

    /**
     * Aims at the point ToolChecks.top gives for the block, then sends a right-click on the
     * block's top face at that same point, so the view and the click agree.
     */
    static void useOnTop(Supplier<class_2338> pos) {
        DemoDirector.run(c -> {
            class_2338 block = pos.get();
            aimNow(c, ToolChecks.top(block));
            c.field_1761.method_2896(c.field_1724, class_1268.field_5808,
                    new class_3965(ToolChecks.top(block), class_2350.field_11036, block, false));
        });
    }

    /**
     * Sets the sneak key state on the client, then waits four ticks so the new stance applies
     * before the next mine.
     */
    static void sneak(boolean down) {
        DemoDirector.run(c -> c.field_1690.field_1832.method_23481(down));
        DemoDirector.waitTicks(4);
    }

    /**
     * The range, the teleports and every server check use this one world, the same world stand
     * teleports the player into.
     */
    static class_3218 world(MinecraftServer srv) {
        return srv.method_30002();
    }

    /**
     * An id that names no advancement yields false without reaching the progress lookup. Otherwise
     * the player's progress on that entry decides.
     */
    static boolean done(MinecraftServer srv, class_2960 id) {
        class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
        class_8779 entry = srv.method_3851().method_12896(id);
        return entry != null && p.method_14236().method_12882(entry).method_740();
    }

    /**
     * Reads the wear of the stack kept in STACKS, or -1 for an item that was never given an entry.
     */
    static int damage(class_1792 item) {
        class_1799 s = STACKS.get(item);
        return s == null ? -1 : s.method_7919();
    }

    /**
     * Terrain d'essai des outils, à l'écart de la scène de tir : filon, cabane, épicéa,
     * champ, argile, murs et minerais cachés.
     */
    static void buildRange(MinecraftServer srv, DemoServerOps.Scene scene, Map<String, Object> out) {
        class_3218 w = world(srv);
        // Horizontal direction from the shooter to the target. The y part is zeroed before
        // normalising, so a target above or below the shooter still gives a flat unit vector.
        class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
        // Quarter turn of line in the horizontal plane, where (x, 0, z) becomes (-z, 0, x). A line
        // of (1, 0, 0) gives a side of (0, 0, 1).
        class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
        // The spot sits 70 blocks against side and 30 blocks back along line from the shooter.
        // With the shooter at (0, 64, 0) and line (1, 0, 0), the spot is (-30, 64, -70).
        class_243 spot = scene.shooter().method_1020(side.method_1021(70.0)).method_1020(line.method_1021(30.0));
        class_243 ground = DemoServerOps.groundAt(srv, spot.field_1352, spot.field_1350);
        // origin takes the ground point found at that spot, so every later at and feet is measured
        // from the terrain surface there.
        origin = class_2338.method_49637(ground.field_1352, ground.field_1351, ground.field_1350);

        // The area around origin is loaded before any block is placed in it.
        DemoServerOps.loadArea(w, origin, 4);
        // Only the pad's count is added to placed, so the final report gives the pad size, not
        // every block set in this method.
        int placed = 0;
        // Plateforme du terrain, puis un massif de pierre pour le filon.
        placed += ToolChecks.pad(w, origin, -30, 32, -32, 36);
        // This stone mass spans x -22..-14, y 0..6 and z 8..10 from origin. The vein is grown
        // inside it, and the coal and lone searches below look only inside it.
        ToolChecks.fill(w, at(-22, 0, 8), at(-14, 6, 10), class_2246.field_10340.method_9564());

        // Filon de fer de 14 minerais, un charbon qui le touche et un fer isolé à l'écart.
        List<class_2338> vein = ToolChecks.vein(w, at(-18, 2, 8), 14, 7L);
        class_2338 coal = null;
        // Walks every face neighbour of every ore in list order and keeps the first one that is
        // stone and not part of the vein. The coal therefore touches the vein, and the voltium
        // check still expects it to survive the vein break.
        for (class_2338 ore : vein) for (class_2350 d : class_2350.values()) {
            class_2338 n = ore.method_10093(d);
            if (coal == null && !vein.contains(n) && w.method_8320(n).method_27852(class_2246.field_10340)) coal = n;
        }
        ToolChecks.set(w, coal, class_2246.field_10418.method_9564());
        class_2338 lone = null;
        // Looks through the stone mass for the first spot on the row z = origin + 8 that is at
        // least 2 from every ore on its largest axis difference, and at least 2 from the coal in x
        // or y. The coal test ignores z. For an ore at (x, y, z), the point (x + 1, y + 2, z)
        // counts as far, since max(1, 2, 0) = 2.
        for (class_2338 p : class_2338.method_10097(at(-22, 0, 8), at(-14, 6, 10))) {
            boolean far = vein.stream().allMatch(ore ->
                    Math.max(Math.abs(ore.method_10263() - p.method_10263()),
                            Math.max(Math.abs(ore.method_10264() - p.method_10264()), Math.abs(ore.method_10260() - p.method_10260()))) >= 2)
                    && Math.max(Math.abs(coal.method_10263() - p.method_10263()), Math.abs(coal.method_10264() - p.method_10264())) >= 2;
            if (lone == null && far && p.method_10260() == origin.method_10260() + 8) lone = p.method_10062();
        }
        ToolChecks.set(w, lone, class_2246.field_10212.method_9564());
        // vein, coal, lone, logs and leaves are the entries toolsTests reads back when it checks
        // what each tool broke.
        out.put("vein", vein);
        out.put("coal", coal);
        out.put("lone", lone);

        // Cabane de rondins sur deux niveaux, creuse au centre.
        for (int y = 0; y <= 1; y++) {
            // Two layers of 3 × 3 logs with the centre left empty give 8 per layer, 16 in all. The
            // axe check expects 15 left after one block breaks.
            for (class_2338 p : class_2338.method_10097(at(-8, y, 8), at(-6, y, 10))) {
                if (!p.equals(at(-7, y, 9))) ToolChecks.set(w, p, class_2246.field_10431.method_9564());
            }
        }

        // Épicéa géant à feuilles naturelles.
        int logs = ToolChecks.tree(w, at(0, 0, 24), ToolChecks.megaSpruce(), 11L);
        // logs is the count that tree reported placing. The felling check requires lastConduction
        // to equal it.
        out.put("logs", logs);
        // Leaves are counted over the same box that the felling check recounts, so the before and
        // after numbers compare directly.
        out.put("leaves", ToolChecks.naturalLeaves(w, at(-9, 0, 15), at(10, 40, 34)));

        // Champ de blé.
        out.put("field", ToolChecks.field(w, at(8, 0, 8), at(10, 0, 10)));

        // Gisement d'argile de 18 blocs, sous le sol.
        ToolChecks.fill(w, at(16, -2, 8), at(18, -1, 10), class_2246.field_10460.method_9564());
        // Mur de pierre avec obsidienne, coffre et minerai des abîmes.
        ToolChecks.fill(w, at(14, 0, 16), at(22, 4, 16), class_2246.field_10340.method_9564());
        // The 3 × 3 square around at(18, 2, 16) covers x 17..19 and y 1..3 of the stone wall. That
        // square includes this obsidian and the chest below it, which the omegium pickaxe must
        // spare, so 7 of its 9 cells are expected to clear.
        ToolChecks.set(w, at(19, 3, 16), class_2246.field_10540.method_9564());
        ToolChecks.set(w, at(17, 1, 16), class_2246.field_10034.method_9564());
        // This ore also lies inside that square, so the pickaxe is expected to take it along with
        // the stone.
        ToolChecks.set(w, at(17, 3, 16), class_2246.field_29027.method_9564());
        // Mur de 5 × 5 de planches.
        ToolChecks.fill(w, at(-22, 0, 16), at(-18, 4, 16), class_2246.field_10161.method_9564());
        // Rangée de pierre pour la résonance de la pioche de flux.
        ToolChecks.fill(w, at(-2, 0, -8), at(2, 1, -8), class_2246.field_10340.method_9564());
        // Massif de pierre garni de minerais cachés, pour l'écho de la pioche de flux.
        ToolChecks.fill(w, at(-4, 0, -20), at(4, 8, -12), class_2246.field_10340.method_9564());
        // Six ores are set inside the 9 × 9 × 9 stone mass at x -4..4, y 0..8, z -20..-12. The
        // echo check asks for at least six revealed, with at least one of each colour it counts.
        ToolChecks.set(w, at(0, 4, -16), class_2246.field_10442.method_9564());
        ToolChecks.set(w, at(-2, 2, -14), class_2246.field_10013.method_9564());
        ToolChecks.set(w, at(2, 6, -18), class_2246.field_10571.method_9564());
        ToolChecks.set(w, at(2, 2, -14), class_2246.field_10080.method_9564());
        ToolChecks.set(w, at(-2, 6, -18), ModBlocks.VOLTIUM_ORE.method_9564());
        ToolChecks.set(w, at(0, 1, -17), ModBlocks.FLUX_CRYSTAL_ORE.method_9564());
        ToolChecks.set(w, at(-8, -1, -2), class_2246.field_10382.method_9564());
        // Mur de pierre qui arrête la lame de l'épée d'omégium.
        ToolChecks.fill(w, at(-4, 0, -26), at(-4, 3, -22), class_2246.field_10340.method_9564());

        // The report shows the range origin and the placed counts, to help read the range checks
        // that follow.
        DemoDirector.report("T10 terrain d'essai des outils en " + origin.method_23854() + " : "
                + placed + " blocs posés, filon de " + vein.size() + " minerais de fer, épicéa de "
                + logs + " bûches et " + out.get("leaves") + " feuilles");
    }

    /** T10 : les quinze outils, leurs pouvoirs et leurs effets côté client. */
    static void toolsTests() {
        // Slots in before: 0 and 1 hold client effect counters, 9 the resonance level read from
        // the held stack, 10..19 the resonance after each of ten stone blocks, 20..25 echo counts,
        // and 26..28 chain, slash and blade counters.
        Map<String, Object> range = new HashMap<>();
        int[] before = new int[64];
        // Slots in spd: 0..2 are flux pickaxe speeds on stone, 3..7 the target's health before
        // each flux sword hit, and 8..12 the health each hit took away.
        float[] spd = new float[32];
        // Slots in mob: 0..4 are the arc chain dummies, 5 and 6 the flux sword target and its
        // neighbour, and 7..10 the blade dummies.
        UUID[] mob = new UUID[12];
        // Slots in flag: 0 is the flux pickaxe cooldown, 1 the shield raised, and 2 the omegium
        // sword cooldown.
        boolean[] flag = new boolean[16];
        // The config is read once here. Its resonance window sets a wait and its shatter damage
        // sets a check threshold.
        ToolsConfig cfg = ModTools.CONFIG.local();

        // ───── a. Les quinze outils : tableau et contrats ─────
        DemoDirector.server(srv -> {
            // bad gathers every mismatch, so one failing check lists all wrong tools at once.
            StringBuilder bad = new StringBuilder();
            // One row per series ordinal and one column per kind ordinal, so this table follows
            // the declaration order of both enums.
            double[][] expectedDamage = {{6.5, 4.5, 9.5, 5.0, 1.0}, {7.5, 5.5, 10.0, 6.0, 1.0}, {9.0, 7.0, 11.0, 7.5, 1.0}};
            // Expected durability, indexed by series ordinal like the rows above.
            int[] uses = {800, 1700, 3000};
            for (ToolSeries s : ToolSeries.values()) for (ToolKind k : ToolKind.values()) {
                class_1792 item = ModTools.get(s, k);
                double dmg = ToolChecks.attackDamage(item);
                // A 0.001 tolerance absorbs rounding in the summed attack value.
                if (Math.abs(dmg - expectedDamage[s.ordinal()][k.ordinal()]) > 0.001)
                    bad.append(" [").append(item).append(" dégâts ").append(dmg).append(']');
                if (new class_1799(item).method_7936() != uses[s.ordinal()])
                    bad.append(" [").append(item).append(" durabilité ")
                            .append(new class_1799(item).method_7936()).append(']');
                // The pattern test fails for any item that is not an ArsenalTool, and also when
                // its series or kind does not match the pair that ModTools.get was asked for.
                if (!(item instanceof ArsenalTool t) || t.series() != s || t.kind() != k)
                    bad.append(" [").append(item).append(" type]");
                // The component must be present exactly when the series is OMEGIUM. Its absence on
                // omegium, or its presence on any other series, both count as a mismatch.
                if (new class_1799(item).method_57826(class_9334.field_50076) != (s == ToolSeries.OMEGIUM))
                    bad.append(" [").append(item).append(" résistance au feu]");
            }
            DemoDirector.check("T10 quinze outils : dégâts (épée 6,5 / 7,5 / 9), durabilité 800 / 1 700"
                            + " / 3 000, omégium insensible au feu",
                    bad.isEmpty(), bad.toString());

            class_1799 vp = new class_1799(ModTools.VOLTIUM_PICKAXE);
            class_1799 fp = new class_1799(ModTools.FLUX_PICKAXE);
            class_1799 op = new class_1799(ModTools.OMEGIUM_PICKAXE);
            class_2680 stone = class_2246.field_10340.method_9564();
            // levels holds only if each pickaxe can harvest the blocks it should and cannot
            // harvest the ones above its level. The speeds on stone are shown in the detail text
            // only.
            boolean levels = vp.method_7951(class_2246.field_10442.method_9564())
                    && vp.method_7951(ModBlocks.FLUX_CRYSTAL_ORE.method_9564())
                    && !vp.method_7951(class_2246.field_10540.method_9564())
                    && !vp.method_7951(ModBlocks.OMEGIUM_ORE.method_9564())
                    && fp.method_7951(class_2246.field_10540.method_9564())
                    && fp.method_7951(ModBlocks.OMEGIUM_ORE.method_9564())
                    && op.method_7951(class_2246.field_22109.method_9564());
            DemoDirector.check("T10 niveaux de récolte : voltium = fer (diamant, flux ; pas d'obsidienne"
                            + " ni d'omégium), flux = diamant, omégium = netherite", levels,
                    String.format("vitesses sur la pierre : %.1f / %.1f / %.1f",
                            vp.method_7924(stone), fp.method_7924(stone),
                            op.method_7924(stone)));
            // The exact == comparisons hold because 9.0, 8.5 and 10.0 are exactly representable as
            // floats.
            DemoDirector.check("T10 vitesses de minage 9 / 8,5 / 10 (fer 6, diamant 8, netherite 9)",
                    vp.method_7924(stone) == 9.0f && fp.method_7924(stone) == 8.5f
                            && op.method_7924(stone) == 10.0f, "");

            // Each counter adds one per series and kind pair that passes, so the check below needs
            // 15 of 15 for all three.
            int ench = 0, tags = 0, repair = 0;
            for (ToolSeries s : ToolSeries.values()) for (ToolKind k : ToolKind.values()) {
                class_1792 item = ModTools.get(s, k);
                ench += ToolChecks.enchantable(srv, item, k) ? 1 : 0;
                tags += ToolChecks.inVanillaTag(item, k) ? 1 : 0;
                repair += item.method_7878(new class_1799(item), new class_1799(s.repairItem())) ? 1 : 0;
            }
            DemoDirector.check("T10 enchantables (Efficacité ou Tranchant, Solidité, Raccommodage),"
                            + " rangés dans les tags vanilla, réparables à l'enclume",
                    ench == 15 && tags == 15 && repair == 15, ench + " / " + tags + " / " + repair);

            int ok = 0;
            StringBuilder wrong = new StringBuilder();
            for (ToolSeries s : ToolSeries.values()) for (ToolKind k : ToolKind.values()) {
                // Crafts the grid that ToolChecks gives for each pair and compares the result's
                // item with the expected tool. wrong records what came out instead.
                class_1799 result = MaterialChecks.craft(srv, ToolChecks.grid(s, k));
                if (result.method_31574(ModTools.get(s, k))) ok++;
                else wrong.append(" [").append(s.id()).append(' ').append(k.id()).append(" → ")
                        .append(result.method_7909()).append(']');
            }
            // Recipe unlocking is checked only by the presence of these two advancement entries on
            // the server.
            boolean unlock = srv.method_3851().method_12896(OmegaArsenal.id("recipes/tools/omegium_pickaxe")) != null
                    && srv.method_3851().method_12896(OmegaArsenal.id("recipes/combat/flux_sword")) != null;
            DemoDirector.check("T10 recettes : manche en bâton (voltium), en voltium (flux), en cristal"
                            + " de flux (omégium) ; déblocage", ok == 15 && unlock, ok + "/15" + wrong);
        });

        // ───── terrain d'essai, arsenal complet, statistiques remises à zéro ─────
        DemoDirector.server(srv -> {
            // The range is built first, so origin is set before any later step reads at or feet.
            buildRange(srv, DemoDirector.scene, range);
            var p = DemoServerOps.player(srv, DemoDirector.playerId());
            p.method_7336(class_1934.field_9215);
            p.method_6092(new class_1293(class_1294.field_5907, 18000, 4, false, false));
            p.method_6092(new class_1293(class_1294.field_5922, 18000, 0, false, false));
            // The inventory is emptied before the tools go in, so earlier scenes leave nothing in
            // the slots used here.
            p.method_31548().method_5448();
            // Clearing before the refill drops any stacks hold created earlier, so wear checks
            // such as damage == vein.size() start from unworn tools.
            STACKS.clear();
            for (class_1792 item : ModTools.all()) STACKS.put(item, new class_1799(item));
            int slot = 9;
            // Tools go into slots from 9 upward, leaving slot 0 free for hold to fill.
            for (class_1792 item : ModTools.all()) p.method_31548().method_5447(slot++, STACKS.get(item));
            p.method_31548().method_5447(35, new class_1799(class_1802.field_8317, 32));
            // Resets the power counters so the lastX and total values read by the checks count
            // only this scene.
            ToolStats.reset();
        });
        // Twenty ticks pass before the advancement check, which the check text ties to having the
        // tools in hand.
        DemoDirector.waitTicks(20);
        DemoDirector.server(srv -> DemoDirector.check("T10 progrès « Sous tension »,"
                        + " « Cristal chantant », « Amplitude oméga » (outils en main)",
                done(srv, OmegaArsenal.id("voltium_tools")) && done(srv, OmegaArsenal.id("flux_tools"))
                        && done(srv, OmegaArsenal.id("omegium_tools")), ""));

        // ───── b. Récolte au minage ─────
        hold(ModTools.VOLTIUM_PICKAXE);
        // The player stands five blocks from the vein start and looks at the ore at at(-18, 2, 8).
        stand(() -> feet(-18, 5), () -> class_243.method_24953(at(-18, 2, 8)));
        // The arc counter is sampled before the break, so the later check counts only the arcs
        // this vein produced.
        DemoDirector.run(c -> before[0] = ClientToolFx.arcs);
        mine(() -> at(-18, 2, 8), 80, null);
        // The vein breaks over several ticks as a tool job, so the check waits until no job is
        // active, for at most 120 ticks.
        DemoDirector.waitUntil(c -> ToolJobs.active() == 0, 120);
        DemoDirector.waitTicks(10);
        DemoDirector.server(srv -> {
            @SuppressWarnings("unchecked")
            var vein = (List<class_2338>) range.get("vein");
            class_3218 w = world(srv);
            int left = 0;
            // left counts vein positions that still hold an ore, so 0 means every listed ore was
            // broken.
            for (class_2338 p : vein) if (ToolChecks.isOre(w.method_8320(p))) left++;
            boolean coal = w.method_8320((class_2338) range.get("coal")).method_27852(class_2246.field_10418);
            boolean lone = w.method_8320((class_2338) range.get("lone")).method_27852(class_2246.field_10212);
            // lastConduction must equal the vein size, so the tool broke exactly the vein and not
            // the coal or the lone ore.
            DemoDirector.check("T10 voltium, pioche : le filon entier tombe d'un coup (fer et fer des"
                            + " abîmes), le charbon et le fer isolé restent",
                    left == 0 && coal && lone && ToolStats.lastConduction == vein.size(),
                    String.format("%d/%d minerais cassés, charbon %s, fer isolé %s, usure %d",
                            vein.size() - left, vein.size(), coal, lone, damage(ModTools.VOLTIUM_PICKAXE)));
            // One point of wear per block means the wear equals the vein size, since the pickaxe
            // stack is fresh from the reset.
            DemoDirector.check("T10 voltium : un point d'usure par bloc",
                    damage(ModTools.VOLTIUM_PICKAXE) == vein.size(), "");
        });
        // Compares the client arc counter with its value before the break, and also requires the
        // arc sound in the sound log.
        DemoDirector.run(c -> DemoDirector.check("T10 voltium : arcs électriques reçus par le client,"
                        + " son de l'arc",
                ClientToolFx.arcs > before[0]
                        && DemoDirector.SOUND_LOG.heard("omega_arsenal:tool.voltium.arc") > 0,
                (ClientToolFx.arcs - before[0]) + " paquets d'arcs"));

        // Hache voltium : une cabane de rondins sans feuilles autour, un seul bloc abattu.
        hold(ModTools.VOLTIUM_AXE);
        // The axe hits a bottom log of the cabin. With no leaves around, the cabin must not count
        // as a tree.
        stand(() -> feet(-7, 5), () -> class_243.method_24953(at(-7, 0, 8)));
        mine(() -> at(-7, 0, 8), 80, null);
        DemoDirector.waitTicks(20);
        DemoDirector.server(srv -> {
            int logs = ToolChecks.count(world(srv), at(-8, 0, 8), at(-6, 1, 10),
                    s -> s.method_26164(class_3481.field_15475));
            // One broken log out of 16 leaves 15, and lastConduction must show a single block.
            DemoDirector.check("T10 voltium, hache : une cabane de rondins sans feuilles n'est pas"
                            + " abattue (un seul bloc)", logs == 15 && ToolStats.lastConduction == 1,
                    logs + " rondins restants sur 16");
        });

        // ───── b′. L'épicéa tombe entier, feuilles et butin ─────
        stand(() -> feet(0, 21), () -> class_243.method_24953(at(0, 0, 24)));
        // The tick probe restarts here, so tickReport measures the felling alone.
        DemoDirector.server(srv -> DemoServerOps.resetTickProbe());
        mine(() -> at(0, 0, 24), 80, null);
        // A whole tree breaks over many ticks, so the job wait allows up to 400.
        DemoDirector.waitUntil(c -> ToolJobs.active() == 0, 400);
        DemoDirector.waitTicks(10);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            int logs = ToolChecks.count(w, at(-9, 0, 15), at(10, 40, 34), s -> s.method_26164(class_3481.field_15475));
            int leaves = ToolChecks.naturalLeaves(w, at(-9, 0, 15), at(10, 40, 34));
            int logsBefore = (Integer) range.get("logs");
            int leavesBefore = (Integer) range.get("leaves");
            // Integer division sets the leaf bound: with 350 leaves before, fewer than 35 may
            // remain, and lastLeaves must also be above 30.
            DemoDirector.check("T10 voltium, hache : l'épicéa entier est abattu d'un coup, ses"
                            + " feuilles tombent (avec leur butin)",
                    logs == 0 && ToolStats.lastConduction == logsBefore
                            && leaves < leavesBefore / 10 && ToolStats.lastLeaves > 30,
                    String.format("%d bûches abattues sur %d, %d feuilles tombées (%d restantes sur %d),"
                            + " %s", ToolStats.lastConduction, logsBefore, ToolStats.lastLeaves,
                            leaves, leavesBefore, DemoServerOps.tickReport()));
            DemoDirector.check("T10 progrès « Bûcheron électrique » (arbre de 32 bûches et plus)",
                    done(srv, ModAdvancements.ELECTRIC_LUMBERJACK), logsBefore + " bûches");
        });

        // ───── e. Houe : le champ de 24 blés moissonné et replanté d'un coup ─────
        hold(ModTools.VOLTIUM_HOE);
        stand(() -> feet(10, 5), () -> class_243.method_24953(at(8, 0, 8)));
        // The whole harvest starts from one click on the corner crop.
        clickBlock(() -> at(8, 0, 8));
        DemoDirector.waitUntil(c -> ToolJobs.active() == 0, 120);
        DemoDirector.waitTicks(6);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            int young = 0;
            StringBuilder other = new StringBuilder();
            // Walks the 5 × 5 patch from at(8, 0, 8) to at(12, 0, 12). The green plant at at(10,
            // 0, 10) is left out, so 24 cells remain.
            for (class_2338 p : class_2338.method_10097(at(8, 0, 8), at(12, 0, 12))) {
                class_2680 s = w.method_8320(p);
                // A wheat cell whose method_9829 value is at most 2 counts as a young replant.
                if (s.method_27852(class_2246.field_10293) && ((class_2302) class_2246.field_10293).method_9829(s) <= 2
                        && !p.equals(at(10, 0, 10))) { young++; continue; }
                // Any other cell is listed with its position relative to origin, so a failure
                // shows which spot is wrong.
                if (!p.equals(at(10, 0, 10))) other.append(' ').append(p.method_10059(origin).method_23854())
                        .append('=').append(s);
            }
            // The green plant in the middle must keep a method_9829 value from 3 to 6, so it was
            // neither harvested nor replanted.
            class_2680 green = w.method_8320(at(10, 0, 10));
            // Counts the dropped wheat items near the field. The number appears only in the detail
            // text.
            int drops = w.method_8390(class_1542.class, new class_238(at(6, -1, 6)).method_1014(8.0),
                    e -> e.method_6983().method_31574(class_1802.field_8861)).stream()
                    .mapToInt(e -> e.method_6983().method_7947()).sum();
            DemoDirector.check("T10 voltium, houe : les 24 blés mûrs récoltés et replantés d'un coup,"
                            + " le plant vert intact", ToolStats.lastHarvest == 24
                            && ToolStats.lastReplanted == 24 && young == 24
                            && green.method_27852(class_2246.field_10293) && ((class_2302) class_2246.field_10293).method_9829(green) >= 3
                            && ((class_2302) class_2246.field_10293).method_9829(green) < 7,
                    String.format("%d récoltés, %d replantés, %d jeunes pousses, plant vert âge %s,"
                                    + " %d blés au sol%s", ToolStats.lastHarvest, ToolStats.lastReplanted,
                            young, green.method_27852(class_2246.field_10293) ? ((class_2302) class_2246.field_10293).method_9829(green) : -1,
                            drops, other));
        });

        // ───── d. Pelle : le gisement d'argile ─────
        hold(ModTools.VOLTIUM_SHOVEL);
        // The view is aimed at the top of the clay block one layer below the surface.
        stand(() -> feet(17, 6), () -> ToolChecks.top(at(17, -1, 8)));
        mine(() -> at(17, -1, 8), 40, null);
        DemoDirector.waitUntil(c -> ToolJobs.active() == 0, 120);
        DemoDirector.waitTicks(6);
        DemoDirector.server(srv -> {
            // The count box is one block wider than the deposit on every side. The deposit spans x
            // 16..18, y -2..-1 and z 8..10, which is 3 × 2 × 3 = 18 blocks.
            int clay = ToolChecks.count(world(srv), at(15, -3, 7), at(19, 0, 11),
                    s -> s.method_27852(class_2246.field_10460));
            DemoDirector.check("T10 voltium, pelle : le gisement d'argile entier (18 blocs)",
                    clay == 0 && ToolStats.lastConduction == 18, (18 - clay) + " blocs d'argile cassés");
        });

        // ───── c. Omégium, pioche : 3 × 3 ─────
        hold(ModTools.OMEGIUM_PICKAXE);
        // The player faces the middle of the stone wall at z 16.
        stand(() -> feet(18, 13), () -> class_243.method_24953(at(18, 2, 16)));
        // The area counter is sampled so the client check below counts only this swing.
        DemoDirector.run(c -> before[1] = ClientToolFx.areas);
        mine(() -> at(18, 2, 16), 60, null);
        DemoDirector.waitUntil(c -> ToolJobs.active() == 0, 40);
        DemoDirector.waitTicks(6);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            // Empty cells inside the 3 × 3 square around the aimed block.
            int air = ToolChecks.count(w, at(17, 1, 16), at(19, 3, 16),
                    class_4970.class_4971::method_26215);
            boolean obsidian = w.method_8320(at(19, 3, 16)).method_27852(class_2246.field_10540);
            boolean chest = w.method_8320(at(17, 1, 16)).method_27852(class_2246.field_10034);
            // Empty cells in the whole wall minus those in the square. Any value above 0 means the
            // tool reached outside the square.
            int outside = ToolChecks.count(w, at(14, 0, 16), at(22, 4, 16),
                    class_4970.class_4971::method_26215) - air;
            // Seven of the nine cells clear, with the obsidian and the chest kept. lastArea must
            // be 6, which is those seven minus the aimed block itself.
            DemoDirector.check("T10 omégium, pioche : 3 × 3 dans le plan de la face (minerai des abîmes"
                            + " compris), obsidienne et coffre intacts",
                    air == 7 && obsidian && chest && outside == 0 && ToolStats.lastArea == 6,
                    String.format("%d blocs vidés dans le carré, obsidienne %s, coffre %s, %d hors du carré",
                            air, obsidian, chest, outside));
        });
        DemoDirector.run(c -> DemoDirector.check("T10 omégium : onde reçue par le client, son du coup",
                ClientToolFx.areas > before[1]
                        && DemoDirector.SOUND_LOG.heard("omega_arsenal:tool.omegium.slam") > 0, ""));

        // Omégium, pioche accroupi : un seul bloc.
        sneak(true);
        // at(21, 2, 16) lies outside the earlier square, so all four of its wall neighbours are
        // still stone and would show any spread.
        mine(() -> at(21, 2, 16), 60, null);
        DemoDirector.waitTicks(8);
        sneak(false);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            // Only the aimed block may be air; its four neighbours in the wall plane must stay
            // solid.
            boolean single = w.method_8320(at(21, 2, 16)).method_26215()
                    && !w.method_8320(at(20, 2, 16)).method_26215()
                    && !w.method_8320(at(22, 2, 16)).method_26215()
                    && !w.method_8320(at(21, 1, 16)).method_26215()
                    && !w.method_8320(at(21, 3, 16)).method_26215();
            DemoDirector.check("T10 omégium : accroupi, un seul bloc", single, "");
        });

        // ───── c. Omégium, hache : 3 × 3 de planches ─────
        hold(ModTools.OMEGIUM_AXE);
        stand(() -> feet(-20, 13), () -> class_243.method_24953(at(-20, 2, 16)));
        // The axe aims at the middle of the 5 × 5 plank wall.
        mine(() -> at(-20, 2, 16), 60, null);
        DemoDirector.waitUntil(c -> ToolJobs.active() == 0, 40);
        DemoDirector.waitTicks(6);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            int air = ToolChecks.count(w, at(-21, 1, 16), at(-19, 3, 16),
                    class_4970.class_4971::method_26215);
            // The wall starts at 25 planks, so a 3 × 3 break leaves 16.
            int planks = ToolChecks.count(w, at(-22, 0, 16), at(-18, 4, 16), s -> s.method_27852(class_2246.field_10161));
            DemoDirector.check("T10 omégium, hache : 3 × 3 de planches", air == 9 && planks == 16,
                    air + " vidés, " + planks + " planches restantes sur 25");
        });

        // ───── c. Omégium, pelle : 3 × 3 dans le sol ─────
        hold(ModTools.OMEGIUM_SHOVEL);
        stand(() -> feet(-12, -3), () -> ToolChecks.top(at(-12, -1, -2)));
        // Targets the ground block one level below the pad, so the 3 × 3 is laid out in the ground
        // plane.
        mine(() -> at(-12, -1, -2), 40, null);
        DemoDirector.waitUntil(c -> ToolJobs.active() == 0, 40);
        DemoDirector.waitTicks(6);
        DemoDirector.server(srv -> {
            // The square at y -1 spans x -13..-11 and z -3..-1 around the aimed block.
            int air = ToolChecks.count(world(srv), at(-13, -1, -3), at(-11, -1, -1),
                    class_4970.class_4971::method_26215);
            DemoDirector.check("T10 omégium, pelle : 3 × 3 dans le sol (face du dessus)", air == 9,
                    air + " blocs d'herbe vidés");
        });

        // ───── c. Omégium, houe : labour 3 × 3 ─────
        hold(ModTools.OMEGIUM_HOE);
        stand(() -> feet(-6, -3), () -> ToolChecks.top(at(-6, -1, -2)));
        // useOnTop sends a right-click on the block's top face, not an attack.
        useOnTop(() -> at(-6, -1, -2)); // le labour part du clic droit sur le dessus du bloc
        // Tilling is checked after three ticks, with no tool job wait.
        DemoDirector.waitTicks(3);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            int farmland = ToolChecks.count(w, at(-7, -1, -3), at(-5, -1, -1), s -> s.method_27852(class_2246.field_10362));
            StringBuilder other = new StringBuilder();
            // Lists any cell in the square that is not farmland, so a failure shows which ones
            // stayed.
            for (class_2338 p : class_2338.method_10097(at(-7, -1, -3), at(-5, -1, -1)))
                if (!w.method_8320(p).method_27852(class_2246.field_10362))
                    other.append(' ').append(p.method_10059(origin).method_23854()).append('=')
                            .append(w.method_8320(p).method_26204());
            // All nine cells must be farmland, and lastTill must be 8, the cells around the aimed
            // block.
            DemoDirector.check("T10 omégium, houe : labour 3 × 3", farmland == 9 && ToolStats.lastTill == 8,
                    farmland + " terres labourées (" + ToolStats.lastTill + " autour du bloc visé)" + other);
        });
        DemoDirector.run(c -> DemoDirector.check("T10 omégium : poussière du labour reçue par le client",
                ClientToolFx.tills > 0, ""));

        // ───── Flux, pioche : la résonance ─────
        hold(ModTools.FLUX_PICKAXE);
        // The player stands in front of the ten-block stone row at z -8.
        stand(() -> feet(0, -5), () -> class_243.method_24953(at(0, 0, -8)));
        // Dix blocs de pierre cassés à la suite : temps de minage et niveau de résonance de chacun.
        int[][] dur = new int[10][1];
        // order fills the row from the middle outward. Block i has x = order[i % 5], y 1 for the
        // first five and 0 for the rest: i = 6 gives at(-1, 0, -8).
        int[] order = {0, -1, 1, -2, 2};
        for (int i = 0; i < 10; i++) {
            class_2338 rel = new class_2338(order[i % 5], i < 5 ? 1 : 0, -8);
            // Each iteration needs its own effectively final copy of i, since the lambdas only use
            // it when their step runs.
            int k = i;
            // dur[k] is a one-slot array that mine fills with the ticks block k took.
            mine(() -> at(rel.method_10263(), rel.method_10264(), rel.method_10260()), 60, dur[k]);
            DemoDirector.waitTicks(3);
            // Records the resonance level after each block, three ticks after that block broke.
            DemoDirector.run(c -> before[10 + k] = ToolStats.lastResonance);
        }
        DemoDirector.run(c -> {
            class_1799 held = c.field_1724.method_6047();
            spd[0] = held.method_7924(class_2246.field_10340.method_9564());
            ResonanceData data = held.method_57824(ModComponents.RESONANCE);
            // A stack without the resonance component counts as level 0.
            before[9] = data != null ? data.level() : 0;
        });
        // Vitesse côté serveur, à comparer avec celle du client.
        DemoDirector.server(srv -> {
            class_1799 held = DemoServerOps.player(srv, DemoDirector.playerId()).method_6047();
            // The same speed, read from the server's copy of the held stack, so the check can
            // compare both sides.
            spd[1] = held.method_7924(class_2246.field_10340.method_9564());
        });
        // Waits past the resonance window so the resonance has had time to drop before the client
        // speed is read again.
        DemoDirector.waitTicks(cfg.fluxResonanceWindowTicks() + 15);
        DemoDirector.run(c -> spd[2] = c.field_1724.method_6047()
                .method_7924(class_2246.field_10340.method_9564()));
        DemoDirector.server(srv -> {
            StringBuilder levels = new StringBuilder();
            for (int i = 0; i < 10; i++) levels.append(i == 0 ? "" : " ").append(before[10 + i]);
            // Level 1 after the first block and 2 after the second, then 8 after the eighth and
            // still 8 after the tenth, so the level stops at 8.
            DemoDirector.check("T10 flux : la résonance monte d'un niveau par bloc cassé à la suite"
                            + " (8 au plus)", before[10] == 1 && before[11] == 2 && before[17] == 8
                            && before[19] == 8, "niveaux " + levels);
            // At full resonance the speed on stone is 17, twice the base 8.5. The tenth block must
            // also take fewer ticks than the first.
            DemoDirector.check("T10 flux : au maximum, deux fois plus vite (même vitesse côté client"
                            + " et serveur), puis la résonance retombe",
                    Math.abs(spd[0] - 17.0f) < 0.01f && Math.abs(spd[1] - 17.0f) < 0.01f
                            && Math.abs(spd[2] - 8.5f) < 0.01f && dur[9][0] < dur[0][0],
                    String.format("vitesse %.1f (client) / %.1f (serveur), %.1f après l'arrêt ;"
                                    + " 1er bloc %d ticks, 10e bloc %d ticks",
                            spd[0], spd[1], spd[2], dur[0][0], dur[9][0]));
        });
        // Each of the ten breaks should give a chime and a ring, hence the bound of 10.
        DemoDirector.run(c -> DemoDirector.check("T10 flux : carillon de résonance entendu,"
                        + " anneaux reçus", DemoDirector.SOUND_LOG.heard("omega_arsenal:tool.flux.resonance") >= 10
                        && ClientToolFx.resonances >= 10, ClientToolFx.resonances + " anneaux"));

        // ───── Flux, pioche : l'écho ─────
        // Vue plongeante sur le massif aux minerais cachés.
        stand(() -> feet(0, -9), () -> class_243.method_24953(at(0, 14, -16)));
        DemoDirector.server(srv -> DemoServerOps.resetTickProbe());
        DemoDirector.run(c -> {
            // The echo counter is sampled and FPS sampling starts. minFps restarts from
            // Integer.MAX_VALUE so the first sample sets the minimum.
            before[20] = ClientToolFx.echoes;
            DemoDirector.sampleFps = true;
            DemoDirector.minFps = Integer.MAX_VALUE;
        });
        useItem();
        // Waits at most 40 ticks for the client to register the new echo, then 32 more ticks
        // before the drawing is checked.
        DemoDirector.waitUntil(c -> ClientToolFx.echoes > before[20], 40);
        DemoDirector.waitTicks(32);
        DemoDirector.run(c -> {
            EchoVfx e = ClientToolFx.lastEcho;
            // Every revealed ore must still be drawn, at least one must be drawn, and the last
            // alpha must stay above 0.3.
            DemoDirector.check("T10 flux : 1,5 s après l'onde, les minerais révélés sont toujours"
                            + " dessinés à travers la roche",
                    e != null && e.lastDrawn == e.revealed() && e.lastDrawn > 0 && e.lastAlpha > 0.3f,
                    e == null ? "aucun écho" : String.format("%d/%d dessinés, alpha %.2f",
                            e.lastDrawn, e.revealed(), e.lastAlpha));
            DemoDirector.screenshot("outils_echo");
        });
        // Minerais révélés par couleur, recharge de la pioche et FPS minimal pendant l'écho.
        DemoDirector.run(c -> {
            EchoVfx e = ClientToolFx.lastEcho;
            // A missing echo counts as zero for every colour, so the check fails without throwing.
            before[21] = e != null ? e.revealed() : 0;
            before[22] = e != null ? e.revealed(0x5CF2E6) : 0;  // diamant
            before[23] = e != null ? e.revealed(0x3DE8FF) : 0;  // voltium
            before[24] = e != null ? e.revealed(0xC07BFF) : 0;  // cristal de flux
            before[25] = e != null ? e.revealed(0x2CF07A) : 0;  // émeraude
            // Reads whether the client shows the flux pickaxe on cooldown right after the echo.
            flag[0] = c.field_1724.method_7357().method_7904(ModTools.FLUX_PICKAXE);
            DemoDirector.sampleFps = false;
            // At least six ores in all and at least one of each of the four colours.
            DemoDirector.check("T10 flux, pioche (clic droit) : l'écho révèle les minerais cachés dans"
                            + " la roche, chacun à sa couleur",
                    before[21] >= 6 && before[22] >= 1 && before[23] >= 1 && before[24] >= 1
                            && before[25] >= 1,
                    String.format("%d minerais révélés (diamant %d, voltium %d, flux %d, émeraude %d),"
                            + " FPS min %d", before[21], before[22], before[23], before[24], before[25],
                            DemoDirector.minFps));
        });
        useItem(); // relancer pendant la recharge : rien
        DemoDirector.waitTicks(6);
        // Wear 13 is the ten stone blocks plus 3 for the echo. The refused second click must leave
        // both the echo count and the wear unchanged.
        DemoDirector.server(srv -> DemoDirector.check("T10 flux : écho en recharge, un second clic ne"
                        + " relance rien ; usure de 3", flag[0] && ToolStats.echoes == 1
                        && damage(ModTools.FLUX_PICKAXE) == 13,
                String.format("échos %d, usure %d, %s", ToolStats.echoes,
                        damage(ModTools.FLUX_PICKAXE), DemoServerOps.tickReport())));
        DemoDirector.run(c -> DemoDirector.check("T10 flux : son de l'écho",
                DemoDirector.SOUND_LOG.heard("omega_arsenal:tool.flux.echo") > 0, ""));

        // ───── f. Voltium, épée : la chaîne d'arc ─────
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            // The target stands three blocks in front of the player. The three jump dummies sit
            // within a few blocks of it, and the last one is 12 blocks along x from the target.
            mob[0] = ToolChecks.dummy(w, feet(14, -6), 200, "Cible");
            mob[1] = ToolChecks.dummy(w, feet(17, -8), 200, "Saut 1");
            mob[2] = ToolChecks.dummy(w, feet(12, -10), 200, "Saut 2");
            mob[3] = ToolChecks.dummy(w, feet(16, -12), 200, "Saut 3");
            mob[4] = ToolChecks.dummy(w, feet(26, -6), 200, "Trop loin");
        });
        hold(ModTools.VOLTIUM_SWORD);
        // The look point is one block above the target's feet.
        stand(() -> feet(14, -3), () -> feet(14, -6).method_1031(0, 1, 0));
        DemoDirector.waitTicks(10); // la visée se pose avant le premier coup
        // The chain counter is sampled so the client check counts only this strike.
        DemoDirector.run(c -> before[26] = ClientToolFx.chains);
        strike(() -> mob[0]);
        DemoDirector.waitTicks(10);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            float[] lost = new float[5];
            // Each dummy starts at 200, so 200 minus the current health is the damage it took.
            for (int i = 0; i < 5; i++) lost[i] = 200 - ToolChecks.health(w, mob[i]);
            // The target must take more than 6, each jump more than 1 or 2, and the far dummy
            // nothing, with lastChain equal to 3.
            DemoDirector.check("T10 voltium, épée : un coup à pleine puissance, l'arc frappe trois"
                            + " ennemis proches (pas celui à 10 blocs)",
                    lost[0] > 6 && lost[1] > 2 && lost[2] > 1 && lost[3] > 1 && lost[4] == 0
                            && ToolStats.lastChain == 3,
                    String.format("dégâts : cible %.1f, sauts %.1f / %.1f / %.1f, lointain %.1f",
                            lost[0], lost[1], lost[3], lost[2], lost[4]));
        });
        DemoDirector.run(c -> DemoDirector.check("T10 voltium, épée : arc reçu par le client",
                ClientToolFx.chains > before[26], ""));

        // ───── h. Flux, épée : le compteur et le cinquième coup ─────
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            // Both dummies have 400 health, so five hits and the shatter do not kill them. The
            // neighbour stands 1.6 blocks from the target.
            mob[5] = ToolChecks.dummy(w, feet(24, 4), 400, "Résonance");
            mob[6] = ToolChecks.dummy(w, feet(25.6, 4), 400, "Voisin");
        });
        hold(ModTools.FLUX_SWORD);
        stand(() -> feet(24, 7), () -> feet(24, 4).method_1031(0, 1, 0));
        // Cinq coups à la suite ; le serveur mesure la vie perdue à chaque coup.
        DemoDirector.waitTicks(10);
        for (int i = 0; i < 5; i++) {
            int k = i;
            // The health just before each hit is stored, so each strike's damage is measured on
            // its own.
            DemoDirector.server(srv -> spd[3 + k] = ToolChecks.health(world(srv), mob[5]));
            strike(() -> mob[5]);
            DemoDirector.waitTicks(3);
            // The damage of hit k is the stored health minus the health three ticks after the
            // strike.
            DemoDirector.server(srv -> spd[8 + k] = spd[3 + k] - ToolChecks.health(world(srv), mob[5]));
        }
        DemoDirector.waitTicks(5);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            // The neighbour is never struck directly, so any health it lost comes from the
            // shatter.
            float neighbour = 400 - ToolChecks.health(w, mob[6]);
            // The fourth hit must exceed 1.25 times the first: with a first hit of 8, the fourth
            // must do more than 10. The second and third must also rise in turn.
            DemoDirector.check("T10 flux, épée : chaque coup à la suite frappe plus fort (+10 % par"
                            + " niveau)",
                    spd[11] > spd[8] * 1.25f && spd[9] > spd[8] && spd[10] > spd[9],
                    String.format("dégâts des coups : %.2f, %.2f, %.2f, %.2f, %.2f (le 5e avec l'éclat)",
                            spd[8], spd[9], spd[10], spd[11], spd[12]));
            // Exactly one shatter, hitting both dummies. The neighbour's loss may fall at most 0.5
            // below the configured shatter damage.
            DemoDirector.check("T10 flux, épée : au cinquième coup le cristal éclate et touche aussi"
                            + " le voisin", ToolStats.shatters == 1
                            && neighbour >= cfg.fluxShatterDamage - 0.5 && ToolStats.lastShatterHits == 2,
                    String.format("voisin : %.1f dégâts", neighbour));
        });
        DemoDirector.run(c -> DemoDirector.check("T10 flux, épée : éclat reçu par le client,"
                        + " son du cristal qui éclate",
                ClientToolFx.shatters > 0 && DemoDirector.SOUND_LOG.heard("omega_arsenal:tool.flux.shatter") > 0, ""));

        // ───── g. Omégium, épée : la lame, le mur et la recharge ─────
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            // The dummies stand 4, 8 and 12 blocks in front of the player at x -20, and one more
            // at x -1 lies past the wall at x -4.
            mob[7] = ToolChecks.dummy(w, feet(-16, -24), 200, "Lame 4");
            mob[8] = ToolChecks.dummy(w, feet(-12, -24), 200, "Lame 8");
            mob[9] = ToolChecks.dummy(w, feet(-8, -24), 200, "Lame 12");
            mob[10] = ToolChecks.dummy(w, feet(-1, -24), 200, "Derrière le mur"); // au-delà du mur
            // The wall is filled again here, so it stands in the blade's path whatever earlier
            // scenes did to that spot.
            ToolChecks.fill(w, at(-4, 0, -26), at(-4, 3, -22), class_2246.field_10340.method_9564());
        });
        hold(ModTools.OMEGIUM_SWORD);
        // The aim points at the farthest front dummy, 1.2 blocks above its feet.
        stand(() -> feet(-20, -24), () -> feet(-8, -24).method_1031(0, 1.2, 0));
        DemoDirector.waitTicks(10);
        DemoDirector.run(c -> before[27] = ClientToolFx.slashes);
        useItem();
        DemoDirector.waitTicks(4);
        // Checks the cooldown four ticks after the blade, while it must still be running.
        DemoDirector.run(c -> flag[2] = c.field_1724.method_7357()
                .method_7904(ModTools.OMEGIUM_SWORD));
        DemoDirector.waitTicks(26);
        DemoDirector.server(srv -> {
            class_3218 w = world(srv);
            float[] lost = new float[4];
            // Each of the four dummies started at 200, so lost holds the damage each one took.
            for (int i = 0; i < 4; i++) lost[i] = 200 - ToolChecks.health(w, mob[7 + i]);
            DemoServerOps.player(srv, DemoDirector.playerId());
            // 15.5 is the gap from the player's x, origin -19.5, to the near face of the wall at
            // origin -4, so the blade range must end within 1.5 blocks of the wall.
            DemoDirector.check("T10 omégium, épée (clic droit) : la lame traverse les trois ennemis,"
                            + " s'arrête au mur (celui derrière est épargné)",
                    lost[0] > 10 && lost[1] > 10 && lost[2] > 10 && lost[3] == 0
                            && ToolStats.lastSlashHits >= 3 && Math.abs(ToolStats.lastSlashRange - 15.5) < 1.5,
                    String.format("dégâts %.1f / %.1f / %.1f, derrière le mur %.1f, portée %.1f blocs,"
                                    + " %d créature(s) touchée(s)", lost[0], lost[1], lost[2], lost[3],
                            ToolStats.lastSlashRange, ToolStats.lastSlashHits));
            // Wear of 2 comes from the single blade on a fresh stack.
            DemoDirector.check("T10 omégium, épée : recharge de la lame, usure de 2, progrès"
                            + " « Lame oméga »",
                    flag[2] && ToolStats.slashes == 1 && damage(ModTools.OMEGIUM_SWORD) == 2
                            && done(srv, ModAdvancements.OMEGA_SLASH),
                    "recharge " + flag[2] + ", usure " + damage(ModTools.OMEGIUM_SWORD));
        });
        DemoDirector.run(c -> DemoDirector.check("T10 omégium, épée : lame reçue par le client,"
                        + " son de la lame", ClientToolFx.slashes > before[27]
                        && DemoDirector.SOUND_LOG.heard("omega_arsenal:tool.omegium.slash") > 0, ""));

        // ───── i. Main gauche ─────
        DemoDirector.server(srv -> DemoServerOps.player(srv, DemoDirector.playerId()).method_31548()
                .field_7544.set(0, new class_1799(class_1802.field_8255)));
        DemoDirector.waitTicks(35); // la recharge de la lame doit être passée
        DemoDirector.run(c -> {
            // The blade count is sampled, then use is held down with the shield in the off hand.
            before[28] = ToolStats.slashes;
            DemoDirector.pressUse(true);
        });
        DemoDirector.waitTicks(12);
        DemoDirector.run(c -> {
            // The player must be using an item, and the item in use must be the shield placed in
            // the off hand.
            flag[1] = c.field_1724.method_6115() && c.field_1724.method_6030().method_31574(class_1802.field_8255);
            DemoDirector.pressUse(false);
        });
        DemoDirector.waitTicks(4);
        DemoDirector.server(srv -> {
            // With the shield raised, the blade count must stay the same as before use was
            // pressed.
            DemoDirector.check("T10 main gauche : avec un bouclier, le clic droit lève le bouclier"
                            + " (pas de lame)", flag[1] && ToolStats.slashes == before[28],
                    "bouclier levé " + flag[1] + ", lames " + (ToolStats.slashes - before[28]));
            // The off hand is emptied again after the check.
            DemoServerOps.player(srv, DemoDirector.playerId()).method_31548()
                    .field_7544.set(0, class_1799.field_8037);
        });

        // Runs the remaining client-side checks from ToolChecks, passing each result to
        // DemoDirector.check.
        DemoDirector.run(c -> ToolChecks.client(c, DemoDirector::check));
        DemoDirector.server(srv -> DemoDirector.report("T10 performances (pouvoirs des outils) : "
                + DemoServerOps.tickReport()));
    }

    /**
     * Multiplayer pass: everything is set up through chat commands and checked from what the
     * client sees.
     */
    static void mpTools() {
        int[] before = new int[4];
        class_2338[] base = new class_2338[1];

        // The first command should give the fifteen tools; the teleport then sets a fixed facing
        // with zero angles.
        DemoDirector.chat("omega tools");
        DemoDirector.chat("tp @s ~ ~ ~ 0 0");
        DemoDirector.waitTicks(30);
        DemoDirector.run(c -> {
            int tools = 0;
            // Counts ArsenalTool stacks across every client inventory slot.
            for (int i = 0; i < c.field_1724.method_31548().method_5439(); i++)
                if (c.field_1724.method_31548().method_5438(i).method_7909() instanceof ArsenalTool) tools++;
            DemoDirector.check("MP outils donnés par commande (/omega tools)", tools == 15,
                    tools + " outil(s) dans l'inventaire");
            // The feet position recorded here is the reference for every relative command below.
            base[0] = c.field_1724.method_24515();
        });

        // Filon de fer posé par commande, cassé au clic gauche par le client.
        DemoDirector.chat("fill ~-2 ~ ~3 ~2 ~3 ~5 minecraft:stone");
        // Four ores go into the stone box the fill above creates at x -2..2, y 0..3, z 3..5
        // relative to the player.
        DemoDirector.chat("setblock ~ ~1 ~3 minecraft:iron_ore");
        DemoDirector.chat("setblock ~ ~2 ~4 minecraft:iron_ore");
        DemoDirector.chat("setblock ~1 ~2 ~5 minecraft:iron_ore");
        DemoDirector.chat("setblock ~-1 ~1 ~4 minecraft:deepslate_iron_ore");
        DemoDirector.chat("item replace entity @s weapon.mainhand with omega_arsenal:voltium_pickaxe");
        DemoDirector.waitTicks(15);
        DemoDirector.run(c -> before[0] = ClientToolFx.arcs);
        // Le minerai face au joueur (z+3).
        mine(() -> base[0].method_10069(0, 1, 3), 80, null);
        DemoDirector.waitTicks(30);
        DemoDirector.run(c -> {
            int left = 0;
            // The four positions match the setblock commands above.
            for (class_2338 p : new class_2338[]{base[0].method_10069(0, 1, 3), base[0].method_10069(0, 2, 4),
                    base[0].method_10069(1, 2, 5), base[0].method_10069(-1, 1, 4)}) {
                class_2680 s = c.field_1687.method_8320(p);
                // The ore states are read from the client world, so the check sees what reached
                // the client.
                if (s.method_27852(class_2246.field_10212) || s.method_27852(class_2246.field_29027)) left++;
            }
            // Every ore must be gone and the client arc counter must have risen.
            DemoDirector.check("MP voltium : le filon entier cassé par le serveur, arcs reçus et"
                            + " décodés", left == 0 && ClientToolFx.arcs > before[0],
                    (4 - left) + "/4 minerais, " + (ClientToolFx.arcs - before[0]) + " paquet(s) d'arcs");
        });

        // Épée d'omégium : le joueur tourné vers −x, deux zombies devant lui.
        DemoDirector.chat("tp @s ~ ~ ~ 90 0");
        // NoAI keeps the zombies in place, six and nine blocks toward -x, in front of the turned
        // player.
        DemoDirector.chat("summon zombie ~-6 ~ ~ {NoAI:1b,PersistenceRequired:1b}");
        DemoDirector.chat("summon zombie ~-9 ~ ~ {NoAI:1b,PersistenceRequired:1b}");
        DemoDirector.chat("item replace entity @s weapon.mainhand with omega_arsenal:omegium_sword");
        DemoDirector.waitTicks(20);
        DemoDirector.run(c -> {
            before[1] = ClientToolFx.slashes;
            // Aims eight blocks toward -x and slightly down, toward the two zombies, then
            // right-clicks with the sword.
            aimNow(c, c.field_1724.method_33571().method_1031(-8, -0.4, 0));
            c.field_1761.method_2919(c.field_1724, class_1268.field_5808);
        });
        DemoDirector.waitTicks(30);
        DemoDirector.run(c -> {
            int hurt = 0;
            // Counts zombies within squared distance 225, that is 15 blocks, whose health is below
            // its maximum.
            for (class_1297 e : c.field_1687.method_18112())
                if (e instanceof class_1642 z
                        && z.method_5858(c.field_1724) < 225 && z.method_6032() < z.method_6063()) hurt++;
            DemoDirector.check("MP omégium : lame d'énergie reçue (paquet), deux zombies touchés",
                    ClientToolFx.slashes > before[1] && hurt >= 2, hurt + " zombie(s) blessé(s)");
        });

        // Écho flux — clic envoyé par le client, minerais révélés côté client.
        DemoDirector.chat("item replace entity @s weapon.mainhand with omega_arsenal:flux_pickaxe");
        DemoDirector.waitTicks(20);
        DemoDirector.run(c -> {
            before[2] = ClientToolFx.echoes;
            // Aims six blocks up and one forward, then right-clicks with the flux pickaxe to send
            // the echo from the client.
            aimNow(c, c.field_1724.method_33571().method_1031(0, 6, 1));
            c.field_1761.method_2919(c.field_1724, class_1268.field_5808);
        });
        DemoDirector.waitTicks(40);
        DemoDirector.run(c -> DemoDirector.check("MP flux : écho reçu, minerais révélés par le client",
                ClientToolFx.echoes > before[2] && ClientToolFx.lastEcho != null,
                (ClientToolFx.lastEcho != null ? ClientToolFx.lastEcho.revealed() : 0) + " minerai(s) révélé(s)"));
        // Removes the zombies and clears a box wide enough to cover the stone and ores placed by
        // the commands above.
        DemoDirector.chat("kill @e[type=zombie,distance=..20]");
        DemoDirector.chat("fill ~-3 ~ ~2 ~3 ~3 ~6 minecraft:air");
        DemoDirector.waitTicks(20);
    }

}
