/*
 * Runs in-game checks for the Annihilator config migration and for the NEMESIS call. The scenario
 * alternates three kinds of step: server-thread actions through DemoDirector.server, client-thread
 * actions through DemoDirector.run, and tick waits. Values that later steps need are kept in
 * one-element arrays or a list, because lambdas can only capture effectively final locals. Manager
 * and client counters are read before the call and compared afterwards, so each check measures a
 * change rather than an absolute count. survey, fallingBlocks and isStructure are static terrain
 * helpers that take the server and a centre point.
 */
package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.nemesis.NemesisDirector;
import fr.briritia.omegaarsenal.client.nemesis.NemesisGrade;
import fr.briritia.omegaarsenal.combat.NemesisManager;
import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
import fr.briritia.omegaarsenal.config.ConfigIO;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

/**
 * Vérifications du T11–T12 : migration de la configuration de l'Annihilator, puis l'appel N3M3S1S
 * (recettes, verrouillage des cibles, séquence, batterie sans cible, interruption).
 */
final class NemesisChecks {
	/**
	 * Private constructor: the class holds only static members and is never instantiated.
	 */
	private NemesisChecks() {}

	/** Bilan de terrain : blocs de structure, magma, lave et feux restants. */
	record Terrain(int structures, int magma, int lava, int fires) {}

	/**
	 * True when the state carries any of six block tags or is one of seven specific blocks. survey
	 * tests this before its other categories, so a matching block is counted as a structure even
	 * if it is also magma or lava.
	 */
	static boolean isStructure(class_2680 state) {
		return state.method_26164(class_3481.field_15471) || state.method_26164(class_3481.field_15502) ||
				state.method_26164(class_3481.field_15468) || state.method_26164(class_3481.field_17619) ||
				state.method_26164(class_3481.field_15481) || state.method_26164(class_3481.field_16443) ||
				state.method_27852(class_2246.field_10445) || state.method_27852(class_2246.field_9989) ||
				state.method_27852(class_2246.field_10596) || state.method_27852(class_2246.field_10359) ||
				state.method_27852(class_2246.field_10285) || state.method_27852(class_2246.field_9980) ||
				state.method_27852(class_2246.field_10360);
	}

	/** Scanne chaque colonne du disque, de 24 blocs sous le centre à 30 au-dessus. */
	static Terrain survey(MinecraftServer srv, class_243 center, int radius) {
		// Scans the world returned by method_30002, using one mutable cursor that is moved to each
		// position instead of allocating a new position per block.
		class_3218 world = srv.method_30002();
		int structures = 0, magma = 0, lava = 0, fires = 0;
		class_2338.class_2339 cursor = new class_2338.class_2339();
		// Turns the centre into integer block coordinates; every column and layer offset below is
		// taken from these.
		int cx = class_3532.method_15357(center.field_1352), cy = class_3532.method_15357(center.field_1351), cz = class_3532.method_15357(center.field_1350);
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				// Keeps only columns inside the disc. For example, with radius 2, (dx,dz)=(2,0)
				// gives 4, which is not above 4, so it is kept; (2,1) gives 5 > 4 and is skipped.
				if (dx * dx + dz * dz > radius * radius) continue;
				// Converts block to chunk coordinates with an arithmetic shift (x=17 gives 1, x=-1
				// gives -1) and skips the column when method_8393 rejects that chunk.
				if (!world.method_8393((cx + dx) >> 4, (cz + dz) >> 4)) continue;
				// Covers 55 layers per column, cy-24 through cy+30 inclusive, whatever the world
				// height.
				for (int y = cy - 24; y <= cy + 30; y++) {
					cursor.method_10103(cx + dx, y, cz + dz);
					class_2680 state = world.method_8320(cursor);
					// Empty states are skipped before the category tests.
					if (state.method_26215()) continue;
					// The else-if chain puts each block in at most one counter: structure first,
					// then magma, lava and fire-tagged blocks.
					if (isStructure(state)) structures++;
					else if (state.method_27852(class_2246.field_10092)) magma++;
					else if (state.method_27852(class_2246.field_10164)) lava++;
					else if (state.method_26164(class_3481.field_21952)) fires++;
				}
			}
		}
		// Counts are whole blocks in the disc-shaped volume. A centre above unloaded chunks yields
		// all zeros.
		return new Terrain(structures, magma, lava, fires);
	}

	/** Compte les blocs en chute autour du centre. */
	static int fallingBlocks(MinecraftServer srv, class_243 center, double radius) {
		// Builds a zero-size box at the centre, grows it by radius horizontally and by 96 up and
		// down, then counts every entity of type field_6089 inside; the predicate accepts all of
		// them.
		return srv.method_30002().method_18023(class_1299.field_6089,
				new class_238(center, center).method_1009(radius, 96.0, radius),
				entity -> true).size();
	}

	/** Un ancien annihilator.json jamais retouché migre vers le nouveau profil ; un fichier retouché ou à jour garde ses réglages. */
	static void configMigration() {
		// Un ancien fichier jamais retouché (valeurs de l'arsenal d'origine) : migration complète
		AnnihilatorConfig legacy = ConfigIO.fromJson("{\"strike\": {\"damage\": 1000, \"damageRadius\": 50, "
				+ "\"impactRadius\": 22, \"destructionRadius\": 40, \"maxBlocksDestroyed\": 30000, "
				+ "\"blocksPerTick\": 1500}}", AnnihilatorConfig.class);
		// Un fichier retouché à la main (profil différent) : ses réglages sont conservés
		AnnihilatorConfig custom = ConfigIO.fromJson("{\"strike\": {\"damage\": 1000, \"damageRadius\": 50, "
				+ "\"impactRadius\": 25, \"destructionRadius\": 40, \"maxBlocksDestroyed\": 30000, "
				+ "\"blocksPerTick\": 1500}}", AnnihilatorConfig.class);
		// Un fichier déjà à jour n'est pas migré
		AnnihilatorConfig current = ConfigIO.fromJson("{\"strikeProfile\": 2, \"strike\": {\"impactRadius\": 22, "
				+ "\"destructionRadius\": 40, \"damageRadius\": 50, \"maxBlocksDestroyed\": 30000, "
				+ "\"blocksPerTick\": 1500, \"damage\": 1000}}", AnnihilatorConfig.class);
		// The legacy and custom strings differ only in impactRadius (22 vs 25). Only the untouched
		// legacy one is expected to come back with crater 34, blast 120 and profile 2.
		DemoDirector.check("T12 ancien annihilator.json jamais retouché : nouveau profil appliqué",
				legacy.strike.impactRadius == 34.0 && legacy.strike.blastRadius == 120.0
						&& legacy.strikeProfile == 2,
				String.format("cratère %.0f, souffle %.0f, profil %d", legacy.strike.impactRadius,
						legacy.strike.blastRadius, legacy.strikeProfile));
		// Custom must keep crater 25 with a blast of 0, and the file already at profile 2 must
		// keep its crater of 22. Both are checked in one condition.
		DemoDirector.check("T12 profil personnalisé conservé (ancien fichier retouché, ou fichier à jour)",
				custom.strike.impactRadius == 25.0 && custom.strike.blastRadius == 0.0
						&& current.strike.impactRadius == 22.0,
				String.format("retouché : cratère %.0f souffle %.0f ; à jour : cratère %.0f",
						custom.strike.impactRadius, custom.strike.blastRadius, current.strike.impactRadius));
	}
	// ================================================================= T11 — N3M3S1S
	static void nemesisTests() {
		// Shared state for the steps below: every lambda writes into these holders, and later
		// lambdas read what earlier ones stored.
		class_243[] spot = new class_243[1];      // position du porteur
		class_243[] forward = new class_243[1];   // direction du regard du porteur
		List<UUID> foes = new ArrayList<>();      // les monstres à abattre
		UUID[] villager = new UUID[1];            // le villageois, à l'écart : jamais visé
		float[] energy = new float[2];            // énergie avant / après
		int[] counters = new int[8];              // compteurs de NemesisManager : démarré, terminé, interrompu
															// + paquets reçus au client + images de l'étalonnage
		float[] health = new float[2];            // vie du porteur pendant l'appel / vie du villageois
		int[] solid = new int[2];                 // sol solide sous le porteur (0/1) / blocs solides autour de la lance
		NemesisPlan[] plan = new NemesisPlan[1];  // le plan dessiné pendant la séquence

		// ---- 0. recettes : le kit technique de la liaison orbitale ------------------
		DemoDirector.server(srv -> {
			// Ingredients for the two 3×3 grids below. MaterialChecks.craft takes nine slots in
			// row order, and null is an empty slot.
			var rod = class_1802.field_27051;
			var lens = ModMaterials.FOCUSING_LENS;
			var enderEye = class_1802.field_8449;
			var core = ModMaterials.ANNIHILATION_CORE;
			var coil = ModMaterials.VOLTIUM_COIL;
			var uplink = ModMaterials.UPLINK_CORE;
			var plating = ModMaterials.OMEGIUM_PLATING;
			var cell = ModMaterials.FLUX_CELL;
			// Grid rod/lens/rod, eye/core/eye, rod/lens/rod; the result must be the uplink core.
			var coreStack = MaterialChecks.craft(srv, rod, lens, rod, enderEye, core, enderEye, rod, lens, rod);
			var radio = MaterialChecks.craft(srv, null, rod, null, coil, uplink, coil, plating, cell, plating);
			// Checks the item type of each crafted stack, and reports both item types when the
			// check fails.
			DemoDirector.check("T11 recettes : noyau de liaison orbitale et NÉMÉSIS",
					coreStack.method_31574(ModMaterials.UPLINK_CORE) && radio.method_31574(ModItems.NEMESIS),
					coreStack.method_7909() + ", " + radio.method_7909());
			// Both recipe advancement ids must resolve in the server's advancement loader for the
			// recipe-book unlock to exist.
			DemoDirector.check("T11 déblocage dans le livre de recettes",
					srv.method_3851().method_12896(OmegaArsenal.id("recipes/combat/nemesis")) != null
							&& srv.method_3851().method_12896(OmegaArsenal.id("recipes/misc/uplink_core")) != null, "");
		});

		// ---- 1. la situation : quatre monstres à abattre — et un villageois à l'écart --------
		// Le porteur est placé à 70 blocs sur le flanc du tireur de la scène ; les monstres autour
		// de son axe de visée, le villageois à 52 blocs sur le côté.
		DemoDirector.server(srv -> {
			class_3218 world = srv.method_30002();
			// Removes every non-player entity so that mobs left by earlier scenes cannot be locked
			// as targets or spoil the kill counts.
			srv.method_3734().method_44252(srv.method_3739(), "kill @e[type=!player]");
			// Horizontal unit vector from shooter to target: y is zeroed, then normalised. For
			// example, (3,5,4) becomes (3,0,4), then (0.6,0,0.8).
			class_243 line = DemoDirector.scene.target().method_1020(DemoDirector.scene.shooter())
					.method_18805(1.0, 0.0, 1.0).method_1029();
			// (-z,0,x) turns the line a quarter-turn: (0.6,0,0.8) becomes (-0.8,0,0.6), and the
			// dot product -0.48+0.48 is 0.
			class_243 side = new class_243(-line.field_1350, 0.0, line.field_1352);   // une perpendiculaire horizontale
			// Facing direction is the opposite of side, so spot = shooter − side×70 places the
			// wearer 70 blocks along the direction they face.
			forward[0] = side.method_1021(-1.0);
			// le porteur, à 70 blocs sur le flanc du tireur, posé au sol
			spot[0] = DemoServerOps.groundAt(srv, DemoDirector.scene.shooter().field_1352 - side.field_1352 * 70.0,
					DemoDirector.scene.shooter().field_1350 - side.field_1350 * 70.0);
			// Sets the game mode, places NEMESIS in hotbar slot 0, selects that slot and sends the
			// selection packet. The teleport then faces the player along forward with a pitch of
			// 5.
			class_3222 player = DemoServerOps.player(srv, DemoDirector.playerId());
			player.method_7336(class_1934.field_9215);
			player.method_31548().method_5447(0, new class_1799(ModItems.NEMESIS));
			player.method_31548().field_7545 = 0;
			player.field_13987.method_14364(new class_2735(0));
			player.method_14251(world, spot[0].field_1352, spot[0].field_1351, spot[0].field_1350,
					NemesisPlan.yawOf(forward[0]), 5.0F);
			// recharge l'énergie de l'arme
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + player.method_5477().getString());
			// Three foes stand 14 to 26 blocks ahead and one stands 10 blocks behind, each shifted
			// a few blocks sideways.
			double[][] offsets = {   // {avant, latéral} en blocs
				{14.0, -5.0}, {20.0, 4.0}, {26.0, -1.0}, {-10.0, 3.0}};
			// right is forward turned a quarter-turn the same way as side; with forward
			// (0.8,0,-0.6) it is (0.6,0,0.8).
			class_243 right = new class_243(-forward[0].field_1350, 0.0, forward[0].field_1352);
			for (double[] offset : offsets) {
				// Foot point = spot + forward×ahead + right×lateral; it is then dropped to ground
				// height by groundAt.
				class_243 foot = spot[0].method_1019(forward[0].method_1021(offset[0])).method_1019(right.method_1021(offset[1]));
				class_243 ground = DemoServerOps.groundAt(srv, foot.field_1352, foot.field_1350);
				// Spawning can return null; that slot is then skipped, so foes may hold fewer than
				// four ids and the later checks compare against foes.size().
				class_1308 mob = class_1299.field_6051.method_5883(world);
				if (mob != null) {
					mob.method_5808(ground.field_1352, ground.field_1351, ground.field_1350, 0.0F, 0.0F);
					mob.method_5943(world, world.method_8404(mob.method_24515()), class_3730.field_16462, null);
					// Clears the head slot, raises max and current health to 200, disables AI,
					// calls method_5971 and applies an effect for 1200 ticks before the mob is
					// added to the world.
					mob.method_5673(class_1304.field_6169, class_1799.field_8037);
					mob.method_5996(class_5134.field_23716).method_6192(200.0);
					mob.method_6033(200.0F);
					mob.method_5977(true);               // la cible ne bouge pas
					mob.method_5971();
					mob.method_6092(new class_1293(class_1294.field_5918, 1200, 0, false, false));
					world.method_8649(mob);
					// Foes are tracked by UUID, because later steps look them up again on other
					// ticks.
					foes.add(mob.method_5667());
				}
			}
			// The villager stands 52 blocks on the −right side, away from the firing axis.
			class_243 vpos = spot[0].method_1019(right.method_1021(-52.0));
			class_243 vground = DemoServerOps.groundAt(srv, vpos.field_1352, vpos.field_1350);
			class_1646 npc = class_1299.field_6077.method_5883(world);
			if (npc != null) {
				npc.method_5808(vground.field_1352, vground.field_1351, vground.field_1350, 0.0F, 0.0F);
				npc.method_5977(true);
				npc.method_5971();
				world.method_8649(npc);
				villager[0] = npc.method_5667();
				// Baseline health, later compared with a 0.01 tolerance to prove the villager took
				// no damage.
				health[1] = npc.method_6032();
			}
		});
		// le client sélectionne aussi l'emplacement de l'arme
		DemoDirector.run(c -> c.field_1724.method_31548().field_7545 = 0);
		// Lets the teleport, spawns and recharge settle before the baseline readings.
		DemoDirector.waitTicks(30);

		// relevés initiaux : énergie, compteurs, sol
		DemoDirector.server(srv -> {
			class_3222 player = DemoServerOps.player(srv, DemoDirector.playerId());
			// Energy is read with the world's current time value passed in; energy[1] is read the
			// same way after the call.
			energy[0] = ModItems.NEMESIS.getEnergy(player.method_31548().method_5438(0),
					player.method_37908().method_8510());
			// Snapshots of the manager counters; every later check compares against these values
			// plus one.
			counters[0] = NemesisManager.started;
			counters[1] = NemesisManager.finished;
			counters[2] = NemesisManager.aborted;
			// Records whether the block under the wearer's feet is non-empty, so the end can check
			// the call left it in place.
			solid[0] = player.method_37908().method_8320(player.method_24515().method_10074()).method_26215() ? 0 : 1;
		});
		// Records the client option field_1842 so the end of the call can be checked to restore it
		// unchanged.
		boolean[] hud = new boolean[1];
		DemoDirector.run(c -> {
			counters[4] = NemesisClient.received;
			counters[5] = NemesisGrade.feedFrames;
			hud[0] = c.field_1690.field_1842;
		});

		// ---- 2. un clic : l'appel — caméra pilotée, second appel refusé -----
		DemoDirector.run(c -> DemoDirector.pressUse(true));
		DemoDirector.waitTicks(2);
		DemoDirector.run(c -> DemoDirector.pressUse(false));
		DemoDirector.waitTicks(12);
		DemoDirector.server(srv -> {
			class_3222 player = DemoServerOps.player(srv, DemoDirector.playerId());
			DemoDirector.check("T11 clic droit : appel lancé",
					NemesisManager.started == counters[0] + 1 && NemesisManager.isActive(player.method_5667()),
					(NemesisManager.started - counters[0]) + " séquence(s)");
			// l'effet protecteur est retiré : seul l'appel doit protéger le porteur des dégâts
			player.method_6016(class_1294.field_5907);
			health[0] = player.method_6032();
			// Deals 8 damage through a source from method_48923; the check passes only if health
			// did not drop.
			player.method_5643(player.method_48923().method_48830(), 8.0F);
			DemoDirector.check("T11 porteur invulnérable pendant l'appel",
					player.method_6032() >= health[0], String.format("%.1f → %.1f", health[0], player.method_6032()));
			// l'effet protecteur est rendu pour la suite
			player.method_6092(new class_1293(class_1294.field_5907, 12000, 4, false, false));
		});
		// un second clic pendant la séquence doit être refusé
		DemoDirector.run(c -> DemoDirector.pressUse(true));
		DemoDirector.waitTicks(2);
		DemoDirector.run(c -> DemoDirector.pressUse(false));
		DemoDirector.waitTicks(4);
		DemoDirector.server(srv -> {
			DemoDirector.check("T11 un seul appel à la fois (clic droit refusé pendant la séquence)",
					NemesisManager.started == counters[0] + 1, (NemesisManager.started - counters[0]) + " séquence(s)");
		});
		DemoDirector.run(c -> DemoDirector.check("T11 caméra cinématique pendant l'appel",
				CinematicCamera.isActive() && NemesisDirector.isFilming(), ""));
		// attendre que le client ait reçu le plan
		DemoDirector.waitUntil(c -> {
			NemesisClient.Sequence local = NemesisClient.local();
			return local != null && local.plan != null;
		}, 80);
		DemoDirector.server(srv -> {
			class_3222 player = DemoServerOps.player(srv, DemoDirector.playerId());
			// Each shot stores an int entity id, which is resolved in the world and matched by
			// UUID against foes and the villager.
			NemesisManager.Sequence seq = NemesisManager.get(player.method_5667());
			plan[0] = seq != null ? seq.plan : null;
			int targeted = 0;
			boolean villagerTargeted = false;
			if (plan[0] != null) for (NemesisPlan.Shot shot : plan[0].shots) {
				class_1297 t = srv.method_30002().method_8469(shot.targetId());
				if (t != null && foes.contains(t.method_5667())) targeted++;
				if (t != null && t.method_5667().equals(villager[0])) villagerTargeted = true;
			}
			// Passes only if the number of shots that hit a foe equals foes.size() and no shot
			// resolves to the villager.
			DemoDirector.check("T11 cibles verrouillées : les monstres, pas le villageois",
					plan[0] != null && targeted == foes.size() && !villagerTargeted,
					targeted + "/" + foes.size() + (villagerTargeted ? ", villageois visé" : ""));
			// Baseline count of solid blocks within 8 of the lance point, or of the wearer's spot
			// if there is no plan.
			class_243 lance = plan[0] != null ? plan[0].lance : spot[0];
			solid[1] = DemoServerOps.countSolid(srv, lance, 8);
		});
		// Compares the client frame counter with its snapshot to show that the satellite view
		// rendered at least one frame.
		DemoDirector.run(c -> DemoDirector.check("T11 vue du satellite affichée (étalonnage)",
				NemesisGrade.feedFrames > counters[5], (NemesisGrade.feedFrames - counters[5]) + " image(s)"));
		// attendre la fin de la séquence côté client
		DemoDirector.waitUntil(c -> NemesisClient.local() == null, 260);
		DemoDirector.waitTicks(20);
		DemoDirector.server(srv -> {
			class_3218 world = srv.method_30002();
			class_3222 player = DemoServerOps.player(srv, DemoDirector.playerId());
			// lastFinished is read because the sequence is no longer active for this player.
			NemesisManager.Sequence seq = NemesisManager.lastFinished();
			DemoDirector.check("T11 séquence terminée (10 s)",
					NemesisManager.finished == counters[1] + 1 && !NemesisManager.isActive(player.method_5667()), "");
			// Requires one impact per planned shot and the lance at age 150 of the sequence.
			DemoDirector.check("T11 un tir orbital par cible, puis la lance",
					seq != null && plan[0] != null && seq.impacts.size() == plan[0].shots.size()
							&& seq.lanceAge == 150,
					seq != null ? (seq.impacts.size() + " tir(s), lance au tick " + seq.lanceAge) : "aucune");
			// A foe counts as dead when its UUID no longer resolves or its entity is not alive.
			int dead = 0;
			for (UUID target : foes) {
				class_1297 t = world.method_14190(target);
				if (t == null || !t.method_5805()) dead++;
			}
			DemoDirector.check("T11 les monstres visés sont éliminés", dead == foes.size(), dead + "/" + foes.size());
			class_1297 npc = villager[0] != null ? world.method_14190(villager[0]) : null;
			DemoDirector.check("T11 le villageois à l'écart est épargné",
					npc instanceof class_1309 living && living.method_5805() && living.method_6032() >= health[1] - 0.01F,
					npc instanceof class_1309 living ? String.format("%.1f/%.1f", living.method_6032(), health[1]) : "disparu");
			// NEMESIS must be granted, while FIRE_AT_WILL must stay ungranted, since this call has
			// only four targets.
			class_8779 adv = srv.method_3851().method_12896(ModAdvancements.NEMESIS);
			DemoDirector.check("T11 progrès « Châtiment du ciel »", adv != null &&
					player.method_14236().method_12882(adv).method_740(), "");
			class_8779 barrage = srv.method_3851().method_12896(ModAdvancements.FIRE_AT_WILL);
			DemoDirector.check("T11 « Tir à volonté » réservé aux appels à huit cibles",
					barrage != null && !player.method_14236().method_12882(barrage).method_740(), "");
			// After the call, the wearer's cooldown manager must hold NEMESIS on cooldown.
			DemoDirector.check("T11 temps de recharge après l'appel",
					player.method_7357().method_7904(ModItems.NEMESIS), "");
			energy[1] = ModItems.NEMESIS.getEnergy(player.method_31548().method_5438(0),
					player.method_37908().method_8510());
			// The drop must exceed 60% of the configured cost; with a cost of 1000 it would need
			// to exceed 600.
			DemoDirector.check("T11 énergie consommée",
					energy[0] - energy[1] > ModItems.NEMESIS.cfg().energyCost * 0.6,
					String.format("%.0f → %.0f", energy[0], energy[1]));
			class_243 lance = plan[0] != null ? plan[0].lance : spot[0];
			// The crater check needs more than 200 solid blocks removed within radius 8 of the
			// lance point.
			int after = DemoServerOps.countSolid(srv, lance, 8);
			DemoDirector.check("T11 cratère de la lance", solid[1] - after > 200,
					solid[1] + " → " + after + " blocs dans un rayon de 8");
			DemoDirector.check("T11 le sol sous le porteur est intact",
					solid[0] == 1 && !player.method_37908().method_8320(player.method_24515().method_10074()).method_26215(), "");
		});
		DemoDirector.run(c -> {
			// Expects at least start, plan, lance and end packets plus one per shot; four shots
			// give at least 8.
			DemoDirector.check("T11 client : séquence reçue (départ, plan, tirs, lance, fin)",
					NemesisClient.received - counters[4] >= 4 + (plan[0] != null ? plan[0].shots.size() : 0),
					(NemesisClient.received - counters[4]) + " paquet(s)");
			DemoDirector.check("T11 caméra rendue au joueur à la fin",
					!CinematicCamera.isActive() && !NemesisDirector.isFilming()
							&& c.field_1690.field_1842 == hud[0], "");
		});

		// ---- 3. sans cible, puis interruption par le passage en spectateur ----------------------
		DemoDirector.server(srv -> {
			// Clears all entities and recharges every player so that the next call has energy and
			// finds no targets.
			srv.method_3734().method_44252(srv.method_3739(), "kill @e[type=!player]");
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge @a");
		});
		DemoDirector.waitTicks(10);
		DemoDirector.run(c -> DemoDirector.pressUse(true));
		DemoDirector.waitTicks(2);
		DemoDirector.run(c -> DemoDirector.pressUse(false));
		DemoDirector.waitUntil(c -> {
			NemesisClient.Sequence local = NemesisClient.local();
			return local != null && local.plan != null;
		}, 80);
		DemoDirector.server(srv -> {
			class_3222 player = DemoServerOps.player(srv, DemoDirector.playerId());
			NemesisManager.Sequence seq = NemesisManager.get(player.method_5667());
			// With no targets, the plan must hold zero targets and exactly five shots.
			DemoDirector.check("T11 sans cible : la batterie pilonne le terrain devant le porteur",
					seq != null && seq.plan != null && seq.plan.targetCount() == 0
							&& seq.plan.shots.size() == 5,
					seq != null && seq.plan != null
							? (seq.plan.targetCount() + " cible(s), " + seq.plan.shots.size() + " tir(s)") : "aucun plan");
			// le porteur passe en spectateur : l'appel doit s'interrompre
			player.method_7336(class_1934.field_9219);
		});
		DemoDirector.waitTicks(6);
		DemoDirector.server(srv -> {
			class_3222 player = DemoServerOps.player(srv, DemoDirector.playerId());
			// Exactly one abort since the snapshot, and the player is no longer active; the game
			// mode is then restored.
			DemoDirector.check("T11 appel interrompu si le porteur s'en va (spectateur)",
					NemesisManager.aborted == counters[2] + 1 && !NemesisManager.isActive(player.method_5667()), "");
			player.method_7336(class_1934.field_9215);
		});
		DemoDirector.waitTicks(4);
		// After the abort and 4 ticks, the cinematic camera and the director must both have
		// stopped.
		DemoDirector.run(c -> DemoDirector.check("T11 caméra rendue au joueur après l'interruption",
				!CinematicCamera.isActive() && !NemesisDirector.isFilming(), ""));
	}

}
