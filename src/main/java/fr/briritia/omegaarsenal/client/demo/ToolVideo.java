/*
 * Builds and runs the scripted tool demo: it lays out a scene in the overworld, spawns idle mobs,
 * and moves the player through timed steps while a recorder captures frames, captions and
 * screenshots. buildStage must run first, because it moves the shared `stage` origin that at, feet
 * and point offset from. The scripts build step queues through DemoDirector. Server-side work goes
 * through DemoDirector.server or srv.execute, and client actions run inside queued steps or
 * camera-shot tick callbacks. Captions gather in the static CAPTIONS array while a recording runs,
 * and videoScript writes them, the sound log and the effect counters when it ends.
 */
package fr.briritia.omegaarsenal.client.demo;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.tools.ClientToolFx;
import fr.briritia.omegaarsenal.registry.ModBlocks;
import fr.briritia.omegaarsenal.registry.ModTools;
import fr.briritia.omegaarsenal.tool.ArsenalTool;
import fr.briritia.omegaarsenal.tool.ToolJobs;
import fr.briritia.omegaarsenal.tool.ToolKind;
import fr.briritia.omegaarsenal.tool.ToolSeries;
import fr.briritia.omegaarsenal.tool.ToolStats;
import fr.briritia.omegaarsenal.util.Easing;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_4063;
import net.minecraft.class_437;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_6808;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

/**
 * Mise en scène et scripts de la vidéo des outils.
 */
final class ToolVideo {

    /**
     * Holds only static helpers and scripts, so it is never instantiated.
     */
    private ToolVideo() {
    }

    /** Origine de la scène. */
    private static class_2338 stage = class_2338.field_10980;

    /**
     * Block position offset from `stage`; the result depends on the last buildStage call, so
     * scripts wrap uses in suppliers or queued lambdas that are evaluated after the stage exists.
     */
    static class_2338 at(int dx, int dy, int dz) {
        return stage.method_10069(dx, dy, dz);
    }

    /** Position des pieds, centrée sur le bloc, relative à la scène. */
    static class_243 feet(double dx, double dy, double dz) {
        // Adding 0.5 to x and z puts the point in the middle of the block column, while y stays on
        // the block's lower face; feet(0, 0, 0) is (sx + 0.5, sy, sz + 0.5) for stage (sx, sy,
        // sz).
        return new class_243(stage.method_10263() + dx + 0.5, stage.method_10264() + dy, stage.method_10260() + dz + 0.5);
    }

    /** Point relatif à la scène, sans recentrage. */
    static class_243 point(double ix, double iy, double iz) {
        // Unlike feet, no half-block shift is applied, so camera paths can use fractional
        // coordinates such as 13.5 directly.
        return new class_243(stage.method_10263() + ix, stage.method_10264() + iy, stage.method_10260() + iz);
    }

    /**
     * RGB colours, one per series row in drawPanoply (indexed by series ordinal) and passed to
     * captions, where they are formatted as "#RRGGBB".
     */
    private static final int VOLT = 0x3DE8FF;
    private static final int FLUX = 0xC07BFF;
    private static final int OMEGA = 0xA090FF;

    /**
     * Caption records for the current recording; videoScript empties it when recording starts and
     * serialises it to captions.json when recording stops.
     */
    private static final JsonArray CAPTIONS = new JsonArray();

    /**
     * Chooses one of five block states from a single float draw using cumulative thresholds: below
     * 0.55 the first, below 0.72 the second, below 0.84 the third, below 0.93 the fourth, else the
     * fifth; a draw of 0.80 lands in the third.
     */
    private static class_2680 rock(class_5819 random) {
        float draw = random.method_43057();
        return draw < 0.55F ? class_2246.field_10340.method_9564()
            : draw < 0.72F ? class_2246.field_10115.method_9564()
            : draw < 0.84F ? class_2246.field_27165.method_9564()
            : draw < 0.93F ? class_2246.field_10445.method_9564()
            : class_2246.field_28888.method_9564();
    }

    /**
     * Fills every position of the box spanned by the two corners, both inclusive, with an
     * independent rock draw, so each call also advances the shared random sequence.
     */
    private static void rockBox(class_3218 world, class_2338 from, class_2338 to, class_5819 random) {
        for (class_2338 p : class_2338.method_10097(from, to)) {
            ToolChecks.set(world, p, rock(random));
        }
    }

    /**
     * Invoque un mannequin immobile et persistant, à la vie réglée.
     */
    static UUID still(
        class_3218 world,
        class_1299<? extends class_1308> type,
        class_243 feet,
        float yaw,
        float health,
        boolean gravity
    ) {
        // The mob is created, placed and configured before it is added to the world by
        // method_8649, so it enters with its final yaw and health. The id returned at the end is
        // what strikeNow later resolves on the client.
        class_1308 mob = type.method_5883(world);
        mob.method_5808(feet.field_1352, feet.field_1351, feet.field_1350, yaw, 0.0F);
        mob.method_5847(yaw);
        mob.method_5636(yaw);
        mob.method_5943(world, world.method_8404(mob.method_24515()), class_3730.field_16462, null);
        // Only mobs of the class_1642 type get this extra flag set to false; other types skip it.
        if (mob instanceof class_1642 zombie) {
            zombie.method_7217(false);
        }
        mob.method_5772();
        // Health is set on the attribute first and then as current health, both to the same value,
        // so a target dummy can be given 300 or 12 regardless of its type's default.
        mob.method_5996(class_5134.field_23716).method_6192(health);
        mob.method_6033(health);
        mob.method_5977(true);
        // The flag passed here is the inverse of `gravity`; every caller in this file passes true.
        mob.method_5875(!gravity);
        mob.method_5971();
        // 18000 ticks of the effect, amplifier 0, with both visibility flags false.
        mob.method_6092(new class_1293(class_1294.field_5918, 18000, 0, false, false));
        world.method_8649(mob);
        return mob.method_5667();
    }

    /**
     * Pose le décor près du tireur de la scène et y trace un filon de voltium.
     */
    static void buildStage(MinecraftServer srv, DemoServerOps.Scene scene, List<class_2338> vein) {
        // The stage is placed relative to the scene's shooter and target so the set sits off to
        // one side of that sight line, not between them.
        class_3218 world = srv.method_30002();

        class_243 shooter = scene.shooter();
        // Horizontal unit direction from shooter to target: y is zeroed before normalising, so
        // height differences do not tilt it.
        class_243 line = scene.target().method_1020(shooter).method_18805(1.0, 0.0, 1.0).method_1029();
        // Perpendicular to `line` in the horizontal plane, built as (-z, 0, x); for line (1, 0, 0)
        // it is (0, 0, 1).
        class_243 across = new class_243(-line.field_1350, 0.0, line.field_1352);
        // Moves 75 blocks against `across` and 20 against `line`; with line (1, 0, 0) that is
        // shooter + (-20, 0, -75), before groundAt snaps the point to the ground.
        class_243 ahead = shooter.method_1020(across.method_1021(75.0)).method_1020(line.method_1021(20.0));
        class_243 base = DemoServerOps.groundAt(srv, ahead.field_1352, ahead.field_1350);
        // Rewrites the shared origin; everything positioned through at, feet or point after this
        // line, in this call and later scripts, follows the new stage.
        stage = class_2338.method_49638(base);
        DemoServerOps.loadArea(world, stage, 5);
        class_5819 random = class_5819.method_43049(2026L);

        // Pad covers x -34..34 and z -38..38 around the stage; its return value is only used for
        // the final report.
        int placed = ToolChecks.pad(world, stage, -34, 34, -38, 38);

        /* ---- Strate et filon ------------------------------------------------ */
        rockBox(world, at(-27, 0, 8), at(-11, 7, 12), random);
        // The caller's list is reused and emptied so its reference stays valid for suppliers in
        // videoScript that call vein.get(0) later.
        vein.clear();
        class_2338 cursor = at(-19, 3, 8);
        vein.add(cursor);
        // Random walk that stops at 20 ore blocks or after 2000 attempts, whichever comes first;
        // rejected or duplicate candidates still consume attempts, so a short vein is possible and
        // is reported by its real size. The guard is only incremented once the size check passes.
        for (int guard = 0; vein.size() < 20 && guard++ < 2000; ) {
            // x and y shift by the draw minus one; z is taken from here but then overwritten.
            class_2338 candidate = cursor.method_10069(random.method_43048(3) - 1, random.method_43048(3) - 1, 0);
            // z is forced to stage z + 8 for draws under 0.75, otherwise + 9, keeping the vein on
            // two layers near the strata's front face.
            candidate = new class_2338(candidate.method_10263(), candidate.method_10264(), stage.method_10260()
                + (random.method_43057() < 0.75F ? 8 : 9));
            class_2338 rel = candidate.method_10059(stage);
            // Limits x to -22..-16 and y to 1..6 relative to the stage, inside the rock box placed
            // just above (x -27..-11, y 0..7, z 8..12), so no ore ends up outside the stone.
            if (rel.method_10263() < -22 || rel.method_10263() > -16 || rel.method_10264() < 1 || rel.method_10264() > 6) {
                continue; // reste dans la strate
            }
            // A revisited position is dropped without moving the cursor, so the walk can keep
            // retrying from the same block.
            if (!vein.contains(candidate)) {
                vein.add(candidate);
                cursor = candidate;
            }
        }
        // Every fourth ore, at indices 3, 7, 11, 15 and 19, gets the deepslate variant; a full
        // 20-block vein has 5 of them.
        for (int i = 0; i < vein.size(); i++) {
            ToolChecks.set(world, vein.get(i),
                (i % 4 == 3 ? ModBlocks.DEEPSLATE_VOLTIUM_ORE : ModBlocks.VOLTIUM_ORE).method_9564());
        }

        /* ---- Arbres ------------------------------------------------------------ */
        ToolChecks.tree(world, at(0, 0, 24), ToolChecks.megaSpruce(), 11L);
        // Each tree call takes its own constant seed argument, independent of the shared random
        // draws.
        ToolChecks.tree(world, at(-9, 0, 31), class_6808.field_35912, 5L);
        ToolChecks.tree(world, at(8, 0, 32), class_6808.field_35907, 9L);
        ToolChecks.tree(world, at(-14, 0, 22), class_6808.field_35909, 3L);

        /* ---- Champ mûr, terre labourée et humide ------------------------------- */
        for (int x = 10; x <= 16; x++) {
            // One row of this block at z = 4 runs along the field's near edge, beside the farmland
            // that starts at z = 5.
            ToolChecks.set(world, at(x, -1, 4), class_2246.field_10382.method_9564());
            for (int z = 5; z <= 11; z++) {
                // Tilled blocks for x 10..16 and z 5..11 (a 7 × 7 patch) with the property
                // field_11009 set to 7, under crops built with method_9828(7).
                ToolChecks.set(world, at(x, -1, z),
                    class_2246.field_10362.method_9564().method_11657(class_2344.field_11009, 7));
                ToolChecks.set(world, at(x, 0, z), ((class_2302) class_2246.field_10293).method_9828(7));
            }
        }

        /* ---- Mur à percer ------------------------------------------------------ */
        rockBox(world, at(-9, 0, -11), at(-1, 3, -10), random);

        /* ---- Chambre à y = 14 --------------------------------------------------- */
        class_2338 room = new class_2338(stage.method_10263(), 14, stage.method_10260());
        // Chamber at absolute y 14 rather than stage-relative: a 5 × 4 × 5 volume is overwritten
        // with this state, then the layer below is floored.
        for (class_2338 p : class_2338.method_10097(room.method_10069(-2, 0, -2), room.method_10069(2, 3, 2))) {
            ToolChecks.set(world, p, class_2246.field_10124.method_9564());
        }
        for (class_2338 p : class_2338.method_10097(room.method_10069(-2, -1, -2), room.method_10069(2, -1, 2))) {
            ToolChecks.set(world, p, class_2246.field_28888.method_9564());
        }
        // Two blocks go into the back corners (x ±2, z +2) on the floor level of the chamber.
        ToolChecks.set(world, room.method_10069(-2, 0, 2), class_2246.field_10336.method_9564());
        ToolChecks.set(world, room.method_10069(2, 0, 2), class_2246.field_10336.method_9564());

        /* ---- Massif à creuser, parsemé de minerais ---------------------------- */
        rockBox(world, at(15, 0, -31), at(29, 9, -10), random);
        // 26 random positions in x 16..28, y 0..8, z -30..-12, all inside the massif box, each
        // becoming one of two ore states by a boolean draw; positions may repeat, so fewer than 26
        // distinct ores can result.
        for (int i = 0; i < 26; i++) {
            class_2338 p = at(16 + random.method_43048(13), random.method_43048(9), -30 + random.method_43048(19));
            ToolChecks.set(world, p, (random.method_43056() ? class_2246.field_10418 : class_2246.field_10212)
                .method_9564());
        }

        // A row of the same block used for the field's edge, at z -36 for x -2..10, beside the
        // column at z -33 that the omegium hoe tills later.
        for (int x = -2; x <= 10; x++) {
            ToolChecks.set(world, at(x, -1, -36), class_2246.field_10382.method_9564());
        }

        DemoDirector.report(String.format(
            "Vidéo des outils : scène en %s (%d blocs posés), filon de %d minerais de voltium",
            stage.method_23854(), placed, vein.size()
        ));
    }

    /**
     * Travail à la pioche sur un bloc, un tick. {@code true} quand le bloc est parti.
     */
    static boolean mineTick(class_310 c, class_2338 pos) {
        // Ends the dig once the block reports empty, calling method_2925 so no partial break
        // lingers; returns true so the caller stops calling.
        if (c.field_1687.method_8320(pos).method_26215()) {
            c.field_1761.method_2925();
            return true;
        }
        // Aims at the block centre each tick before continuing the break on the face from
        // ToolScripts.face, then swings the main hand, so repeated calls look like a held dig.
        ToolScripts.aimNow(c, class_243.method_24953(pos));
        c.field_1761.method_2902(pos, ToolScripts.face(c, pos));
        c.field_1724.method_6104(class_1268.field_5808);
        return false;
    }

    /** Frappe l'entité visée au centre de sa boîte, si elle est chargée côté client. */
    static void strikeNow(class_310 c, UUID id) {
        // Entities unknown to the client world yield null and the strike is skipped silently, so a
        // dead or unloaded target costs nothing.
        class_1297 e = ToolScripts.clientEntity(c, id);
        if (e != null) {
            ToolScripts.aimNow(c, e.method_5829().method_1005());
            c.field_1761.method_2918(c.field_1724, e);
            c.field_1724.method_6104(class_1268.field_5808);
        }
    }

    /**
     * Callable from a client step: the work is handed to the server thread, and the player is
     * repositioned there.
     */
    static void jumpNow(class_1792 item, class_243 feet, class_243 look) {
        class_310 c = class_310.method_1551();
        MinecraftServer srv = c.method_1576();
        srv.execute(() -> {
            class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
            // L'outil est mis en main avant la téléportation.
            p.method_31548().method_5447(0, ToolScripts.STACKS.get(item));
            // Selects hotbar slot 0, so the tool just placed there becomes the held item.
            p.method_31548().field_7545 = 0;
            // Angles are computed from eye height, 1.62 above the feet, to the look point, so the
            // player faces the target from where the eyes will be.
            float[] angles = DemoServerOps.lookAngles(feet.method_1031(0.0, 1.62, 0.0), look);
            // Velocity is zeroed before teleporting so no leftover motion carries the player off
            // the landing spot.
            p.method_18799(class_243.field_1353);
            p.method_14251(srv.method_30002(), feet.field_1352, feet.field_1351, feet.field_1350, angles[0], angles[1]);
        });
    }

    /** Bond puis visée, trois ticks plus tard. */
    static void jump(class_1792 item, Supplier<class_243> feet, Supplier<class_243> look) {
        // Suppliers are resolved when the queued step runs, not when jump is called, so
        // stage-relative points use the stage as it is at that moment.
        DemoDirector.run(c -> jumpNow(item, feet.get(), look.get()));
        // The three-tick wait leaves time for the server-side teleport to reach the client before
        // aimAt turns the view.
        DemoDirector.waitTicks(3);
        DemoDirector.aimAt(look);
    }

    /**
     * Queues a step that eases the client yaw from fromYaw to toYaw with smoothstep, over ticks +
     * 1 calls.
     */
    static void turn(float fromYaw, float toYaw, int ticks) {
        // Single-element array used as a mutable counter captured by the lambda.
        int[] tick = {0};
        DemoDirector.STEPS.add(c -> {
            // With ticks = 45, call 0 gives t = 0 and yaw 180 in turn(180, 250, 45); the call with
            // tick[0] = 45 gives t = 1 and yaw 250, and returning true there ends the step.
            float t = Easing.smoothstep((float) tick[0] / ticks);
            float yaw = class_3532.method_16439(t, fromYaw, toYaw);
            // The current yaw is copied into field_5982 before the new yaw is written, then both
            // method_36456 and method_5847 receive it.
            c.field_1724.field_5982 = c.field_1724.method_36454();
            c.field_1724.method_36456(yaw);
            c.field_1724.method_5847(yaw);
            return ++tick[0] > ticks;
        });
    }

    /**
     * Walks by holding the forward key binding for the given number of ticks, then releasing it in
     * a separate queued step.
     */
    static void forward(int ticks) {
        DemoDirector.run(c -> c.field_1690.field_1894.method_23481(true));
        DemoDirector.waitTicks(ticks);
        DemoDirector.run(c -> c.field_1690.field_1894.method_23481(false));
    }

    /**
     * Puts the player into a fixed state and clears the world of other entities. Run it before
     * spawning any scene mobs, because its kill command removes every non-player entity within
     * 1000 blocks.
     */
    private static void setup(MinecraftServer srv) {
        class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
        p.method_7336(class_1934.field_9215);
        // Two effects for 24000 ticks, the first at amplifier 4.
        p.method_6092(new class_1293(class_1294.field_5907, 24000, 4, false, false));
        p.method_6092(new class_1293(class_1294.field_5922, 24000, 0, false, false));
        // Inventory is emptied and STACKS rebuilt, so STACKS always maps each tool to the stack
        // now in the inventory; jumpNow and other helpers place those same stacks into slot 0.
        p.method_31548().method_5448();
        ToolScripts.STACKS.clear();
        int slot = 0;
        for (class_1792 item : ModTools.all()) {
            class_1799 stack = new class_1799(item);
            ToolScripts.STACKS.put(item, stack);
            // Tools fill slots from 9 upward, one per item in ModTools.all() order.
            p.method_31548().method_5447(9 + slot++, stack);
        }
        p.method_31548().method_5447(35, new class_1799(class_1802.field_8317, 64));
        // The commands run through the server command source, with the player named by their name
        // string in the first.
        srv.method_3734().method_44252(srv.method_3739(),
            "advancement grant " + p.method_5477().getString() + " everything");
        srv.method_3734().method_44252(srv.method_3739(), "gamerule doMobSpawning false");
        srv.method_3734().method_44252(srv.method_3739(), "gamerule announceAdvancements false");
        srv.method_3734().method_44252(srv.method_3739(), "kill @e[type=!player,distance=..1000]");
    }

    /**
     * Resets two pieces of client HUD state with calls on method_1566() and on the chat component,
     * and is run before screenshots and recorded panoply shots.
     */
    private static void quiet(class_310 c) {
        c.method_1566().method_2000();
        c.field_1705.method_1743().method_1808(false);
    }

    /** Panoplie dessinée en surimpression. */
    private static boolean panoply;

    /** Le tracé de la panoplie n'est inscrit qu'une fois. */
    private static boolean overlayRegistered;

    /**
     * The flag makes repeated calls harmless; without it each call would add another HUD callback
     * and draw the panoply several times per frame.
     */
    static void registerOverlay() {
        if (!overlayRegistered) {
            overlayRegistered = true;
            HudRenderCallback.EVENT.register(ToolVideo::renderOverlay);
        }
    }

    /** Écran plein qui ne montre que la panoplie, sans mettre le jeu en pause. */
    static final class PanoplyScreen extends class_437 {
        /**
         * The title text is passed to the superclass constructor; only drawPanoply output appears
         * on screen.
         */
        PanoplyScreen() {
            super(class_2561.method_43470("Omega Arsenal"));
        }

        @Override
        public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
            ToolVideo.drawPanoply(ctx);
        }

        /**
         * Left empty so no default background is painted under the panoply, which fills the screen
         * itself.
         */
        @Override
        public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        }

        /**
         * Returning false matches the class comment: the screen is shown without pausing, so the
         * world keeps ticking while recording.
         */
        @Override
        public boolean method_25421() {
            return false;
        }
    }

    /**
     * Closing only happens when the current screen is a PanoplyScreen, so showPanoply(false) never
     * closes some other screen opened in the meantime.
     */
    static void showPanoply(boolean show) {
        class_310 c = class_310.method_1551();
        if (show) {
            c.method_1507(new PanoplyScreen());
        } else if (c.field_1755 instanceof PanoplyScreen) {
            c.method_1507(null);
        }
    }

    /**
     * HUD callback registered by registerOverlay; the render counter argument is not used.
     */
    static void renderOverlay(class_332 ctx, class_9779 counter) {
        if (panoply) {
            drawPanoply(ctx);
        }
    }

    /** Titre, puis une rangée par série avec son nom, son trait et ses outils. */
    static void drawPanoply(class_332 ctx) {
        // Layout is proportional to the context's width and height: title near 6 % of the height,
        // rows from 19 % over 72 %, outro at 94 %.
        class_310 c = class_310.method_1551();
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        // Opaque backdrop over the whole area, then a gradient across the top third.
        ctx.method_25294(0, 0, w, h, -16119790);
        ctx.method_25296(0, 0, w, h / 3, 1076125824, 0);
        class_2561 title = class_2561.method_43470("OMEGA ARSENAL")
            .method_27694(st -> st.method_10982(true).method_36139(15728383));
        // The title is drawn under a pushed matrix translated to the top centre and scaled by 2.2,
        // then popped so later text is unscaled.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(w / 2.0F, h * 0.06F, 0.0F);
        ctx.method_51448().method_22905(2.2F, 2.2F, 1.0F);
        ctx.method_27534(c.field_1772, title, 0, 0, 16777215);
        ctx.method_51448().method_22909();
        ctx.method_27534(c.field_1772, class_2561.method_43471("demo.omega_arsenal.tools.subtitle"), w / 2,
            (int) (h * 0.06F) + 24, 11581640);
        int rows = ToolSeries.values().length;
        float top = h * 0.19F;
        // With h = 270 and three series, rowH = 270 × 0.72 / 3 = 64.8.
        float rowH = h * 0.72F / rows;
        ctx.method_27534(c.field_1772, class_2561.method_43471("demo.omega_arsenal.tools.outro"), w / 2,
            (int) (h * 0.94F), 8949924);
        // Item scale is the smaller of a row-height bound and a width bound for nine icon widths;
        // with w = 480 and rowH = 64.8 that is min(2.51, 3.33) = 2.51.
        float scale = Math.min(rowH / 16.0F * 0.62F, w / 16.0F / 9.0F);
        int[] colors = {VOLT, FLUX, OMEGA};
        for (ToolSeries s : ToolSeries.values()) {
            float y = top + s.ordinal() * rowH;
            // Colour chosen by series ordinal from the three-entry array, so each series row takes
            // the colour at its own position.
            int color = colors[s.ordinal()];
            // Translucent band, alpha 0x30 over the series colour, spanning 8 %..92 % of the row
            // and 4 %..96 % of the width.
            ctx.method_25294((int) (w * 0.04F), (int) (y + rowH * 0.08F), (int) (w * 0.96F), (int) (y + rowH * 0.92F),
                0x30000000 | color & 0xffffff);
            // Opaque 3-pixel bar on the band's left edge in the same colour.
            ctx.method_25294((int) (w * 0.04F), (int) (y + rowH * 0.08F), (int) (w * 0.04F) + 3,
                (int) (y + rowH * 0.92F), 0xff000000 | color);
            class_2561 name = class_2561.method_43471("demo.omega_arsenal.tools.series." + s.id())
                .method_27694(st -> st.method_10982(true).method_36139(color));
            class_2561 trait = class_2561.method_43471("tooltip.omega_arsenal.tool." + s.id())
                .method_27694(st -> st.method_36139(14212326));
            ctx.method_27535(c.field_1772, name, (int) (w * 0.06F), (int) (y + rowH * 0.36F), 16777215);
            ctx.method_27535(c.field_1772, trait, (int) (w * 0.06F), (int) (y + rowH * 0.36F) + 12, 16777215);
            for (ToolKind k : ToolKind.values()) {
                // Icons start at 30 % of the width and step by 13.5 % per kind ordinal; with w =
                // 480 they sit at x 144, 208.8, 273.6 and so on.
                float x = w * 0.3F + k.ordinal() * (w * 0.135F);
                ctx.method_51448().method_22903();
                // The y offset subtracts 8 × scale, half of the 16-unit icon, so each icon is
                // centred on the row's middle.
                ctx.method_51448().method_46416(x, y + rowH * 0.5F - 8.0F * scale, 0.0F);
                ctx.method_51448().method_22905(scale, scale, 1.0F);
                ctx.method_51427(new class_1799(ModTools.get(s, k)), 0, 0);
                ctx.method_51448().method_22909();
            }
        }
    }

    /** Note une légende à l'instant courant de l'enregistrement, s'il y en a un. */
    static void captionNow(String titleKey, String subKey, int color, double seconds) {
        // Captions are only recorded during a capture; the time stamp is measured from
        // FrameRecorder.startNanos and would be meaningless otherwise.
        if (!FrameRecorder.isRecording()) {
            return;
        }
        JsonObject o = new JsonObject();
        // Offset in seconds from recording start, converted from nanoseconds.
        o.addProperty("t", (System.nanoTime() - FrameRecorder.startNanos()) / 1e9);
        o.addProperty("d", seconds);
        o.addProperty("title", titleKey);
        // A null sub key is stored as an empty string so every record has the same fields.
        o.addProperty("sub", subKey == null ? "" : subKey);
        // Colour formatted as six hex digits, so VOLT becomes "#3DE8FF".
        o.addProperty("color", String.format("#%06X", color));
        CAPTIONS.add(o);
    }

    /**
     * Queued form of captionNow, so the time stamp reflects when the step runs in the schedule;
     * camera-shot callbacks call captionNow directly because they already run at the right tick.
     */
    static void caption(String titleKey, String subKey, int color, double seconds) {
        DemoDirector.run(c -> captionNow(titleKey, subKey, color, seconds));
    }

    static void uiScript() {
        // One-element holder filled on the server thread and read by later recipe shots, since a
        // lambda cannot assign a plain local.
        class_2338[] table = new class_2338[1];
        List<class_2338> vein = new ArrayList<>();
        // Stage, player setup, world time and a block at at(-4, 0, 2) are prepared before any
        // shot; the 80-tick wait after it gives the scene time to settle.
        DemoDirector.server(srv -> {
            buildStage(srv, DemoDirector.scene, vein);
            setup(srv);
            class_3218 world = srv.method_30002();
            world.method_29199(6000L);
            table[0] = at(-4, 0, 2);
            world.method_8501(table[0], class_2246.field_9980.method_9564());
            class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
            class_243 f = feet(-4.0, 0.0, -1.0);
            p.method_14251(world, f.field_1352, f.field_1351, f.field_1350, 180.0F, 10.0F);
        });
        DemoDirector.waitTicks(80);

        // Panoplie.
        DemoDirector.run(c -> {
            quiet(c);
            showPanoply(true);
        });
        // Six ticks pass between opening the panoply screen and taking its screenshot.
        DemoDirector.waitTicks(6);
        DemoDirector.run(c -> DemoDirector.screenshot("outils_panoplie"));
        DemoDirector.run(c -> {
            showPanoply(false);
            DemoDirector.registerTooltipOverlay();
        });

        // ---- Infobulles ----------------------------------------------------------
        for (class_1792 item : ModTools.all()) {
            String name = ((ArsenalTool) item).toolKey();
            DemoDirector.run(c -> DemoDirector.overlayStack = new class_1799(item));
            DemoDirector.waitTicks(4);
            DemoDirector.run(c -> DemoDirector.screenshot("infobulle_" + name));
        }
        // Resets the overlay stack to the empty stack so no tooltip remains after the loop.
        DemoDirector.run(c -> DemoDirector.overlayStack = class_1799.field_8037);

        // ---- Recettes, sur la table d'artisanat ----------------------------------
        for (ToolSeries s : ToolSeries.values()) {
            for (ToolKind k : ToolKind.values()) {
                class_1792[] grid = ToolChecks.grid(s, k);
                DemoDirector.uiRecipeShot("recette_" + s.id() + "_" + k.id(), table, grid);
            }
        }

        // ---- Outils en main -----------------------------------------------------
        DemoDirector.server(srv -> setup(srv));
        DemoDirector.waitTicks(20);
        DemoDirector.server(srv -> setup(srv));
        DemoDirector.run(ToolVideo::quiet);
        ToolScripts.stand(() -> feet(4.0, 0.0, 12.0), () -> point(1.0, 3.0, 24.0));
        DemoDirector.run(ToolVideo::quiet);
        // Each tool is held for 45 ticks before its "en_main_" screenshot.
        for (class_1792 item : ModTools.all()) {
            String name = ((ArsenalTool) item).toolKey();
            ToolScripts.hold(item);
            DemoDirector.waitTicks(45);
            DemoDirector.run(c -> DemoDirector.screenshot("en_main_" + name));
        }
    }

    static void videoScript() {
        // The same list is filled by buildStage and later read through vein.get(0) by suppliers,
        // so it must stay the same object.
        List<class_2338> vein = new ArrayList<>();
        // 0-4 : groupe de la forêt, 5-7 : cible de l'épée de flux, 8-12 : rangée du balayage.
        UUID[] mobs = new UUID[16];
        // Per-shot flags shared with camera-shot callbacks; state[0] records whether the tree has
        // been felled in the axe shot.
        int[] state = new int[8];

        DemoDirector.run(c -> {
            // Three client options are set before the scene is built; they stay as set for the
            // rest of the recording.
            c.field_1690.method_42503().method_41748(16);
            c.field_1690.method_42528().method_41748(class_4063.field_18162);
            c.field_1690.method_41808().method_41748(78);
        });

        // Build, setup and then spawning, in that order: setup's kill command would otherwise
        // remove the mobs spawned here.
        DemoDirector.server(srv -> {
            buildStage(srv, DemoDirector.scene, vein);
            setup(srv);
            class_3218 world = srv.method_30002();
            world.method_29199(1500L);

            // Forest group, indices 0 to 4, around x 21..25 and z 22..29, each with 60 health.
            mobs[0] = still(world, class_1299.field_6071, feet(22.0, 0.0, 22.0), 180.0F, 60.0F, true);
            mobs[1] = still(world, class_1299.field_6117, feet(24.5, 0.0, 23.5), 160.0F, 60.0F, true);
            mobs[2] = still(world, class_1299.field_6071, feet(21.0, 0.0, 25.5), 190.0F, 60.0F, true);
            mobs[3] = still(world, class_1299.field_6105, feet(25.0, 0.0, 26.8), 170.0F, 60.0F, true);
            mobs[4] = still(world, class_1299.field_6071, feet(22.6, 0.0, 28.6), 200.0F, 60.0F, true);
            // Index 5 is the sword target with 300 health, enough to stand through the five
            // scripted strikes; 6 and 7 stand beside it with 40.
            mobs[5] = still(world, class_1299.field_6071, feet(-20.0, 0.0, -14.0), 0.0F, 300.0F, true);
            mobs[6] = still(world, class_1299.field_6117, feet(-18.4, 0.0, -13.2), 20.0F, 40.0F, true);
            mobs[7] = still(world, class_1299.field_6071, feet(-21.6, 0.0, -12.9), -20.0F, 40.0F, true);
            // Sweep row, indices 8 to 12, spaced three blocks apart along x at z -26, all facing
            // yaw 90 with 12 health.
            double[] line = {-21.0, -18.0, -15.0, -12.0, -9.0};
            for (int i = 0; i < line.length; i++) {
                mobs[8 + i] = still(world, i % 2 == 0 ? class_1299.field_6071 : class_1299.field_6117,
                    feet(line[i], 0.0, -26.0), 90.0F, 12.0F, true);
            }
        });
        // 160 ticks pass before the first player step.
        DemoDirector.waitTicks(160);

        ToolScripts.hold(ModTools.VOLTIUM_PICKAXE);
        ToolScripts.stand(() -> feet(-19.0, 0.0, 3.0), () -> class_243.method_24953(vein.get(0)));
        DemoDirector.waitTicks(30);
        // Recording starts with the panoply on screen; the sound log, caption list, FPS minimum
        // and tick probe are reset in the same step so all stats cover only the recorded span.
        DemoDirector.run(c -> {
            quiet(c);
            showPanoply(true);
            FrameRecorder.start(DemoDirector.outputDir.resolve("outils_raw.mp4"), 30);
            DemoDirector.SOUND_LOG.reset();
            // Emptied in place rather than replaced because CAPTIONS is a final field.
            while (CAPTIONS.size() > 0) {
                CAPTIONS.remove(0);
            }
            DemoDirector.sampleFps = true;
            DemoDirector.minFps = Integer.MAX_VALUE;
            DemoServerOps.resetTickProbe();
        });
        DemoDirector.waitTicks(75);
        DemoDirector.run(c -> showPanoply(false));

        // ---- Voltium : filon, arbre, récolte, épée ------------------------------
        caption("demo.omega_arsenal.tools.voltium", "demo.omega_arsenal.tools.voltium.vein", VOLT, 3.6);
        DemoDirector.waitTicks(12);
        // Mines the first ore of the vein; the next line then waits up to 60 ticks for
        // ToolJobs.active() to reach zero before moving on.
        ToolScripts.mine(() -> vein.get(0), 60, null);
        DemoDirector.waitUntil(c -> ToolJobs.active() == 0, 60);
        DemoDirector.waitTicks(30);
        DemoDirector.server(srv -> {
            class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
            p.method_31548().method_5447(0, ToolScripts.STACKS.get(ModTools.VOLTIUM_AXE));
            class_243 f = feet(0.0, 0.0, 21.0);
            float[] a = DemoServerOps.lookAngles(f.method_1031(0.0, 1.62, 0.0), class_243.method_24953(at(0, 0, 24)));
            p.method_14251(srv.method_30002(), f.field_1352, f.field_1351, f.field_1350, a[0], a[1]);
        });
        DemoDirector.waitTicks(6);
        // Axe shot of 118 ticks; e = min(1, 1.5 t), so t = 0.4 gives e = 0.6, and from t ≈ 0.667
        // onward both camera points are fixed.
        DemoDirector.cameraShot(118, t -> {
            float e = (float) Math.min(1.0, t * 1.5);
            return new class_243[]{point(-9.5, class_3532.method_16436(e, 3.5, 9.0), 14.0),
                point(1.0, class_3532.method_48781(e, 6, 13), 24.5)};
        }, tick -> {
            class_310 cl = class_310.method_1551();
            if (tick == 0) {
                captionNow("demo.omega_arsenal.tools.voltium", "demo.omega_arsenal.tools.voltium.tree", VOLT, 4.2);
                state[0] = 0;
            }
            // Digging starts at tick 12 and repeats each tick until mineTick reports the block
            // gone, after which state[0] = 1 stops further calls.
            if (tick >= 12 && state[0] == 0 && mineTick(cl, at(0, 0, 24))) {
                state[0] = 1;
            }
        }, true);
        // Harvest shot with a fixed camera: the hoe swap and teleport go to the server at tick 0,
        // and the use at tick 14 targets at(13, 0, 5), inside the crop patch.
        DemoDirector.cameraShot(80, t -> new class_243[]{point(13.5, 7.5, 0.2), point(13.5, 0.0, 8.0)}, tick -> {
            class_310 cl = class_310.method_1551();
            if (tick == 0) {
                captionNow("demo.omega_arsenal.tools.voltium", "demo.omega_arsenal.tools.voltium.harvest", VOLT, 3.6);
                MinecraftServer srv = cl.method_1576();
                srv.execute(() -> {
                    class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
                    p.method_31548().method_5447(0, ToolScripts.STACKS.get(ModTools.VOLTIUM_HOE));
                    class_243 f = feet(13.0, 0.0, 2.0);
                    p.method_14251(srv.method_30002(), f.field_1352, f.field_1351, f.field_1350, 0.0F, 40.0F);
                });
            }
            if (tick == 14) {
                ToolScripts.aimNow(cl, class_243.method_24953(at(13, 0, 5)));
                cl.field_1761.method_2910(at(13, 0, 5), ToolScripts.face(cl, at(13, 0, 5)));
                cl.field_1724.method_6104(class_1268.field_5808);
            }
        }, true);
        // Sword shot: one strike at tick 22 on mobs[0]. At tick 64 the flux pickaxe jump is fired
        // so the player is already at the wall when the shot ends.
        DemoDirector.cameraShot(70, t -> new class_243[]{point(15.5, 3.2, 20.5), point(23.5, 1.2, 25.0)}, tick -> {
            class_310 cl = class_310.method_1551();
            if (tick == 0) {
                captionNow("demo.omega_arsenal.tools.voltium", "demo.omega_arsenal.tools.voltium.sword", VOLT, 3.2);
                MinecraftServer srv = cl.method_1576();
                srv.execute(() -> {
                    class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
                    p.method_31548().method_5447(0, ToolScripts.STACKS.get(ModTools.VOLTIUM_SWORD));
                    class_243 f = feet(22.0, 0.0, 19.4);
                    p.method_14251(srv.method_30002(), f.field_1352, f.field_1351, f.field_1350, 0.0F, 15.0F);
                });
            }
            if (tick == 22) {
                strikeNow(cl, mobs[0]);
            }
            if (tick == 64) {
                jumpNow(ModTools.FLUX_PICKAXE, feet(-5.0, 0.0, -7.0), class_243.method_24953(at(-5, 1, -10)));
            }
        }, true);

        // ---- Flux : mur, écho dans la chambre, épée -----------------------------
        DemoDirector.aimAt(() -> class_243.method_24953(at(-5, 1, -10)));
        caption("demo.omega_arsenal.tools.flux", "demo.omega_arsenal.tools.flux.resonance", FLUX, 5.0);
        int[][] wall = {{-5, 2}, {-4, 2}, {-6, 2}, {-6, 1}, {-5, 1}, {-4, 1}, {-4, 0}, {-5, 0}, {-6, 0}, {-3, 1},
            {-7, 1}, {-3, 2}};
        for (int[] b : wall) {
            // The lambda captures the loop's own array `b`, so each queued supplier keeps its own
            // coordinates.
            ToolScripts.mine(() -> at(b[0], b[1], -10), 40, null);
        }
        DemoDirector.waitTicks(10);
        // The chamber position is recomputed from stage exactly as in buildStage: absolute y 14,
        // then half a block and a block and a half into x and z.
        DemoDirector.server(srv -> {
            class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
            class_2338 room = new class_2338(stage.method_10263(), 14, stage.method_10260());
            p.method_14251(srv.method_30002(), room.method_10263() + 0.5, room.method_10264(),
                room.method_10260() + 1.5, 180.0F, -8.0F);
        });
        DemoDirector.waitTicks(20);
        // Pitch is written to both method_36457 and field_6004 so the view starts at -6.
        DemoDirector.run(c -> {
            c.field_1724.method_36457(-6.0F);
            c.field_1724.field_6004 = -6.0F;
        });
        caption("demo.omega_arsenal.tools.flux", "demo.omega_arsenal.tools.flux.echo", FLUX, 5.5);
        DemoDirector.waitTicks(14);
        // After the item use, two turns queued back to back sweep from 180 to 250 over 45 ticks
        // and then back across to 110 over 80 ticks.
        ToolScripts.useItem();
        turn(180.0F, 250.0F, 45);
        turn(250.0F, 110.0F, 80);
        DemoDirector.waitTicks(15);
        DemoDirector.server(srv -> {
            class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
            p.method_31548().method_5447(0, ToolScripts.STACKS.get(ModTools.FLUX_SWORD));
            class_243 f = feet(-20.0, 0.0, -16.6);
            p.method_14251(srv.method_30002(), f.field_1352, f.field_1351, f.field_1350, 180.0F, 12.0F);
        });
        DemoDirector.waitTicks(8);
        DemoDirector.cameraShot(120, t -> new class_243[]{point(-26.5, 2.6, -16.5), point(-19.5, 1.0, -14.0)}, tick -> {
            class_310 cl = class_310.method_1551();
            if (tick == 0) {
                captionNow("demo.omega_arsenal.tools.flux", "demo.omega_arsenal.tools.flux.sword", FLUX, 5.0);
            }
            // Cinq coups, espacés de 22 ticks.
            if (tick >= 10 && (tick - 10) % 22 == 0 && (tick - 10) / 22 < 5) {
                strikeNow(cl, mobs[5]);
            }
            // Tick 114 launches the omegium pickaxe jump toward the massif face.
            if (tick == 114) {
                jumpNow(ModTools.OMEGIUM_PICKAXE, feet(22.0, 0.0, -7.0), class_243.method_24953(at(22, 1, -10)));
            }
        }, true);

        // ---- Omégium : tunnel, balayage, labour ---------------------------------
        DemoDirector.aimAt(() -> class_243.method_24953(at(22, 1, -10)));
        caption("demo.omega_arsenal.tools.omegium", "demo.omega_arsenal.tools.omegium.tunnel", OMEGA, 6.0);
        // Each pass mines one block deeper, z -10 to -14 at y 1 and x 22, then walks forward five
        // ticks; `z` is a fresh final local per pass so each supplier keeps its own depth.
        for (int i = 0; i < 5; i++) {
            int z = -10 - i;
            ToolScripts.mine(() -> at(22, 1, z), 40, null);
            DemoDirector.waitTicks(4);
            forward(5);
            DemoDirector.waitTicks(2);
        }
        DemoDirector.waitTicks(10);
        jump(ModTools.OMEGIUM_SWORD, () -> feet(-26.0, 0.0, -26.0), () -> point(-9.0, 1.3, -25.5));
        caption("demo.omega_arsenal.tools.omegium", "demo.omega_arsenal.tools.omegium.slash", OMEGA, 4.5);
        DemoDirector.waitTicks(16);
        // The item is used 16 ticks after the jump, then 40 ticks pass before the sweep row is
        // replaced.
        ToolScripts.useItem();
        DemoDirector.waitTicks(40);
        // Refills indices 8 to 12 with fresh mobs at the same spots, the two types swapped
        // relative to the first row.
        DemoDirector.server(srv -> {
            class_3218 world = srv.method_30002();
            double[] line = {-21.0, -18.0, -15.0, -12.0, -9.0};
            for (int i = 0; i < line.length; i++) {
                mobs[8 + i] = still(world, i % 2 == 0 ? class_1299.field_6105 : class_1299.field_6071,
                    feet(line[i], 0.0, -26.0), 90.0F, 12.0F, true);
            }
        });
        DemoDirector.waitTicks(6);
        DemoDirector.cameraShot(55, t -> new class_243[]{point(-15.5, 3.4, -35.0), point(-15.5, 1.2, -25.5)}, tick -> {
            class_310 cl = class_310.method_1551();
            if (tick == 12) {
                // Tick 12 calls method_2919 for the main hand; tick 49 jumps to the hoe spot at x
                // 4, z -31.
                cl.field_1761.method_2919(cl.field_1724, class_1268.field_5808);
            }
            if (tick == 49) {
                jumpNow(ModTools.OMEGIUM_HOE, feet(4.0, 0.0, -31.0), ToolChecks.top(at(4, -1, -33)));
            }
        }, true);
        DemoDirector.aimAt(() -> ToolChecks.top(at(4, -1, -33)));
        caption("demo.omega_arsenal.tools.omegium", "demo.omega_arsenal.tools.omegium.till", OMEGA, 3.6);
        // Tills the top of at(x, -1, -33) for x 1, 4 and 7, ten ticks apart.
        for (int x : new int[]{1, 4, 7}) {
            DemoDirector.waitTicks(10);
            ToolScripts.useOnTop(() -> at(x, -1, -33));
        }
        DemoDirector.waitTicks(30);
        DemoDirector.run(c -> showPanoply(true));
        DemoDirector.waitTicks(70);
        // Stop and write-out happen in one client step: recorder, overlay, FPS sampling, then the
        // sound and caption files.
        DemoDirector.run(c -> {
            FrameRecorder.stop();
            showPanoply(false);
            DemoDirector.sampleFps = false;
            DemoDirector.SOUND_LOG.write(DemoDirector.outputDir.resolve("sounds.json"));
            // A failed caption write is logged and swallowed, so the two reports below are still
            // produced.
            try {
                Files.writeString(DemoDirector.outputDir.resolve("captions.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(CAPTIONS), StandardCharsets.UTF_8);
            } catch (Exception e) {
                OmegaArsenal.LOGGER.error("[Demo] Légendes non écrites", e);
            }
            DemoDirector.report(String.format(
                "Vidéo des outils : %s, FPS min %d ; effets reçus : %d arcs, %d chaînes, "
                    + "%d coups 3 × 3, %d anneaux, %d éclat(s), %d écho(s), %d lame(s), %d labour(s)",
                DemoServerOps.tickReport(), DemoDirector.minFps,
                ClientToolFx.arcs, ClientToolFx.chains, ClientToolFx.areas,
                ClientToolFx.resonances, ClientToolFx.shatters, ClientToolFx.echoes,
                ClientToolFx.slashes, ClientToolFx.tills
            ));
            // When no echo has been recorded the echo count is reported as 0.
            DemoDirector.report(String.format(
                "Vidéo des outils : dernier arc %d blocs, dernières feuilles %d, récolte %d, "
                    + "écho %d minerais",
                ToolStats.lastConduction, ToolStats.lastLeaves, ToolStats.lastHarvest,
                ClientToolFx.lastEcho != null ? ClientToolFx.lastEcho.revealed() : 0
            ));
        });
    }
}
