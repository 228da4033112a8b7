/*
 * Checks the mod's materials against a running server and, for client(), the client. Each check
 * reports its verdict through a Checker callback as a name, a pass flag and a detail string. The
 * data checks ask the recipe manager, the advancement loader, block drops, block tags and biome
 * generation settings. The world checks scan a five by five chunk column area for ore blocks and
 * store the flux and omegium results in static fields. chargedOre edits one block in place and
 * sets it back to air afterwards.
 */
package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.material.ChargedOreBlock;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModBlocks;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.registry.ModTools;
import fr.briritia.omegaarsenal.world.OreGeneration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_1074;
import net.minecraft.class_1087;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3956;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8786;
import net.minecraft.class_9694;
import net.minecraft.class_9696;
import net.minecraft.server.MinecraftServer;

/**
 * Vérifications des matériaux pour le rapport (T5) : recettes, cuisson, butin,
 * outils requis, étiquettes, biomes, minerais générés, minerai chargé et
 * modèles côté client.
 */
final class MaterialChecks {

    /** Reçoit le résultat d'une vérification (nom, réussite, détail). */
    @FunctionalInterface
    interface Checker {
        /**
         * Called once per verdict; on success the detail is often an empty string.
         */
        void check(String name, boolean ok, String detail);
    }

    /** Minerais trouvés par un relevé : nombre, hauteurs extrêmes et ceux qui touchent l'air. */
    record OreScan(int count, int minY, int maxY, List<class_2338> exposed) {
    }

    /** Derniers relevés des filons de flux (Overworld) et d'omégium (End), pour la vitrine. */
    static OreScan lastFluxScan = new OreScan(0, 0, 0, List.of());
    /**
     * Both fields start with a zero count, so a reader sees an empty scan until overworldOres or
     * endOres has run; each run replaces the previous value.
     */
    static OreScan lastOmegiumScan = new OreScan(0, 0, 0, List.of());

    /** Tolérance de hauteur : un filon déborde de quelques blocs de sa plage. */
    private static final int SPREAD = 3;

    /** Catégories du livre de recettes (dossiers des avancées de déblocage). */
    private static final String[] CATEGORIES = {"building_blocks", "combat", "misc", "tools", "redstone"};

    private MaterialChecks() {
    }

    // ---- grilles ----

    /** Blindages, lentille, bobines, noyau d'annihilation et cellule. */
    static class_1792[] annihilatorGrid() {
        // Row-major 3 × 3 order, index 0 top-left: plating in the corners, lens top middle, coils
        // left and right, core in the centre, cell bottom middle.
        class_1792 p = ModMaterials.OMEGIUM_PLATING;
        class_1792 c = ModMaterials.VOLTIUM_COIL;
        return new class_1792[]{p, ModMaterials.FOCUSING_LENS, p, c, ModMaterials.ANNIHILATION_CORE, c,
                p, ModMaterials.FLUX_CELL, p};
    }

    /** Bobines aux coins, cellules sur les côtés, cristal de l'End au centre. */
    static class_1792[] coreGrid() {
        class_1792 c = ModMaterials.VOLTIUM_COIL;
        class_1792 f = ModMaterials.FLUX_CELL;
        return new class_1792[]{c, f, c, f, class_1802.field_8301, f, c, f, c};
    }

    /** Le résultat de la grille 3 × 3 à l'établi (null = case vide), ou une pile vide. */
    static class_1799 craft(MinecraftServer srv, class_1792... grid) {
        // A null cell becomes the empty stack, so the list keeps its nine positions for the 3 × 3
        // input.
        List<class_1799> stacks = new ArrayList<>();
        for (class_1792 item : grid) {
            stacks.add(item == null ? class_1799.field_8037 : new class_1799(item));
        }
        class_9694 input = class_9694.method_59986(3, 3, stacks);
        // Takes the first matching crafting recipe and crafts it with the server's registries;
        // with no match the result is the empty stack.
        return srv.method_3772().method_8132(class_3956.field_17545, input, srv.method_30002())
                .map(entry -> entry.comp_1933().method_8116(input, srv.method_30611()))
                .orElse(class_1799.field_8037);
    }

    // ---- données ----

    static void recipes(MinecraftServer srv, Checker check) {
        Set<class_1792> made = new HashSet<>();
        List<String> locked = new ArrayList<>();
        int count = 0;
        // Walks every loaded recipe but counts only those whose id namespace is the mod's.
        for (class_8786<?> entry : srv.method_3772().method_8126()) {
            class_2960 id = entry.comp_1932();
            if (!id.method_12836().equals(OmegaArsenal.MOD_ID)) continue;
            count++;
            // Records only the result item, so several recipes for one item count once in made.
            made.add(entry.comp_1933().method_8110(srv.method_30611()).method_7909());
            boolean unlocked = false;
            // A recipe counts as unlocked if an advancement exists at recipes/<category>/<path>
            // under the mod namespace for any of the five categories; |= keeps looping but one hit
            // is enough.
            for (String category : CATEGORIES) {
                unlocked |= srv.method_3851().method_12896(
                        OmegaArsenal.id("recipes/" + category + "/" + id.method_12832())) != null;
            }
            if (!unlocked) locked.add(id.method_12832());
        }
        // Every component, weapon, armour piece and tool must appear among the results; for
        // example a tool absent from made is listed in missing and fails the first check.
        List<class_1792> wanted = new ArrayList<>(ModMaterials.components());
        wanted.addAll(ModItems.weapons());
        wanted.addAll(ModArmor.pieces());
        wanted.addAll(ModTools.all());
        List<class_1792> missing = wanted.stream().filter(item -> !made.contains(item)).toList();
        check.check("T5 recettes : chaque composant, arme, pièce d'armure et outil a la sienne",
                missing.isEmpty(), count + " recettes du mod" + (missing.isEmpty() ? "" : ", sans recette : " + missing));
        check.check("T5 livre de recettes : chaque recette a son avancée de déblocage", locked.isEmpty(),
                locked.isEmpty() ? "" : "sans déblocage : " + locked);
        // Also proves the coreGrid shape really crafts the annihilation core, not just that some
        // recipe yields it.
        class_1799 core = craft(srv, coreGrid());
        check.check("T5 noyau d'annihilation : bobines, cellules et cristal de l'End",
                core.method_31574(ModMaterials.ANNIHILATION_CORE), "résultat : " + core.method_7909());
    }

    /**
     * Each input must cook to its expected item in both recipe types; one entry can add two
     * failures, one per cooking type.
     */
    static void smelting(MinecraftServer srv, Checker check) {
        Map<class_1935, class_1792> expected = new LinkedHashMap<>();
        expected.put(ModMaterials.RAW_VOLTIUM, ModMaterials.VOLTIUM_INGOT);
        expected.put(ModBlocks.VOLTIUM_ORE, ModMaterials.VOLTIUM_INGOT);
        expected.put(ModBlocks.DEEPSLATE_VOLTIUM_ORE, ModMaterials.VOLTIUM_INGOT);
        expected.put(ModBlocks.FLUX_CRYSTAL_ORE, ModMaterials.FLUX_CRYSTAL);
        expected.put(ModBlocks.DEEPSLATE_FLUX_CRYSTAL_ORE, ModMaterials.FLUX_CRYSTAL);
        expected.put(ModBlocks.OMEGIUM_ORE, ModMaterials.OMEGIUM_FRAGMENT);
        List<String> bad = new ArrayList<>();
        for (Map.Entry<class_1935, class_1792> e : expected.entrySet()) {
            // The same single-stack input is reused for both lookups.
            class_9696 input = new class_9696(new class_1799(e.getKey()));
            if (!cooks(srv, class_3956.field_17546, input, e.getValue())) {
                bad.add(e.getKey().method_8389() + " (four)");
            }
            if (!cooks(srv, class_3956.field_17547, input, e.getValue())) {
                bad.add(e.getKey().method_8389() + " (haut fourneau)");
            }
        }
        check.check("T5 cuisson : voltium brut et minerais au four comme au haut fourneau", bad.isEmpty(),
                bad.isEmpty() ? "" : "sans résultat attendu : " + bad);
    }

    /**
     * With no matching recipe the result is false; the comparison is by item only, not by count.
     */
    private static <T extends class_1860<class_9696>> boolean cooks(MinecraftServer srv, class_3956<T> type,
                                                                     class_9696 input, class_1792 result) {
        return srv.method_3772().method_8132(type, input, srv.method_30002())
                .map(entry -> entry.comp_1933().method_8110(srv.method_30611()).method_31574(result))
                .orElse(false);
    }

    /**
     * Drops are computed with no entity and no block entity, using the omegium pickaxe as the
     * tool; storage blocks are expected to drop their own item.
     */
    static void loot(MinecraftServer srv, class_2338 base, Checker check) {
        Map<class_2248, class_1792> expected = new LinkedHashMap<>();
        expected.put(ModBlocks.VOLTIUM_ORE, ModMaterials.RAW_VOLTIUM);
        expected.put(ModBlocks.DEEPSLATE_VOLTIUM_ORE, ModMaterials.RAW_VOLTIUM);
        expected.put(ModBlocks.FLUX_CRYSTAL_ORE, ModMaterials.FLUX_CRYSTAL);
        expected.put(ModBlocks.DEEPSLATE_FLUX_CRYSTAL_ORE, ModMaterials.FLUX_CRYSTAL);
        expected.put(ModBlocks.OMEGIUM_ORE, ModMaterials.OMEGIUM_FRAGMENT);
        for (class_2248 block : ModBlocks.storageBlocks()) {
            expected.put(block, block.method_8389());
        }
        class_1799 pickaxe = new class_1799(ModTools.OMEGIUM_PICKAXE);
        List<String> bad = new ArrayList<>();
        for (Map.Entry<class_2248, class_1792> e : expected.entrySet()) {
            List<class_1799> drops = class_2248.method_9609(e.getKey().method_9564(), srv.method_30002(), base,
                    null, null, pickaxe);
            // Fails on no drops at all, or if any dropped stack is another item; stack counts are
            // not checked.
            if (drops.isEmpty() || !drops.stream().allMatch(stack -> stack.method_31574(e.getValue()))) {
                bad.add(e.getKey() + " → " + drops);
            }
        }
        check.check("T5 butin : chaque minerai donne son matériau, chaque bloc se rend lui-même", bad.isEmpty(),
                bad.isEmpty() ? "" : String.join(", ", bad));
    }

    static void tools(Checker check) {
        // Every mod block's default state must require the proper tool to drop anything.
        boolean required = ModBlocks.blocks().stream().allMatch(block -> block.method_9564().method_29291());
        // Only the plain-stone ore of each series is tested against its own pickaxe, not the
        // deepslate variant.
        boolean own = new class_1799(ModTools.VOLTIUM_PICKAXE).method_7951(ModBlocks.VOLTIUM_ORE.method_9564())
                && new class_1799(ModTools.FLUX_PICKAXE).method_7951(ModBlocks.FLUX_CRYSTAL_ORE.method_9564())
                && new class_1799(ModTools.OMEGIUM_PICKAXE).method_7951(ModBlocks.OMEGIUM_ORE.method_9564());
        check.check("T5 outil requis pour chaque bloc ; la pioche de chaque série récolte son minerai",
                required && own, "outil requis " + (required ? "partout" : "pas partout")
                        + ", pioches " + (own ? "adaptées" : "inadaptées"));
    }

    /**
     * Collects every tag miss into one list so a single verdict names all offenders.
     */
    static void tags(Checker check) {
        List<String> bad = new ArrayList<>();
        for (class_2248 block : ModBlocks.blocks()) {
            if (!block.method_9564().method_26164(class_3481.field_33715)) bad.add(block + " hors pioche");
        }
        for (class_2248 block : ModBlocks.ores()) {
            if (!block.method_9564().method_26164(ConventionalBlockTags.ORES)) bad.add(block + " hors c:ores");
        }
        // The three calls test the stone, iron and diamond level tags named in the check label, in
        // that order.
        level(bad, class_3481.field_33719, ModBlocks.VOLTIUM_ORE, ModBlocks.DEEPSLATE_VOLTIUM_ORE,
                ModBlocks.RAW_VOLTIUM_BLOCK, ModBlocks.VOLTIUM_BLOCK);
        level(bad, class_3481.field_33718, ModBlocks.FLUX_CRYSTAL_ORE, ModBlocks.DEEPSLATE_FLUX_CRYSTAL_ORE,
                ModBlocks.FLUX_CRYSTAL_BLOCK);
        level(bad, class_3481.field_33717, ModBlocks.OMEGIUM_ORE, ModBlocks.OMEGIUM_BLOCK);
        check.check("T5 étiquettes : pioche, c:ores, niveaux pierre (voltium), fer (flux), diamant (omégium)",
                bad.isEmpty(), String.join(", ", bad));
    }

    /**
     * Appends "<block> hors <tag id>" for each block whose default state lacks the tag.
     */
    private static void level(List<String> bad, class_6862<class_2248> tag, class_2248... blocks) {
        for (class_2248 block : blocks) {
            if (!block.method_9564().method_26164(tag)) bad.add(block + " hors " + tag.comp_327());
        }
    }

    static void biomes(MinecraftServer srv, Checker check) {
        // Reads biomes from the live dynamic registry, so the check sees generation settings after
        // data packs load.
        class_2378<class_1959> biomes = srv.method_30611().method_30530(class_7924.field_41236);
        class_1959 plains = biomes.method_29107(class_1972.field_9451);
        class_1959 island = biomes.method_29107(class_1972.field_9411);
        class_1959 highlands = biomes.method_29107(class_1972.field_9442);
        // The plains biome must carry all three voltium and flux features and no omegium.
        boolean overworld = has(plains, OreGeneration.VOLTIUM) && has(plains, OreGeneration.FLUX_CRYSTAL)
                && has(plains, OreGeneration.FLUX_CRYSTAL_LARGE) && !has(plains, OreGeneration.OMEGIUM);
        // The highlands must carry omegium without voltium, and the island biome must not carry
        // omegium.
        boolean end = has(highlands, OreGeneration.OMEGIUM) && !has(highlands, OreGeneration.VOLTIUM)
                && !has(island, OreGeneration.OMEGIUM);
        check.check("T5 biomes : voltium et flux dans l'Overworld, omégium dans l'End hors de l'île centrale",
                overworld && end, "Overworld " + (overworld ? "oui" : "non") + ", End " + (end ? "oui" : "non"));
    }

    /**
     * True if the feature key appears in any generation step of the biome's feature list.
     */
    private static boolean has(class_1959 biome, class_5321<class_6796> feature) {
        return biome.method_30970().method_30983().stream()
                .anyMatch(step -> step.method_40239().anyMatch(entry -> entry.method_40225(feature)));
    }

    // ---- monde ----

    static void overworldOres(MinecraftServer srv, class_2338 base, Checker check) {
        // Voltium passes for y -35 to 83 once SPREAD is added; flux has only an upper bound of 19.
        class_3218 world = srv.method_30002();
        OreScan voltium = scan(world, base, ModBlocks.VOLTIUM_ORE, ModBlocks.DEEPSLATE_VOLTIUM_ORE);
        lastFluxScan = scan(world, base, ModBlocks.FLUX_CRYSTAL_ORE, ModBlocks.DEEPSLATE_FLUX_CRYSTAL_ORE);
        // Only the count matters here: any omegium in the Overworld sample fails.
        int omegium = scan(world, base, ModBlocks.OMEGIUM_ORE).count();
        check.check("T5 minerais de l'Overworld : voltium (y -32 à 80), flux (sous y 16), pas d'omégium",
                voltium.count() > 0 && voltium.minY() >= -32 - SPREAD && voltium.maxY() <= 80 + SPREAD
                        && lastFluxScan.count() > 0 && lastFluxScan.maxY() <= 16 + SPREAD && omegium == 0,
                describe("voltium", voltium) + ", " + describe("flux", lastFluxScan) + ", omégium " + omegium);
    }

    static void endOres(MinecraftServer srv, Checker check) {
        // The island sample is centred on the origin and the outer-lands sample on x 1200; only
        // the outer scan is kept for later use.
        class_3218 end = srv.method_3847(class_1937.field_25181);
        int island = scan(end, class_2338.field_10980, ModBlocks.OMEGIUM_ORE).count();
        lastOmegiumScan = scan(end, new class_2338(1200, 0, 0), ModBlocks.OMEGIUM_ORE);
        // Omegium heights must fall between -3 and 83.
        check.check("T5 omégium dans les terres de l'End (y 0 à 80), pas sur l'île centrale",
                island == 0 && lastOmegiumScan.count() > 0 && lastOmegiumScan.minY() >= -SPREAD
                        && lastOmegiumScan.maxY() <= 80 + SPREAD,
                "île " + island + ", " + describe("terres", lastOmegiumScan));
    }

    private static String describe(String name, OreScan scan) {
        // With no match the heights are skipped, since scan then returns the Integer.MAX_VALUE and
        // MIN_VALUE sentinels.
        return name + " " + scan.count() + (scan.count() == 0 ? ""
                : " (y " + scan.minY() + " à " + scan.maxY() + ", " + scan.exposed().size() + " à l'air)");
    }

    /** Relève les blocs donnés dans les 5 × 5 tronçons autour de {@code center}. */
    private static OreScan scan(class_3218 world, class_2338 center, class_2248... ores) {
        int count = 0;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        List<class_2338> exposed = new ArrayList<>();
        // Snaps to the chunk's west edge, then steps two chunks back: x 1200 gives 1168, so the
        // scan covers x 1168 to 1247, 80 blocks, five chunks.
        int x0 = (center.method_10263() >> 4 << 4) - 32;
        int z0 = (center.method_10260() >> 4 << 4) - 32;
        // Covers the world's full height, bottom inclusive to top exclusive.
        for (class_2338 pos : class_2338.method_10097(new class_2338(x0, world.method_31607(), z0),
                new class_2338(x0 + 79, world.method_31600() - 1, z0 + 79))) {
            class_2680 state = world.method_8320(pos);
            boolean match = false;
            // A block matches if it is any one of the given ores, so both stone and deepslate
            // variants count together.
            for (class_2248 ore : ores) match |= state.method_27852(ore);
            if (!match) continue;
            count++;
            minY = Math.min(minY, pos.method_10264());
            maxY = Math.max(maxY, pos.method_10264());
            // A block counts as exposed if any of its six neighbours is air; break keeps it from
            // being added twice.
            for (class_2350 d : class_2350.values()) {
                if (world.method_22347(pos.method_10093(d))) {
                    // Copied to an immutable position because the iteration reuses one mutable
                    // position.
                    exposed.add(pos.method_10062());
                    break;
                }
            }
        }
        // With no match the count is zero and minY and maxY keep their sentinel values; callers
        // check count first.
        return new OreScan(count, minY, maxY, exposed);
    }

    static void chargedOre(MinecraftServer srv, class_3222 player, class_2338 pos, Checker check) {
        class_3218 world = srv.method_30002();
        // Flag 3 notifies neighbours and listeners, so the placement behaves like a normal block
        // change.
        world.method_8652(pos, ModBlocks.FLUX_CRYSTAL_ORE.method_9564(), 3);
        // Light level of the unlit ore, used as the baseline for the charged comparison.
        int calmLight = world.method_8320(pos).method_26213();
        // The hook may replace the state, so the block is read again afterwards rather than
        // reusing the old state.
        world.method_8320(pos).method_26179(world, pos, player);
        class_2680 lit = world.method_8320(pos);
        // Charged means lit, brighter than before and set to receive random ticks, which the next
        // step relies on to calm it.
        boolean charged = lit.method_11654(ChargedOreBlock.LIT) && lit.method_26213() > calmLight
                && lit.method_26229();
        // Fires the random tick directly with the world's random source instead of waiting for the
        // game to pick this block.
        lit.method_26199(world, pos, world.field_9229);
        boolean calmed = !world.method_8320(pos).method_11654(ChargedOreBlock.LIT);
        // The test block is always removed, whatever the outcome.
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // The detail shows the light of the captured lit state, not of the calmed one.
        check.check("T5 minerai de flux : chargé au coup de pioche, éteint au tick aléatoire", charged && calmed,
                "lumière " + calmLight + " → " + lit.method_26213() + (calmed ? ", éteint" : ", resté chargé"));
    }

    // ---- client ----

    static void client(class_310 client, Checker check) {
        // The missing model is compared by identity to spot items whose model did not load.
        class_1087 missing = client.method_1554().method_4744();
        List<class_1792> items = new ArrayList<>(ModMaterials.items());
        ModBlocks.blocks().forEach(block -> items.add(block.method_8389()));
        List<String> problems = new ArrayList<>();
        for (class_1792 item : items) {
            // Covers material items and the item form of every mod block.
            class_1087 model = client.method_1480().method_4012().method_3304(item);
            if (model == null || model == missing) problems.add("modèle manquant " + item);
            // Uses the client's loaded language, so a key missing from that language is reported
            // even if another language defines it.
            if (!class_1074.method_4663(item.method_7876())) problems.add("nom non traduit " + item);
        }
        check.check("T5 client : modèles et noms des matériaux, composants et blocs", problems.isEmpty(),
                items.size() + " objets" + (problems.isEmpty() ? "" : " — " + problems));
    }
}
