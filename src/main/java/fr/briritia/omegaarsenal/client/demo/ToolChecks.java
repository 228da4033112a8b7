/*
 * Checks tools for the demo from their registered data and builds the test ground they run on. The
 * attribute, recipe-grid, enchantment and tag helpers read only items and registries and never
 * touch the world. The terrain, crop, vein, tree and dummy helpers write blocks through set or
 * fill with the shared FLAGS value, and count, naturalLeaves, isOre and health read the results
 * back. client runs on the game client and reports a single T10 verdict through the given checker.
 */
package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.client.render.block.EmissiveBakedModel;
import fr.briritia.omegaarsenal.registry.ModBlocks;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.registry.ModTools;
import fr.briritia.omegaarsenal.tool.ArsenalTool;
import fr.briritia.omegaarsenal.tool.ToolKind;
import fr.briritia.omegaarsenal.tool.ToolSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1074;
import net.minecraft.class_1087;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2344;
import net.minecraft.class_2397;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_2975;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6808;
import net.minecraft.class_7924;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Vérifications des outils pour la démonstration : attributs, recettes,
 * enchantements, étiquettes vanilla, terrain de test, cibles et modèles
 * côté client.
 */
final class ToolChecks {

    /**
     * Passed with every block write in this class, so all placements here share the same update
     * behaviour.
     */
    private static final int FLAGS = 18;

    private ToolChecks() {
    }

    // ---- les attributs et la table, tels qu'ils sortent du registre ----

    static double attackDamage(class_1792 item) {
        // Reads the stack's attribute modifier component, falling back to the given default when
        // the item defines none.
        class_9285 mods = new class_1799(item).method_57825(class_9334.field_49636, class_9285.field_49326);
        // Each main-hand modifier on the damage attribute is added to this base, whatever its
        // operation; a single modifier of 6 gives 7.
        double[] sum = {1}; // dégât de base à main nue
        mods.method_57482(class_1304.field_6173, (attr, mod) -> {
            if (attr.equals(class_5134.field_23721)) sum[0] += mod.comp_2449();
        });
        return sum[0];
    }

    static double attackSpeed(class_1792 item) {
        class_9285 mods = new class_1799(item).method_57825(class_9334.field_49636, class_9285.field_49326);
        // Same summing as attackDamage but on the speed attribute, so a modifier of -2.4 gives
        // 1.6.
        double[] sum = {4}; // cadence de base à main nue
        mods.method_57482(class_1304.field_6173, (attr, mod) -> {
            if (attr.equals(class_5134.field_23723)) sum[0] += mod.comp_2449();
        });
        return sum[0];
    }

    /**
     * Builds the expected 3×3 crafting pattern as nine cells read row by row, with null for an
     * empty cell.
     */
    static class_1792[] grid(ToolSeries serie, ToolKind kind) {
        class_1792 r = serie.repairItem();
        // The middle ingredient depends on the series: a vanilla item for VOLTIUM, the voltium
        // ingot for FLUX and the flux crystal for OMEGIUM. These switches have no default, so a
        // new series or kind needs its own case here.
        class_1792 x = switch (serie) {
            case VOLTIUM -> class_1802.field_8600;
            case FLUX -> ModMaterials.VOLTIUM_INGOT;
            case OMEGIUM -> ModMaterials.FLUX_CRYSTAL;
        };
        return switch (kind) {
            case SWORD -> new class_1792[]{null, r, null, null, r, null, null, x, null };
            case PICKAXE -> new class_1792[]{r, r, r, null, x, null, null, x, null };
            case AXE -> new class_1792[]{r, r, null, r, x, null, null, x, null };
            case SHOVEL -> new class_1792[]{null, r, null, null, x, null, null, x, null };
            case HOE -> new class_1792[]{r, r, null, null, x, null, null, x, null };
        };
    }

    static boolean enchantable(MinecraftServer server, class_1792 item, ToolKind kind) {
        var reg = server.method_30611().method_30530(class_7924.field_41265);
        class_1799 stack = new class_1799(item);
        String primary = kind == ToolKind.SWORD ? "sharpness" : "efficiency";
        // Swords must accept sharpness and other tools efficiency; unbreaking and mending are
        // required for every kind.
        for (String id : new String[]{primary, "unbreaking", "mending"}) {
            class_1887 e = reg.method_10223(class_2960.method_60656(id));
            // Returns false at the first enchantment that is missing from the registry or rejects
            // the stack.
            if (e == null || !e.method_8192(stack)) return false;
        }
        // l'objet lui-même doit aussi être enchantable
        return stack.method_7923();
    }

    /**
     * Vrai si l'objet figure dans l'étiquette vanilla de son type d'outil
     * (la pioche doit en plus figurer dans une seconde étiquette).
     */
    static boolean inVanillaTag(class_1792 item, ToolKind kind) {
        var e = item.method_40131();
        return switch (kind) {
            case SWORD -> e.method_40220(class_3489.field_42611);
            case PICKAXE -> e.method_40220(class_3489.field_42614)
                    && e.method_40220(class_3489.field_29544);
            case AXE -> e.method_40220(class_3489.field_42612);
            case SHOVEL -> e.method_40220(class_3489.field_42615);
            case HOE -> e.method_40220(class_3489.field_42613);
        };
    }

    // ---- le terrain ----

    /**
     * Repave la zone de test en couches (pierre, terre, herbe puis air) ;
     * retourne le nombre de blocs refaits.
     */
    static int pad(class_3218 world, class_2338 o, int x0, int x1, int z0, int z1) {
        int n = 0;
        class_2338.class_2339 p = new class_2338.class_2339();
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                // Each column covers 43 heights, from 12 below the origin up to 30 above it.
                for (int y = o.method_10264() - 12; y <= o.method_10264() + 30; y++) {
                    p.method_10103(o.method_10263() + x, y, o.method_10260() + z);
                    // Relative to the origin height, offsets -12 to -4 get stone, -3 and -2 dirt,
                    // -1 grass, and 0 to +30 air.
                    class_2680 want = y < o.method_10264() - 3
                            ? class_2246.field_10340.method_9564() // pierre
                            : y < o.method_10264() - 1 ? class_2246.field_10566.method_9564() // terre
                            : y == o.method_10264() - 1 ? class_2246.field_10219.method_9564() // herbe
                            : class_2246.field_10124.method_9564(); // air
                    // Only positions that differ are rewritten, so repaving an intact area returns
                    // 0, and a 3×3 area returns at most 9×43 = 387.
                    if (world.method_8320(p) != want) {
                        world.method_8652(p, want, FLAGS);
                        n++;
                    }
                }
            }
        }
        return n;
    }

    static void set(class_3218 world, class_2338 pos, class_2680 state) {
        world.method_8652(pos, state, FLAGS);
    }

    static void fill(class_3218 world, class_2338 a, class_2338 b, class_2680 state) {
        for (class_2338 p : class_2338.method_10097(a, b)) world.method_8652(p, state, FLAGS);
    }

    /** L'état par défaut du minerai de voltium. */
    static class_2680 voltiumOre() {
        return ModBlocks.VOLTIUM_ORE.method_9564();
    }

    /** Trace un filon aléatoire de minerai dans une petite boîte à partir de {@code start} ; renvoie ses positions. */
    static List<class_2338> vein(class_3218 world, class_2338 start, int size, long seed) {
        // A fixed seed gives the same walk, so the vein is the same on every run.
        class_5819 rng = class_5819.method_43049(seed);
        List<class_2338> out = new ArrayList<>();
        class_2338 at = start;
        out.add(at);
        int guard = 0;
        // The guard caps the walk at 500 attempts, so a vein can end up shorter than size.
        while (out.size() < size && guard++ < 500) {
            // Steps by -1, 0 or 1 on X and Y; on Z the step is 0 half the time, otherwise ±1.
            class_2338 next = at.method_10069(rng.method_43048(3) - 1, rng.method_43048(3) - 1, rng.method_43048(2) == 0 ? 0 : (rng.method_43056() ? 1 : -1));
            // Steps leaving the 7×6×3 box (X ±3, Y -2 to +3, Z 0 to +2 from start) are rejected
            // and the walk stays put.
            if (next.method_10260() < start.method_10260() || next.method_10260() > start.method_10260() + 2
                    || next.method_10264() < start.method_10264() - 2 || next.method_10264() > start.method_10264() + 3
                    || next.method_10263() < start.method_10263() - 3 || next.method_10263() > start.method_10263() + 3) continue; // un filon tient dans une boîte
            // A position already in the vein is not added again and does not move the walk.
            if (!out.contains(next)) {
                out.add(next);
                at = next;
            }
        }
        // Indices 1, 4, 7 and so on get the second ore, so a vein of 6 holds two of it and four of
        // the first.
        for (int i = 0; i < out.size(); i++) {
            set(world, out.get(i), (i % 3 == 1 ? class_2246.field_29027 : class_2246.field_10212).method_9564());
        }
        return out;
    }

    /** Fait pousser l'arbre configuré sur {@code base} ; renvoie le nombre de blocs de bois dans la boîte qui l'entoure. */
    static int tree(class_3218 world, class_2338 base, class_5321<class_2975<?, ?>> key, long seed) {
        var cfg = world.method_30349().method_30530(class_7924.field_41239).method_29107(key);
        // An unknown key places nothing and returns 0.
        if (cfg == null) return 0;
        cfg.method_12862(world, world.method_14178().method_12129(), class_5819.method_43049(seed), base);
        // Counts every log-tagged block in the 18×42×18 box around the base, including logs that
        // were there before the tree grew.
        return count(world, base.method_10069(-8, -1, -8), base.method_10069(9, 40, 9), s -> s.method_26164(class_3481.field_15475));
    }

    /** La configuration vanilla du grand épicéa. */
    static class_5321<class_2975<?, ?>> megaSpruce() {
        return class_6808.field_35915;
    }

    static int count(class_3218 world, class_2338 a, class_2338 b, Predicate<class_2680> p) {
        int n = 0;
        // Both corners are inclusive, so a box from a to a holds one position.
        for (class_2338 q : class_2338.method_10097(a, b)) if (p.test(world.method_8320(q))) n++;
        return n;
    }

    /** Les feuilles naturelles d'une boîte, feuilles persistantes exclues. */
    static int naturalLeaves(class_3218 world, class_2338 a, class_2338 b) {
        // A leaf block counts only when its persistent property is false.
        return count(world, a, b, s -> s.method_26204() instanceof class_2397 && !s.method_11654(class_2397.field_11200));
    }

    // ---- les plantes ----

    /** Un champ de 5×5 sur terre labourée humide : du blé mûr partout, sauf un plant jeune en {@code young}. */
    static List<class_2338> field(class_3218 world, class_2338 corner, class_2338 young) {
        List<class_2338> out = new ArrayList<>();
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                class_2338 crop = corner.method_10069(x, 0, z);
                set(world, crop.method_10074(), class_2246.field_10362.method_9564().method_11657(class_2344.field_11009, 7));
                class_2302 wheat = (class_2302) class_2246.field_10293;
                set(world, crop, crop.equals(young) ? wheat.method_9828(3) : wheat.method_9828(wheat.method_9827()));
                out.add(crop);
            }
        }
        return out;
    }

    // ---- le leurre ----

    /**
     * Dégage la place et pose un zombie immobile servant de cible, avec
     * la vie demandée et le nom donné. Renvoie son identifiant.
     */
    static UUID dummy(class_3218 world, class_243 feet, float health, String label) {
        // Clears the 3×3×3 space from the feet upward, rewriting only blocks that are not air.
        for (class_2338 p : class_2338.method_10097(class_2338.method_49638(feet).method_10069(-1, 0, -1),
                class_2338.method_49638(feet).method_10069(1, 2, 1))) {
            if (!world.method_8320(p).method_26215()) set(world, p, class_2246.field_10124.method_9564());
        }
        class_1642 zombie = class_1299.field_6051.method_5883(world);
        zombie.method_5808(feet.field_1352, feet.field_1351, feet.field_1350, 0, 0);
        zombie.method_5943(world, world.method_8404(zombie.method_24515()), class_3730.field_16462, null);
        zombie.method_7217(false); // un adulte
        zombie.method_5772();
        // Empties every equipment slot, so nothing the spawn step handed out stays on the dummy.
        for (class_1304 slot : class_1304.values()) zombie.method_5673(slot, class_1799.field_8037);
        zombie.method_5996(class_5134.field_23716).method_6192(health);
        zombie.method_5996(class_5134.field_23724).method_6192(0);
        zombie.method_5996(class_5134.field_23718).method_6192(1); // insensible au recul
        zombie.method_6033(health);
        zombie.method_5977(true);
        zombie.method_5875(true);
        zombie.method_5971();
        zombie.method_5665(class_2561.method_43470(label));
        // 18000 ticks lasts 15 minutes at 20 ticks per second.
        zombie.method_6092(new class_1293(class_1294.field_5918, 18000, 0, false, false));
        world.method_8649(zombie);
        return zombie.method_5667();
    }

    /** Vie du leurre (ou {@code -1} s'il n'est plus là). */
    static float health(class_3218 world, UUID id) {
        // Also returns -1 when the entity is still loaded but is no longer of the dummy's type.
        return world.method_14190(id) instanceof class_1642 z ? z.method_6032() : -1;
    }

    // ---- le T10 client ----

    static void client(class_310 client, MaterialChecks.Checker check) {
        // Any tool whose model comes back as this one is counted as missing.
        class_1087 missing = client.method_1554().method_4744();
        int emissive = 0;
        List<String> problems = new ArrayList<>();
        for (class_1792 item : ModTools.all()) {
            class_1087 model = client.method_1480().method_4012().method_3304(item);
            if (model == null || model == missing) problems.add("modèle manquant " + item);
            else if (model instanceof EmissiveBakedModel) emissive++;

            if (!class_1074.method_4663(item.method_7876())) problems.add("nom non traduit " + item);
            // Every item from ModTools.all() is assumed to be an ArsenalTool; its key builds the
            // tooltip translation keys.
            var tool = (ArsenalTool) item;
            String key = "tooltip.omega_arsenal.tool." + tool.toolKey();
            // Both the .action and .effect lines must have translations.
            if (!class_1074.method_4663(key + ".action") || !class_1074.method_4663(key + ".effect")) {
                problems.add("infobulle non traduite " + key);
            }
        }
        // Passes only when nothing was reported and exactly 15 models are emissive, so a sixteenth
        // emissive tool fails this check.
        check.check("T10 client : quinze modèles d'outils chargés, tous lumineux, noms et infobulles traduits",
                problems.isEmpty() && emissive == 15, emissive + " modèles lumineux" + (problems.isEmpty() ? "" : " — " + problems));
    }

    // ---- divers ----

    static class_243 top(class_2338 pos) {
        // Shifts the vector built from pos up by half a block.
        return class_243.method_24953(pos).method_1031(0, 0.5, 0);
    }

    static String id(class_1792 item) {
        // The namespace is prefixed to the item's toString(), so this id is correct only when that
        // string is the bare path.
        return "omega_arsenal:" + item.toString();
    }

    /** L'un des deux minerais posés par {@link #vein}. */
    static boolean isOre(class_2680 state) {
        return state.method_27852(class_2246.field_10212) || state.method_27852(class_2246.field_29027);
    }
}
