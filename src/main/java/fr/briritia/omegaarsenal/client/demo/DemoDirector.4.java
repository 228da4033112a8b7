package fr.briritia.omegaarsenal.client.demo;
import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.client.armor.AegisArmorRenderer;
import fr.briritia.omegaarsenal.client.armor.ClientShields;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModEffects;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_3481;
import net.minecraft.class_3956;
import net.minecraft.class_5134;
import net.minecraft.class_5498;
import net.minecraft.class_7924;
import net.minecraft.class_9697;

public final class DemoDirector {

	static DemoServerOps.Scene scene;
	static class_243 lastImpactPos;

	/** Palier 7 : Annihilator et OBLIVION contre l'armure AEGIS. */
	private static void aegisTests() {
		final class_243[] hit = new class_243[4];   // 0 frappe, 1-2 singularités, 3 position du joueur
		final AegisChecks.Subject[] mob = new AegisChecks.Subject[8];
		final float[] obs = new float[4];

		// — recettes : modèle de forge, copie, table de forgeron, noyau ——
		server(srv -> {
			var lvl = srv.method_30002();
			var ne = class_1802.field_8477;
			var o = ModMaterials.OMEGIUM_INGOT;
			var cell = ModMaterials.FLUX_CELL;
			var model = ModArmor.UPGRADE_TEMPLATE;

			// modèle : 4 lingots autour de la cellule ; copie : modèle + 1 lingot
			class_1799 modelCraft = MaterialChecks.craft(srv, ne, o, ne, o, cell, o, ne, o, ne);
			class_1799 copyCraft = MaterialChecks.craft(srv, ne, model, ne, ne, o, ne, ne, ne, ne);
			class_1799 core = MaterialChecks.craft(srv, cell, ModMaterials.FOCUSING_LENS, cell,
					ModMaterials.OMEGIUM_PLATING, ModMaterials.ANNIHILATION_CORE,
					ModMaterials.OMEGIUM_PLATING, cell, ModMaterials.FOCUSING_LENS, cell);
			boolean recipesOk = modelCraft.method_31574(model)
					&& copyCraft.method_31574(model) && copyCraft.method_7947() == 2
					&& core.method_31574(ModArmor.CONTAINMENT_CORE);
			check("T7 recettes : modèle de forge AEGIS (et sa copie ×2), "
							+ "noyau de confinement", recipesOk,
					modelCraft.method_7909() + " / " + copyCraft.method_7947() + "× "
							+ copyCraft.method_7909() + " / "
							+ core.method_7909());
					
			// table de forgeron : modèle + pièce en netherite (Protection IV)
			var protection = srv.method_30611().method_30530(class_7924.field_41265)
					.method_40264(class_1893.field_9111).orElseThrow();
			class_1792[][] bits = {
					{class_1802.field_22027, ModMaterials.OMEGIUM_PLATING},
					{class_1802.field_22028, ModArmor.CONTAINMENT_CORE},
					{class_1802.field_22029, ModMaterials.OMEGIUM_PLATING},
					{class_1802.field_22030, ModMaterials.OMEGIUM_PLATING},
			};
			int smithOk = 0;
			boolean kept = false;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				var base = new class_1799(bits[i][0]);
				base.method_7978(protection, 4);
				var input = new class_9697(new class_1799(model), base,
						new class_1799(bits[i][1]));
				var result = srv.method_3772()
						.method_8132(class_3956.field_25388, input, lvl)
						.map(e -> e.comp_1933().method_8116(input, srv.method_30611()))
						.orElse(class_1799.field_8037);
				if (result.method_31574(ModArmor.pieces().get(i))) {
					smithOk++;
				}
				if (i == 1) {
					kept = class_1890.method_8225(protection, result) == 4;
				}
				sb.append(" ").append(result.method_7909());
			}
			check("T7 table de forgeron : pièce en netherite → pièce "
							+ "AEGIS (enchantements conservés)", smithOk == 4 && kept,
					smithOk + "/4" + sb);
		});

		// — bancs de cibles ——
		server(srv -> {
			var shooter = scene.shooter();
			var look = scene.target().method_1020(shooter).method_18805(1, 0, 1).method_1029();
			var side = new class_243(-look.field_1350, 0, look.field_1352);
			hit[0] = AegisChecks.visibleTarget(srv, shooter.method_1031(0, 1.62, 0), look, side);

			// nettoie les abords du point visé
			var cursor = new class_2338.class_2339();
			var base = class_2338.method_49638(hit[0]);
			for (int dx = -12; dx <= 12; dx++) {
				for (int dz = -12; dz <= 12; dz++) {
					for (int dy = -6; dy <= 8; dy++) {
						cursor.method_10103(base.method_10263() + dx,
								base.method_10264() + dy, base.method_10260() + dz);
						var state = srv.method_30002().method_8320(cursor);
						if (state.method_26164(class_3481.field_21952)) {
							srv.method_30002().method_8501(cursor,
									class_2246.field_10124.method_9564());
						} else if (state.method_27852(class_2246.field_10164)) {
							srv.method_30002().method_8501(cursor,
									class_2246.field_10340.method_9564());
						}
					}
				}
			}
			mob[0] = AegisChecks.spawn(srv, hit[0], 0.30, 4.0, 20f, AegisChecks.Kit.NONE, "Nu");
			mob[1] = AegisChecks.spawn(srv, hit[0], 2.40, 4.0, 20f, AegisChecks.Kit.FULL, "AEGIS");
			mob[2] = AegisChecks.spawn(srv, hit[0], 4.50, 4.0, 20f, AegisChecks.Kit.CHEST_ONLY,
					"Plastron seul");
			mob[3] = AegisChecks.spawn(srv, hit[0], 5.60, 4.0, 2000f, AegisChecks.Kit.NONE,
					"Témoin de recul");
			// témoin sans armure rendu très résistant : il survit à la
			// frappe et sert de référence pour mesurer le recul
			var witness = AegisChecks.get(srv, mob[3]);
			if (witness != null) {
				witness.method_6092(new class_1293(class_1294.field_5907, 1200, 1,
						false, false));
			}
		});
		waitTicks(40); // charge du bouclier

		server(srv -> {
			var full = AegisChecks.get(srv, mob[1]);
			double armor = full.method_45325(class_5134.field_23724)
					- full.method_45326(class_5134.field_23724);
			double tough = full.method_45325(class_5134.field_23725);
			double kb = full.method_45325(class_5134.field_23718);
			check("T7 armure complète : 24 points d'armure, robustesse 16, "
							+ "résistance au recul 0,6",
					Math.abs(armor - 24) < 0.01 && Math.abs(tough - 16) < 0.01 && kb >= 0.599,
					String.format("armure %.0f, robustesse %.0f, recul %.2f",
							armor, tough, kb));
			float shield = ShieldManager.shield(full);
			check("T7 bouclier de confinement : se charge dès l'armure complète "
					+ "revêtue (50/s)", shield > 40f && shield < 160f,
					String.format("%.0f points après 2 s", shield));
			float partialShield = ShieldManager.shield(AegisChecks.get(srv, mob[2]));
			check("T7 pas de bouclier avec une pièce seule", partialShield < 0f,
					String.format("%.0f", partialShield));
			// bouclier plein pour la frappe
			AegisChecks.fillShield(srv, mob[1]);
		});

		// — Tir 1 : Annihilator, sans armure puis en AEGIS complète ——
		// effets d'impact coupés le temps du tir : ni souffle, ni
		// fissures, ni débris
		double[] blast = new double[3];
		server(srv -> {
			var strike = cfg().strike;
			blast[0] = strike.blastRadius;
			blast[1] = strike.fissures;
			blast[2] = strike.flyingDebris;
			strike.blastRadius = 0;
			strike.fissures = 0;
			strike.flyingDebris = 0;
		});
		run(client -> {
			client.field_1724.method_31548().field_7545 = 0;
			lastImpactPos = null;
		});
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			p.method_31548().field_7545 = 0;
			p.field_13987.method_14364(new class_2735(0));
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + p.method_5477().getString());
			// joueur immobilisé et replacé sur le point de tir
			p.method_18799(class_243.field_1353);
			p.method_14251(srv.method_30002(), scene.shooter().field_1352,
					scene.shooter().field_1351, scene.shooter().field_1350,
					p.method_36454(), p.method_36455());
		});
		waitTicks(20);
		aimAt(() -> hit[0].method_1031(0, 0.5, 0));
		holdUse(cfg().chargeTicks() + 14);
		waitUntil(c -> lastImpactPos != null, 200);
		waitTicks(50);
		server(srv -> {
			var impact = lastImpactPos != null ? lastImpactPos : hit[0];
			report("T7 impact à " + String.format("%.1f", impact.method_1022(hit[0]))
					+ " blocs du point visé ; " + AegisChecks.describe(srv, mob[1]));
			var full = AegisChecks.get(srv, mob[1]);
			check("T7 ANNIHILATOR : sans armure, le zombie est tué",
					!AegisChecks.alive(srv, mob[0]), AegisChecks.describe(srv, mob[0]));
			check("T7 ANNIHILATOR : en AEGIS complète, le zombie survit sans "
							+ "perdre de santé", full != null && full.method_5805()
							&& full.method_6032() >= full.method_6063() - 0.01f,
					AegisChecks.describe(srv, mob[1]));
			check("T7 le bouclier a encaissé la frappe (protection Ω 85 % puis "
							+ "bouclier)", full != null && ShieldManager.absorbed(full) > 60f,
					full != null ? String.format("%.0f absorbés", ShieldManager.absorbed(full)) : "");
			check("T7 stabilisateurs : ni brûlure énergétique ni embrasement",
					full != null && !full.method_6059(ModEffects.ENERGY_BURN)
							&& !full.method_5809(), "");
			check("T7 une pièce seule ne suffit pas (plastron : 30 %)",
					!AegisChecks.alive(srv, mob[2]), AegisChecks.describe(srv, mob[2]));
			// recul horizontal comparé à celui du témoin sans armure
			double shiftAegis = AegisChecks.horizontalShift(srv, mob[1]);
			double shiftNone = AegisChecks.horizontalShift(srv, mob[3]);
			check("T7 ancrage : projection très réduite",
					shiftAegis >= 0 && shiftNone > 0
							&& shiftAegis < shiftNone * 0.6,
					String.format("AEGIS %.1f blocs, sans armure %.1f blocs",
							shiftAegis, shiftNone));
			// effets d'impact rétablis avant les tirs suivants
			var strike = cfg().strike;
			strike.blastRadius = blast[0];
			strike.fissures = (int) blast[1];
			strike.flyingDebris = (int) blast[2];
		});

		// — Tir 2 : OBLIVION, sans puis avec armure ——
		server(srv -> {
			var shooter = scene.shooter();
			var look = scene.target().method_1020(shooter).method_18805(1, 0, 1).method_1029();
			hit[1] = DemoServerOps.groundAt(srv, shooter.field_1352 - look.field_1352 * 62,
					shooter.field_1350 - look.field_1350 * 62);
			mob[4] = AegisChecks.spawn(srv, hit[1], 1.00, 10.0, 20f, AegisChecks.Kit.FULL,
					"AEGIS (singularité)");
			mob[5] = AegisChecks.spawn(srv, hit[1], 3.60, 16.0, 20f, AegisChecks.Kit.NONE,
					"Nu (singularité)");
			var p = DemoServerOps.player(srv, playerId());
			p.method_31548().method_5447(1, new class_1799(ModItems.OBLIVION));
			p.method_31548().field_7545 = 1;
			p.field_13987.method_14364(new class_2735(1));
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + p.method_5477().getString());
		});
		run(client -> client.field_1724.method_31548().field_7545 = 1);
		waitTicks(10);
		// le zombie en AEGIS reçoit le bouclier plein
		server(srv -> AegisChecks.fillShield(srv, mob[4]));
		aimSeedAt(() -> hit[1]);
		click();
		waitUntil(c -> ClientSingularities.ownedBy(
				c.field_1724.method_5628()) != null, 240);
		waitTicks(180);
		click();
		waitTicks(90);
		server(srv -> {
			report("T7 " + AegisChecks.describe(srv, mob[4]) + " ; "
					+ AegisChecks.describe(srv, mob[5]));
			var full = AegisChecks.get(srv, mob[4]);
			check("T7 OBLIVION : sans armure, le zombie est aspiré et dévoré",
					!AegisChecks.alive(srv, mob[5]), AegisChecks.describe(srv, mob[5]));
			check("T7 OBLIVION : en AEGIS, le zombie survit à la singularité "
							+ "et à l'effondrement",
					full != null && full.method_5805()
							&& full.method_6032() >= full.method_6063() - 0.01f,
					AegisChecks.describe(srv, mob[4]));
			check("T7 ancrage gravitationnel : pas attiré vers le centre",
					AegisChecks.horizontalShift(srv, mob[4]) >= 0
							&& AegisChecks.horizontalShift(srv, mob[4]) < 3.0,
					String.format("%.1f blocs", AegisChecks.horizontalShift(srv, mob[4])));
			check("T7 horizon de la singularité encaissé par le bouclier",
					full != null && ShieldManager.absorbed(full) > 150f,
					full != null ? String.format("%.0f absorbés",
							ShieldManager.absorbed(full)) : "");
			check("T7 stabilisateurs : pas d'écrasement gravitationnel",
					full != null && !full.method_6059(ModEffects.GRAVITY_CRUSH), "");
		});

		// — Tir 3 : le joueur en AEGIS face à sa propre singularité ——
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			equipAegis(p);
			p.method_6016(class_1294.field_5907);
			p.method_7336(class_1934.field_9215);
			p.method_6033(p.method_6063());
			// tir ami et auto-dégâts activés le temps du test
			var singularity = ModItems.OBLIVION_CONFIG.local().singularity;
			singularity.friendlyFire = true;
			singularity.selfDamage = true;
			// arme rechargée, joueur replacé sur le point de tir
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + p.method_5477().getString());
			p.method_18799(class_243.field_1353);
			p.method_14251(srv.method_30002(), scene.shooter().field_1352,
					scene.shooter().field_1351, scene.shooter().field_1350,
					p.method_36454(), p.method_36455());
			var look = scene.target().method_1020(scene.shooter())
					.method_18805(1, 0, 1).method_1029();
			var side = new class_243(-look.field_1350, 0, look.field_1352);
			hit[2] = DemoServerOps.groundAt(srv, scene.shooter().field_1352 + side.field_1352 * 18,
					scene.shooter().field_1350 + side.field_1350 * 18);
		});
		waitTicks(10);
		server(srv -> ShieldManager.fill(DemoServerOps.player(srv, playerId())));
		waitTicks(5);
		aimSeedAt(() -> hit[2]);
		click(); // tir au sol
		waitUntil(c -> ClientSingularities.ownedBy(
				c.field_1724.method_5628()) != null, 200);
		waitTicks(10);
		run(client -> hit[3] = client.field_1724.method_19538());
		// mesure de la dérive, capture, puis déclenchement de l'effondrement
		waitTicks(140); // ~7 s de singularité
		run(client -> {
			screenshot("aegis_test_singularite");
			var shield = ClientShields.local();
			obs[0] = shield != null ? shield.shield : -1f; // bouclier pendant la singularité
		});
		click();
		waitTicks(80);
		run(client -> {
			var shield = ClientShields.local();
			obs[1] = shield != null ? shield.shield : -1f;
			double drift = Math.hypot(client.field_1724.method_23317() - hit[3].field_1352,
					client.field_1724.method_23321() - hit[3].field_1350);
			check("T7 le joueur en AEGIS n'est pas attiré par la singularité",
					drift < 3.0, String.format("%.1f blocs", drift));
			check("T7 interface : bouclier du joueur reçu et entamé",
					shield != null && shield.capacity > 0
							&& obs[1] < shield.capacity,
					String.format("pendant %.0f, après l'effondrement %.0f / %.0f",
							obs[0], obs[1], shield != null ? shield.capacity : 0f));
		});
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			check("T7 le joueur survit à sa propre singularité et à "
							+ "l'effondrement, santé intacte",
					p.method_5805() && p.method_6032() >= p.method_6063() - 0.01f,
					String.format("santé %.1f/%.0f, bouclier %.0f, absorbé %.0f",
							p.method_6032(), p.method_6063(),
							ShieldManager.shield(p), ShieldManager.absorbed(p)));
			check("T7 amortisseurs : chute dans le cratère sans dégâts",
					p.method_5805() && p.method_6032() >= p.method_6063() - 0.01f,
					String.format("%.1f blocs sous la plateforme",
							scene.shooter().field_1351 - p.method_23318()));
			var adv = srv.method_3851().method_12896(ModAdvancements.INDESTRUCTIBLE);
			check("T7 progrès « Indestructible »", adv != null
					&& p.method_14236().method_12882(adv).method_740(), "");
			obs[2] = ShieldManager.shield(p); // bouclier juste après l'effondrement
			// tir ami et auto-dégâts désactivés
			var singularity = ModItems.OBLIVION_CONFIG.local().singularity;
			singularity.friendlyFire = false;
			singularity.selfDamage = false;
		});
		waitTicks(120); // temps de recharge
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			float now = ShieldManager.shield(p);
			check("T7 le bouclier se recharge après quelques secondes sans "
							+ "impact", now > obs[2] + 50f,
					String.format("%.0f → %.0f", obs[2], now));
			// retour en mode créatif
			p.method_7336(class_1934.field_9220);
		});

		// — première personne : manche AEGIS sur le bras ——
		final int[] base = new int[1];
		// main vide sur la case 8, vue à la première personne
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			p.method_31548().method_5447(8, class_1799.field_8037);
			p.method_31548().field_7545 = 8;
			p.field_13987.method_14364(new class_2735(8));
		});
		run(client -> {
			client.field_1724.method_31548().field_7545 = 8;
			client.field_1690.field_1842 = false;
			client.field_1690.method_31043(class_5498.field_26664);
		});
		waitTicks(10);
		run(client -> base[0] = AegisArmorRenderer.firstPersonSleeves);
		waitTicks(10);
		run(client -> {
			int drawn = AegisArmorRenderer.firstPersonSleeves - base[0];
			check("T7 première personne : la manche AEGIS recouvre le bras",
					drawn > 0 && client.field_1724.method_6047().method_7960(),
					drawn + " manche(s) dessinée(s) en 10 ticks");
			screenshot("aegis_test_bras");
		});
		// sans le plastron, les bras se dénudent
		server(srv -> DemoServerOps.player(srv, playerId())
				.method_5673(class_1304.field_6174, class_1799.field_8037));
		waitTicks(10);
		run(client -> base[0] = AegisArmorRenderer.firstPersonSleeves);
		waitTicks(10);
		run(client -> check("T7 première personne : sans le plastron AEGIS, "
						+ "le bras reste nu",
				AegisArmorRenderer.firstPersonSleeves == base[0],
				(AegisArmorRenderer.firstPersonSleeves - base[0]) + " manche(s)"));

		// armure AEGIS remise pour la suite
		server(srv -> equipAegis(DemoServerOps.player(srv, playerId())));
	}

}
