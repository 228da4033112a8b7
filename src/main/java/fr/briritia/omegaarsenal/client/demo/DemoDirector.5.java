package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.helios.ClientBeam;
import fr.briritia.omegaarsenal.client.helios.ClientBeams;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.ActiveBeam;
import fr.briritia.omegaarsenal.combat.BeamManager;
import fr.briritia.omegaarsenal.combat.HeliosMath;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_8779;

public final class DemoDirector {

	/** Sons entendus par le client pendant le scénario. */
	static final SoundLog SOUND_LOG = new SoundLog();

	/** Scène du scénario : positions du tireur et de la cible. */
	static DemoServerOps.Scene scene;

	// ======================================================================================
	// T8 : HÉLIOS
	// ======================================================================================

	private static boolean deathLogRegistered;

	/** Coût en énergie et recharge par tick de l'HÉLIOS, lus dans la configuration locale. */
	private record HeliosConfigAccess(float cost, float regen) {
		HeliosConfigAccess() {
			this((float) ModItems.HELIOS_CONFIG.local().energyCost, ModItems.HELIOS_CONFIG.local().energyRegenPerTick());
		}
	}

	private static void heliosTests() {
		final class_243[] lane = new class_243[3];   // bouche, direction d'origine, axe latéral
		final float[] yaw = new float[1];
		final List<class_2338>[] cubes = new List[6];
		final UUID[] tgt = new UUID[9];
		final float[] values = new float[14];
		final boolean[] flags = new boolean[8];
		final class_2338[] bedrock = new class_2338[1];
		final double[] dists = {20, 40, 60, 80};

		class_1792 plating = ModMaterials.OMEGIUM_PLATING;
		class_1792 coil = ModMaterials.VOLTIUM_COIL;
		class_1792 lens = ModMaterials.FOCUSING_LENS;
		class_1792 middleItem = class_1802.field_8801;
		class_1792 sideItem = class_1802.field_8894;
		class_1792 solar = ModMaterials.SOLAR_CORE;

		// ---- Recettes et progrès : le c\u0153ur solaire, puis l'HÉLIOS ----
		server(srv -> {
			class_1799 core = MaterialChecks.craft(srv, lens, middleItem, lens, sideItem,
					ModMaterials.ANNIHILATION_CORE, sideItem, lens, middleItem, lens);
			class_1799 helios = MaterialChecks.craft(srv, plating, solar, plating, coil,
					class_1802.field_8668, coil, plating, ModMaterials.FLUX_CELL, plating);

			check("T8 recettes : c\u0153ur solaire, puis H\u00c9LIOS autour d'une balise",
					core.method_31574(solar) && helios.method_31574(ModItems.HELIOS),
					core.method_7909() + " / " + helios.method_7909());
			check("T8 d\u00e9blocage dans le livre de recettes",
					srv.method_3851().method_12896(OmegaArsenal.id("recipes/combat/helios")) != null
					&& srv.method_3851().method_12896(OmegaArsenal.id("recipes/misc/solar_core")) != null, "");
		});

		// ---- Préparation de la ligne de tir : journal des morts, tireur, cubes, cibles ----
		server(srv -> {
			if (!deathLogRegistered) {
				deathLogRegistered = true;
				ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
					// seules les entités nommées (les cibles des tests) sont rapportées
					if (entity.method_16914()) {
						report("Mort de \u00ab " + entity.method_5797().getString() + " \u00bb : "
								+ source.method_5525() + (source.method_5529() != null
								? " (" + source.method_5529().method_5477().getString() + ")" : ""));
					}
				});
			}

			class_3222 p = DemoServerOps.player(srv, playerId());
			class_3218 level = srv.method_30002();
			class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
			// Le tir part perpendiculairement à la ligne tireur-cible.
			class_243 dir = new class_243(line.field_1350, 0.0, -line.field_1352);
			class_243 feet = DemoServerOps.groundAt(srv, scene.shooter().field_1352 + dir.field_1352 * 25,
					scene.shooter().field_1350 + dir.field_1350 * 25);
			yaw[0] = (float) Math.toDegrees(Math.atan2(-dir.field_1352, dir.field_1350));
			p.method_7336(class_1934.field_9215);
			p.method_6033(p.method_6063());
			p.method_31548().method_5447(0, new class_1799(ModItems.HELIOS));
			p.method_31548().field_7545 = 0;
			p.field_13987.method_14364(new class_2735(0));
			p.method_18799(class_243.field_1353);
			p.method_14251(level, feet.field_1352, feet.field_1351, feet.field_1350, yaw[0], 0f);
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());

			class_243 eye = feet.method_1031(0, p.method_5751(), 0);
			class_243 fwd = HeliosMath.direction(yaw[0], 0f);
			class_243 muzzle = HeliosMath.muzzle(eye, yaw[0], 0f, true);
			class_243 side = new class_243(-fwd.field_1350, 0, fwd.field_1352);
			lane[0] = muzzle; lane[1] = fwd; lane[2] = side;

			DemoServerOps.loadArea(level, class_2338.method_49638(HeliosChecks.onAxis(muzzle, fwd, 60)), 5);
			HeliosChecks.clearLane(level, muzzle, fwd, 4, 118, 7.5);

			for (int i = 0; i < 4; i++) cubes[i] = HeliosChecks.stoneCube(level, HeliosChecks.onAxis(muzzle, fwd, dists[i]), 2);
			cubes[4] = HeliosChecks.stoneCube(level, HeliosChecks.onAxis(muzzle, fwd, 40).method_1019(side.method_1021(12)), 2);
			bedrock[0] = class_2338.method_49638(HeliosChecks.onAxis(muzzle, fwd, 110));
			level.method_8501(bedrock[0], class_2246.field_9987.method_9564());

			tgt[0] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 25), false, "Ligne 25");
			tgt[1] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 45), false, "Ligne 45");
			tgt[2] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 70), false, "Ligne 70");
			tgt[3] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 45).method_1019(side.method_1021(12)),
					false, "C\u00f4t\u00e9");
			tgt[4] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 57), true, "AEGIS");
			tgt[5] = HeliosChecks.item(level, HeliosChecks.onAxis(muzzle, fwd, 50));
			tgt[8] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 30).method_1019(side.method_1021(-7.5)),
					false, "Chaleur");
		});
		run(c -> c.field_1724.method_31548().field_7545 = 0);
		waitTicks(20);

		// Visée du client le long de la ligne, à l'horizontale.
		Consumer<class_310> aim = c -> {
			c.field_1724.method_36456(yaw[0]);
			c.field_1724.method_5847(yaw[0]);
			c.field_1724.field_5982 = yaw[0];
			c.field_1724.method_36457(0f);
			c.field_1724.field_6004 = 0f;
		};

		// ---- Relâcher avant la pleine puissance annule le tir ----
		run(aim); waitTicks(5); holdUse(16);
		waitTicks(6);
		run(c -> {
			PlayerWeaponState st = ClientWeaponStates.get(c.field_1724);
			check("T8 rel\u00e2cher avant la pleine puissance annule (aucun rayon, petite recharge)",
					ClientBeams.local() == null
					&& st != null && (st.anim == PlayerWeaponState.Anim.CANCEL || st.anim == PlayerWeaponState.Anim.IDLE)
					&& c.field_1724.method_7357().method_7904(ModItems.HELIOS),
					"\u00e9tat " + (st != null ? st.anim : "?"));
		});

		// ---- Tir à pleine puissance ----
		waitTicks(30);
		server(srv -> {
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + DemoServerOps.player(srv, playerId()).method_5477().getString());
			values[0] = energy(srv);
			DemoServerOps.resetTickProbe();
		});

		run(aim); waitTicks(3);
		int chargeTicks = ModItems.HELIOS_CONFIG.local().chargeTicks();
		run(c -> { pressUse(true); values[1] = ClientTime.ticks(); });
		// Le rayon part seul à la pleine puissance, le bouton restant maintenu.
		waitUntil(c -> ClientBeams.local() != null, chargeTicks + 40);
		run(c -> {
			values[2] = ClientTime.ticks() - values[1];
			flags[0] = ClientBeams.local() != null
					&& KeyBindingHelper.getBoundKeyOf(c.field_1690.field_1904) != null
					&& c.field_1690.field_1904.method_1434(); // le bouton est toujours maintenu
		});
		waitTicks(2);
		server(srv -> {
			ActiveBeam beam = BeamManager.of(playerId());
			class_3222 p = DemoServerOps.player(srv, playerId());
			flags[1] = beam != null && !p.method_7357().method_7904(ModItems.HELIOS); // tir sans recharge
		});
		// Un nouvel appui pendant le rayon ne doit pas en lancer un second.
		run(c -> pressUse(false));
		waitTicks(20);
		holdUse(8);
		waitTicks(4);
		server(srv -> flags[2] = BeamManager.active().size() == 1);
		run(c -> {
			PlayerWeaponState st = ClientWeaponStates.get(c.field_1724);
			check("T8 \u00e0 pleine puissance, le rayon part seul (bouton toujours maintenu)",
					flags[0] && values[2] <= chargeTicks + 8,
					String.format("rayon apr\u00e8s %.0f ticks (mont\u00e9e en puissance %d)", values[2], chargeTicks));
			check("T8 aucun temps de recharge pendant le rayon ; un nouvel appui ne relance rien", flags[1] && flags[2],
					"");
			check("T8 client : rayon affich\u00e9, animation de tir, sons d'allumage et de rugissement",
					ClientBeams.count() > 0 && VfxManager.count() > 0 && st != null
					&& st.anim == PlayerWeaponState.Anim.BEAM
					&& SOUND_LOG.heard("omega_arsenal:weapon.helios.beam_start") > 0
					&& SOUND_LOG.heard("omega_arsenal:weapon.helios.beam_loop") > 0,
					"\u00e9tat " + (st != null ? st.anim : "?") + ", effets " + VfxManager.count());
		});

		waitUntil(c -> ClientBeams.local() == null, 160);
		run(c -> {
			values[3] = ClientBeams.localClimbSeen;
			values[4] = c.field_1724.method_36455();
			check("T8 la vis\u00e9e du tireur est arrach\u00e9e vers le ciel (cabrage impos\u00e9 par l'arme)",
					values[3] >= 60f && values[4] <= -60f,
					String.format("cabrage vu par le client %.1f\u00b0, tangage final %.1f\u00b0", values[3], values[4]));
		});
		waitTicks(40);
		server(srv -> {
			class_3218 level = srv.method_30002();
			ActiveBeam beam = BeamManager.lastFinished();
			class_3222 p = DemoServerOps.player(srv, playerId());

			int left = 0, total = 0;
			for (int i = 0; i < 4; i++) {
				left += HeliosChecks.countSolid(level, cubes[i]);
				total += cubes[i].size();
			}
			int solid = HeliosChecks.countSolid(level, cubes[4]);
			check("T8 ligne droite : les cubes de pierre sur l'axe sont vaporis\u00e9s (20, 40, 60, 80 blocs)",
					left == 0, (total - left) + "/" + total + " blocs du c\u0153ur des cubes d\u00e9truits");
			check("T8 rien hors du faisceau : cube \u00e0 12 blocs de la ligne intact", solid == cubes[4].size(),
					solid + "/" + cubes[4].size());
			check("T8 le rayon se l\u00e8ve : +70\u00b0 en 5 s (serveur)",
					beam != null && (beam.pitch0() - beam.pitch()) >= 69f,
					beam != null ? String.format("%.1f\u00b0 \u2192 %.1f\u00b0", -beam.pitch0(), -beam.pitch()) : "aucun");

			// Zombies : sur la ligne (vaporisés), à 12 blocs (intact).
			report("T8 zombies : " + HeliosChecks.describe(level, tgt[0]) + " ; "
					+ HeliosChecks.describe(level, tgt[1]) + " ; " + HeliosChecks.describe(level, tgt[2]) + " ; c\u00f4t\u00e9 "
					+ HeliosChecks.describe(level, tgt[3]) + " ; chaleur " + HeliosChecks.describe(level, tgt[8])
					+ " ; AEGIS " + HeliosChecks.describe(level, tgt[4]));
			check("T8 zombies sur la ligne vaporis\u00e9s (25, 45, 70 blocs)",
					!HeliosChecks.alive(level, tgt[0]) && !HeliosChecks.alive(level, tgt[1]) && !HeliosChecks.alive(level, tgt[2]),
					"");
			check("T8 zombie \u00e0 12 blocs de la ligne \u00e9pargn\u00e9", HeliosChecks.alive(level, tgt[3]),
					HeliosChecks.describe(level, tgt[3]));
			// Chaleur rayonnante : le zombie à 7,5 blocs, hors du faisceau, doit brûler à mort.
			check("T8 chaleur rayonnante : zombie \u00e0 7,5 blocs de l'axe (hors du faisceau) br\u00fbl\u00e9 \u00e0 mort",
					!HeliosChecks.alive(level, tgt[8]) && beam != null && beam.entitiesHeated() > 0,
					HeliosChecks.describe(level, tgt[8]) + (beam != null ? ", " + beam.entitiesHeated() + " cr\u00e9ature(s) dans la chaleur" : ""));
			class_1309 aegis = level.method_14190(tgt[4]) instanceof class_1309 living ? living : null;
			check("T8 zombie en armure AEGIS sur la ligne : il survit, sant\u00e9 intacte, bouclier entam\u00e9",
					aegis != null && aegis.method_5805() && aegis.method_6032() >= aegis.method_6063() - 0.01f
					&& ShieldManager.absorbed(aegis) > 40f,
					aegis != null ? String.format("%s, %.0f absorb\u00e9s", HeliosChecks.describe(level, tgt[4]), ShieldManager.absorbed(aegis)) : "absent");
			check("T8 objet au sol sur la ligne vaporis\u00e9",
					level.method_14190(tgt[5]) == null && beam != null && beam.vaporizedEntities() > 0,
					beam != null ? beam.vaporizedEntities() + " entit\u00e9(s) vaporis\u00e9e(s)" : "");

			// Bedrock à 110 blocs : le rayon s'y arrête et le bloc reste en place.
			check("T8 bedrock : elle arr\u00eate le rayon et reste en place",
					beam != null && beam.blockedTicks() > 0 && beam.shortestLength() > 100 && beam.shortestLength() < 112
					&& level.method_8320(bedrock[0]).method_27852(class_2246.field_9987),
					beam != null ? String.format("rayon arr\u00eat\u00e9 %d tick(s), longueur %.1f", beam.blockedTicks(), beam.shortestLength()) : "");

			values[5] = energy(srv);
			HeliosConfigAccess cfg = new HeliosConfigAccess();
			check("T8 \u00e9nergie consomm\u00e9e, recharge lanc\u00e9e \u00e0 l'extinction du rayon",
					Math.abs((values[0] - values[5]) - cfg.cost()) < cfg.regen() * 400 + 1
					&& p.method_7357().method_7904(ModItems.HELIOS),
					String.format("%.0f \u2192 %.0f (co\u00fbt %.0f)", values[0], values[5], cfg.cost()));

			// Progrès « Lever de soleil ».
			class_8779 adv = srv.method_3851().method_12896(ModAdvancements.SUNRISE);
			check("T8 progr\u00e8s \u00ab Lever de soleil \u00bb",
					adv != null && p.method_14236().method_12882(adv).method_740(), "");

			if (beam != null && beam.terrain() != null) {
				report(String.format("T8 terrain : %d blocs vaporis\u00e9s, %d vitrifi\u00e9s ; tick du rayon le plus co\u00fbteux %.2f ms (balayage %.2f ms)",
						beam.terrain().vaporized(), beam.terrain().scorched(), beam.maxTickNanos() / 1e6, beam.terrain().maxScanNanos() / 1e6));
			}
			report("T8 performances : " + DemoServerOps.tickReport());
		});

		// ---- destroyBlocks = false ----
		server(srv -> {
			class_3218 level = srv.method_30002();
			ModItems.HELIOS_CONFIG.local().destroyBlocks = false;
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + DemoServerOps.player(srv, playerId()).method_5477().getString());
			cubes[5] = HeliosChecks.stoneCube(level, HeliosChecks.onAxis(lane[0], lane[1], 30), 2);
			values[6] = HeliosChecks.countSolid(level, cubes[5]);
			tgt[6] = HeliosChecks.target(level, HeliosChecks.onAxis(lane[0], lane[1], 38), false, "Sans destruction");
		});
		// Tir, puis mouvements de souris forcés pendant le rayon : le pivot est bridé.
		run(aim); waitTicks(3);
		run(c -> pressUse(true));
		waitUntil(c -> ClientBeams.local() != null, chargeTicks + 40);
		run(c -> pressUse(false));
		waitTicks(6);
		run(c -> values[7] = c.field_1724.method_36454());
		for (int i = 0; i < 10; i++) { run(c -> c.field_1724.method_5872(4000, 4000)); waitTicks(1); }
		run(c -> {
			ClientBeam beam = ClientBeams.local();
			float turned = Math.abs(class_3532.method_15393(c.field_1724.method_36454() - values[7]));
			float expectedPitch = beam != null ? beam.predictedPitch() : 0f;
			check("T8 l'arme se manie lourdement : pivotement brid\u00e9, souris verticale sans effet",
					beam != null && turned <= 10 * beam.traverse + 3 && turned >= 5 // obéit, mais lentement
					&& Math.abs(c.field_1724.method_36455() - expectedPitch) < 1.5f,
					String.format("pivot\u00e9 de %.1f\u00b0 en 10 ticks (max %.1f), tangage %.1f\u00b0 (pr\u00e9vu %.1f\u00b0)",
							turned, beam != null ? 10 * beam.traverse : 0f, c.field_1724.method_36455(), expectedPitch));
		});
		waitUntil(c -> ClientBeams.local() == null, 160);
		waitTicks(20);
		server(srv -> {
			class_3218 level = srv.method_30002();
			int now = HeliosChecks.countSolid(level, cubes[5]);
			check("T8 destroyBlocks = false : aucun bloc touch\u00e9, mais la cible est vaporis\u00e9e",
					now == (int) values[6] && !HeliosChecks.alive(level, tgt[6]),
					(int) values[6] + " \u2192 " + now + " blocs, cible " + HeliosChecks.describe(level, tgt[6]));
			ModItems.HELIOS_CONFIG.local().destroyBlocks = true;
		});

		// ---- Montagne fendue par le faisceau élargi ----
		final int[] beamProbe = new int[6]; // [pied, centreAvant, moitiésAvant, centreAprès, moitiésAprès, sommetTranche]
		server(srv -> {
			class_3218 level = srv.method_30002();
			class_3222 p = DemoServerOps.player(srv, playerId());
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());

			int baseY = class_3532.method_15357(p.method_23318());
			beamProbe[0] = baseY;
			HeliosChecks.cone(level, HeliosChecks.onAxis(lane[0], lane[1], 70), baseY, 26, 40);
			beamProbe[1] = HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, -2, 2);
			beamProbe[2] = HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, -30, -11)
					+ HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, 11, 30);
			DemoServerOps.resetTickProbe();
		});
		run(aim); waitTicks(3);
		run(c -> pressUse(true));
		waitUntil(c -> ClientBeams.local() != null, chargeTicks + 40);
		run(c -> pressUse(false));
		waitUntil(c -> ClientBeams.local() == null, 160);
		waitTicks(40);
		server(srv -> {
			class_3218 level = srv.method_30002();
			ActiveBeam beam = BeamManager.lastFinished();
			int baseY = beamProbe[0];
			beamProbe[3] = HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, -2, 2);
			beamProbe[4] = HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, -30, -11)
					+ HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, 11, 30);
			beamProbe[5] = HeliosChecks.coneTop(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40);

			check("T8 montagne fendue en deux : tranche centrale vide du pied au sommet, les deux moiti\u00e9s debout",
					beamProbe[3] == 0
					&& beamProbe[4] >= beamProbe[2] * 0.97
					&& beamProbe[5] < 0,
					String.format("tranche centrale %d \u2192 %d blocs, moiti\u00e9s %d \u2192 %d, sommet de la tranche %s",
							beamProbe[1], beamProbe[3], beamProbe[2], beamProbe[4],
							beamProbe[5] < 0 ? "vide" : "\u00e0 +" + beamProbe[5]));
			if (beam != null && beam.terrain() != null) {
				check("T8 faisceau \u00e9largi : balayage et destruction dans le budget du serveur",
						beam.maxTickNanos() < 20_000_000L && DemoServerOps.maxTickNanos < 60_000_000L, String.format(
								"%d blocs vaporis\u00e9s, %d vitrifi\u00e9s ; rayon %.2f ms/tick au plus (balayage %.2f ms), tick serveur max %.1f ms",
								beam.terrain().vaporized(), beam.terrain().scorched(),
								beam.maxTickNanos() / 1e6, beam.terrain().maxScanNanos() / 1e6, DemoServerOps.maxTickNanos / 1e6));
			}
			DemoServerOps.player(srv, playerId()).method_7336(class_1934.field_9220);
		});
	}
}
