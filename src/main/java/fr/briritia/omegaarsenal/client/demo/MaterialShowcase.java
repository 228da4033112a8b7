package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.material.ChargedOreBlock;
import fr.briritia.omegaarsenal.registry.ModBlocks;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1531;
import net.minecraft.class_1714;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3914;
import net.minecraft.class_5915;
import net.minecraft.class_747;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Pure-server scene that presents the mod materials in game: an ore gallery,
 * a row of components above a row of materials in item frames, a
 * recipe-displaying crafting table and a weapon stand.
 */
final class MaterialShowcase {
    private MaterialShowcase() {
    }

    /** Positions captured when the gallery is built. */
    record Gallery(class_2338 origin, List<class_2338> fluxOres, class_2338 table) {
        /**
         * Only x is shifted to the block centre. y and z stay on the origin block's edges.
         */
        class_243 at(double x, double y, double z) {
            return new class_243(origin.method_10263() + 0.5 + x, origin.method_10264() + y, origin.method_10260() + z);
        }
    }

    static Gallery build(MinecraftServer srv, class_3222 player, class_243 near) {
        class_3218 world = srv.method_30002();
        // The gallery is built 26 blocks above and 12 blocks along z from near, in a case spanning
        // x -6..6, y 0..7 and z 0..10.
        class_2338 o = class_2338.method_49638(near).method_10069(0, 26, 12);
        DemoServerOps.loadArea(world, o, 2);

        // Exhibition case: a hollow shell, closed on every side, with a distinct floor.
        for (int x = -6; x <= 6; x++)
            for (int y = 0; y <= 7; y++)
                for (int z = 0; z <= 10; z++) {
                    boolean shell = x == -6 || x == 6 || y == 0 || y == 7 || z == 0 || z == 10;
                    class_2680 state = !shell ? class_2246.field_10124.method_9564()
                            : (y == 0 ? class_2246.field_23873.method_9564()
                            : class_2246.field_28896.method_9564());
                    world.method_8652(o.method_10069(x, y, z), state, 2);
                }

        // Back wall at z=10: 11 x 3 blocks laid out by wallCode.
        List<class_2338> flux = new ArrayList<>();
        for (int row = 0; row < 3; row++)
            for (int i = 0; i < 11; i++) {
                // These blocks replace part of the shell's z=10 face, so this loop has to run
                // after the shell is built.
                class_2338 p = o.method_10069(i - 5, row + 1, 10);
                class_2680 state;
                switch (wallCode(row, i)) {
                    case 'v' -> state = ModBlocks.VOLTIUM_ORE.method_9564();
                    case 'd' -> state = ModBlocks.DEEPSLATE_VOLTIUM_ORE.method_9564();
                    case 'f' -> state = ModBlocks.FLUX_CRYSTAL_ORE.method_9564();
                    case 'F' -> state = ModBlocks.DEEPSLATE_FLUX_CRYSTAL_ORE.method_9564();
                    case 'O' -> state = ModBlocks.OMEGIUM_ORE.method_9564();
                    case 'S' -> state = class_2246.field_10340.method_9564();
                    case 'e' -> state = class_2246.field_10471.method_9564();
                    default -> state = class_2246.field_28888.method_9564();
                }
                if (state.method_26204() instanceof ChargedOreBlock) {
                    // Every charged ore is recorded, lit or not. The checkerboard only sets the
                    // starting LIT value.
                    flux.add(p);
                    // Charged ores on a checkerboard pattern start lit.
                    if ((row + i) % 2 == 0) {
                        state = state.method_11657(ChargedOreBlock.LIT, true);
                    }
                }
                world.method_8652(p, state, 3);
            }

        // Pedestals in front of the wall: the four storage blocks.
        class_2248[] metal = {ModBlocks.VOLTIUM_BLOCK, ModBlocks.RAW_VOLTIUM_BLOCK, null,
                ModBlocks.FLUX_CRYSTAL_BLOCK, ModBlocks.OMEGIUM_BLOCK};
        for (int i = 0; i < metal.length; i++) {
            if (metal[i] == null) continue;
            world.method_8652(o.method_10069(-4 + i * 2, 1, 6), metal[i].method_9564(), 3);
        }

        // Clear stale entities of both types around the gallery.
        class_238 box = new class_238(o).method_1014(12);
        // Rebuilding removes the frames and stands of an earlier run, so repeated builds do not
        // stack duplicates.
        world.method_8390(class_5915.class, box, e -> true).forEach(e -> e.method_31472());
        world.method_8390(class_1531.class, box, e -> true).forEach(e -> e.method_31472());

        // Two rows of item frames: components on top, materials below.
        List<class_1792> top = ModMaterials.components(), bottom = ModMaterials.materials();
        // Rows are centred by integer division. Five items take x -2..2, and four items take x
        // -2..1.
        for (int i = 0; i < top.size(); i++) frame(world, o.method_10069(i - top.size() / 2, 5, 9), top.get(i));
        for (int i = 0; i < bottom.size(); i++) frame(world, o.method_10069(i - bottom.size() / 2, 4, 9), bottom.get(i));

        // Invisible armor stand holding the Annihilator with its arm raised.
        class_243 stand = new class_243(o.method_10263() + 1.0, o.method_10264() + 1.0, o.method_10260() + 5.2);
        srv.method_3734().method_44252(srv.method_3739(),
                String.format(Locale.ROOT,
                        "summon armor_stand %.2f %.2f %.2f {Invisible:1b,NoGravity:1b,Invulnerable:1b,"
                                + "ShowArms:1b,Rotation:[90f,0f],HandItems:[{id:\"%s\",count:1},{}],"
                                + "Pose:{RightArm:[-90f,0f,0f]}}",
                        stand.field_1352, stand.field_1351, stand.field_1350,
                        class_7923.field_41178.method_10221(ModItems.ANNIHILATOR)));

        // Crafting table for the recipe display; the player starts flying inside the case.
        class_2338 table = o.method_10069(2, 1, 2);
        world.method_8652(table, class_2246.field_9980.method_9564(), 3);
        player.method_7336(class_1934.field_9220);
        player.method_31549().field_7479 = true;
        player.method_7355();
        player.method_31548().method_5448();
        player.method_14251(world, o.method_10263() + 0.5, o.method_10264() + 1.0, o.method_10260() + 2.5, 180f, 5f);
        return new Gallery(o, flux, table);
    }

    /** Wall block code by row and column: columns 0-3, 4-6 and 7-10 each use their own pattern. */
    private static char wallCode(int row, int col) {
        String[] materials = {"vSfS", "SvSf", "fSvS"};
        String[] components = {"OeO", "eOe", "OeO"};
        String[] recessed = {"dFxF", "FdFd", "xFdF"};
        if (col < 4) return materials[row].charAt(col);
        if (col < 7) return components[row].charAt(col - 4);
        return recessed[row].charAt(col - 7);
    }

    private static void frame(class_3218 world, class_2338 pos, class_1792 item) {
        class_5915 frame = new class_5915(world, pos, class_2350.field_11043);
        frame.method_6933(new class_1799(item), false);
        frame.method_5684(true);
        world.method_8649(frame);
    }

    // --- recipe display -------------------------------------------------------

    static void openRecipe(class_3222 player, class_2338 table, class_1792[] grid) {
        class_3218 world = player.method_51469();
        player.method_17355(new class_747(
                (syncId, inventory, p) -> new class_1714(
                        syncId, inventory, class_3914.method_17392(world, table)),
                class_2561.method_43471("container.crafting")));
        // The grid is filled only when the opened handler is a class_1714. grid needs at least
        // nine entries, null means an empty slot, and entry i goes to slot i + 1.
        if (player.field_7512 instanceof class_1714 handler) {
            for (int i = 0; i < 9; i++) {
                handler.method_7611(i + 1).method_53512(
                        grid[i] == null ? class_1799.field_8037 : new class_1799(grid[i]));
            }
            // Push the filled grid to the client.
            handler.method_7623();
        }
    }

    static void closeRecipe(class_3222 player) {
        player.method_7346();
        player.method_31548().method_5448();
    }

    // --- ore close-up --------------------------------------------------------

    /**
     * Finds a gallery ore with four air blocks on one side and returns the
     * camera, ore centre and player positions on that side: the camera sits
     * slightly off-axis (raised unless looking down from above), the player
     * 1.5 blocks further out. Returns null if no ore has a clear side.
     */
    static class_243[] viewpoint(class_3218 world, List<class_2338> exposed, double distance) {
        // The first ore and direction with four air blocks wins, so the order of exposed and of
        // the direction array picks the view.
        for (class_2338 ore : exposed) {
            for (class_2350 d : new class_2350[]{
                    class_2350.field_11043, class_2350.field_11035,
                    class_2350.field_11034, class_2350.field_11039,
                    class_2350.field_11036}) {
                boolean clear = true;
                for (int k = 1; k <= 4; k++) {
                    if (!world.method_22347(ore.method_10079(d, k))) { clear = false; break; }
                }
                if (!clear) continue;
                class_243 center = class_243.method_24953(ore);
                class_243 dir = class_243.method_24954(d.method_10163());
                // Uses a fixed x offset when d is on field_11052. Otherwise it uses the horizontal
                // perpendicular (-z, 0, x): for dir (0, 0, -1) that gives side (1, 0, 0).
                class_243 side = d.method_10166() == class_2350.class_2351.field_11052
                        ? new class_243(1.0, 0.0, 0.0) : new class_243(-dir.field_1350, 0.0, dir.field_1352);
                class_243 camera = center.method_1019(dir.method_1021(distance)).method_1019(side.method_1021(0.8))
                        .method_1031(0.0, d == class_2350.field_11036 ? 0.0 : 0.6, 0.0);
                class_243 player = center.method_1019(dir.method_1021(distance + 1.5));
                return new class_243[]{camera, center, player};
            }
        }
        return null;
    }

    /** Switches the player to spectator and moves them, keeping their rotation. */
    static void spectate(class_3222 player, class_3218 world, class_243 at) {
        player.method_7336(class_1934.field_9219);
        player.method_14251(world, at.field_1352, at.field_1351, at.field_1350, player.method_36454(),
                player.method_36455());
    }

    /** Turns a lit charged ore off. */
    static void calm(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Only lit charged ores are changed. Anything else, including unlit ores, is left alone.
        if (state.method_26204() instanceof ChargedOreBlock && state.method_11654(ChargedOreBlock.LIT)) {
            world.method_8652(pos, state.method_11657(ChargedOreBlock.LIT, false), 3);
        }
    }

    /** Lets a charged ore react to the player. */
    static void resonate(class_3218 world, class_2338 pos, class_3222 player) {
        class_2680 state = world.method_8320(pos);
        if (state.method_26204() instanceof ChargedOreBlock) {
            state.method_26179(world, pos, player);
        }
    }
}
