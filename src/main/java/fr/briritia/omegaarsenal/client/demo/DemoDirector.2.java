package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.world.DestructionManager;
import java.util.List;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1863;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

/**
 * Orchestration de la démo de l'Annihilator : chaque étape du scénario est jouée côté client
 * ou serveur, puis vérifiée et consignée dans le rapport.
 */
public final class DemoDirector {

	static DemoServerOps.Scene scene;

	static int minFps = Integer.MAX_VALUE;
	static boolean sampleFps;

	static class_243 lastImpactPos;

	private static void testScript() {
		// Valeurs partagées entre les étapes client et serveur du scénario.
		record Ctx(List<DemoServerOps.Dummy>[] dummies, int[] blocks, float[] energy, class_243[] impact) {}
		Ctx ctx = new Ctx(new List[1], new int[4], new float[2], new class_243[2]);

		server(srv -> {
			class_3222 p = DemoServerOps.player(srv, playerId());
			p.method_7336(class_1934.field_9215);
			p.method_6092(new class_1293(class_1294.field_5907, 12000, 4, false, false));
			p.method_31548().field_7545 = 0;
			p.field_13987.method_14364(new class_2735(0));
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());
		});
		run(c -> c.field_1724.method_31548().field_7545 = 0);
		waitTicks(20);

		server(srv -> {
			class_1863 recipes = srv.method_3772();
			class_1799 result = MaterialChecks.craft(srv, MaterialChecks.annihilatorGrid());
			check("T0 recette de craft charg\u00e9e et fonctionnelle (blindages, lentille, bobines, noyau, cellule)",
					recipes.method_8130(OmegaArsenal.id("annihilator")).isPresent()
							&& result.method_31574(ModItems.ANNIHILATOR),
					"r\u00e9sultat : " + result.method_7909());
			check("T0 d\u00e9blocage dans le livre de recettes",
					srv.method_3851().method_12896(OmegaArsenal.id("recipes/combat/annihilator")) != null, "");
		});

		aimAt(() -> scene.target().method_1031(0.0, 1.5, 0.0));
		holdUse(40);
		waitTicks(4);
		run(c -> {
			PlayerWeaponState s = ClientWeaponStates.get(c.field_1724);
			check("T1 annulation avant 100 %",
					s != null && s.anim == PlayerWeaponState.Anim.CANCEL && countCharges(c) == 0,
					"\u00e9tat " + (s != null ? s.anim : "?") + ", projectiles " + countCharges(c));
			check("T1 petit temps de recharge apr\u00e8s annulation",
					c.field_1724.method_7357().method_7904(ModItems.ANNIHILATOR), "");
		});
		waitTicks(30);

		NemesisChecks.Terrain[] village = new NemesisChecks.Terrain[2];
		int[] debris = new int[1];
		server(srv -> village[0] = NemesisChecks.survey(srv, scene.target(), 70));
		server(srv -> {
			ctx.dummies[0] = DemoServerOps.spawnDummies(srv, scene.target(),
					new double[]{3.0, 10.0, 20.0, 35.0, 45.0, 60.0});
			ctx.blocks[0] = DemoServerOps.countSolid(srv, scene.target(), 14);
			ctx.energy[0] = energy(srv);
			DemoServerOps.resetTickProbe();
		});
		waitTicks(10);
		run(c -> {
			sampleFps = true;
			minFps = Integer.MAX_VALUE;
		});
		aimAt(() -> scene.target().method_1031(0.0, 1.0, 0.0));
		holdUse(cfg().chargeTicks() + 8);
		waitUntil(c -> countCharges(c) > 0, 40);
		run(c -> check("T2 charge d'annihilation tir\u00e9e", countCharges(c) > 0, ""));
		waitUntil(c -> countCharges(c) == 0, 200);
		run(c -> ctx.impact[0] = lastImpact(c));
		waitTicks(14);
		server(srv -> debris[0] = NemesisChecks.fallingBlocks(srv, scene.target(), 170.0));
		waitTicks(31);

		server(srv -> {
			ctx.blocks[1] = DemoServerOps.countSolid(srv, scene.target(), 14);
			ctx.energy[1] = energy(srv);
			class_243 impact = ctx.impact[0] != null ? ctx.impact[0] : scene.target();
			report("T2 mannequins (avant la br\u00fblure r\u00e9siduelle) :"
					+ DemoServerOps.dummyReport(srv, ctx.dummies[0], impact));
			verifyDamage(srv, ctx.dummies[0], impact);
			int destroyed = ctx.blocks[0] - ctx.blocks[1];
			check("T2 destruction du terrain", destroyed > 300, destroyed + " blocs retir\u00e9s dans un rayon de 14");
			AnnihilatorConfig cfg = cfg();
			check("T2 \u00e9nergie consomm\u00e9e",
					Math.abs(ctx.energy[0] - ctx.energy[1] - (float) cfg.energyCost)
							< cfg.energyRegenPerTick() * 400.0F + 1.0F,
					String.format("%.0f \u2192 %.0f (co\u00fbt %.0f)", ctx.energy[0], ctx.energy[1], cfg.energyCost));
			class_3222 p = DemoServerOps.player(srv, playerId());
			check("T2 temps de recharge actif", p.method_7357().method_7904(ModItems.ANNIHILATOR), "");
			class_8779 adv = srv.method_3851().method_12896(ModAdvancements.WEAPON_OF_MASS_DESTRUCTION);
			check("T2 progr\u00e8s \u00ab Arme de destruction massive \u00bb",
					adv != null && p.method_14236().method_12882(adv).method_740(), "");
			report("T2 performances : " + DemoServerOps.tickReport());
		});
		run(c -> {
			report("T2 FPS client minimum pendant l'impact : " + minFps);
			sampleFps = false;
		});
		waitTicks(40);

		server(srv -> {
			village[1] = NemesisChecks.survey(srv, scene.target(), 70);
			NemesisChecks.Terrain a = village[0];
			NemesisChecks.Terrain b = village[1];
			check("T12 le souffle rase le village (au moins 60 % des constructions d\u00e9truites dans un rayon de 70 blocs)",
					a.structures() > 200 && b.structures() < a.structures() * 0.4,
					a.structures() + " \u2192 " + b.structures() + String.format(" blocs (%.0f %% d\u00e9truits)",
							100.0 * (a.structures() - b.structures()) / Math.max(1, a.structures())));
			check("T12 fissures et fond du crat\u00e8re : magma et lave",
					b.magma() - a.magma() > 150 && b.lava() - a.lava() > 10,
					"magma +" + (b.magma() - a.magma()) + ", lave +" + (b.lava() - a.lava()));
			check("T12 d\u00e9bris projet\u00e9s (vrais blocs en vol)", debris[0] >= 40,
					debris[0] + " bloc(s) en vol 0,7 s apr\u00e8s l'impact");
			check("T12 incendies dans la zone du souffle", b.fires() - a.fires() > 40,
					"+" + (b.fires() - a.fires()) + " feu(x)");
		});
		run(c -> NemesisChecks.configMigration());

		holdUse(25);
		waitTicks(2);
		run(c -> {
			PlayerWeaponState s = ClientWeaponStates.get(c.field_1724);
			check("T3 charge refus\u00e9e pendant la recharge",
					countCharges(c) == 0 && (s == null || s.anim != PlayerWeaponState.Anim.FIRE),
					"\u00e9tat " + (s != null ? s.anim : "?"));
		});

		int[] jobs = new int[1];
		server(srv -> {
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge @a");
			cfg().strike.destroyBlocks = false;
			jobs[0] = DestructionManager.enqueuedTotal();
			// Point au sol à 30 blocs en arrière du tireur et 10 blocs sur le côté.
			class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
			class_243 side = new class_243(-line.field_1350, 0.0, line.field_1352);
			class_243 spot = scene.shooter().method_1020(line.method_1021(30.0)).method_1019(side.method_1021(10.0));
			ctx.impact[1] = DemoServerOps.groundAt(srv, spot.field_1352, spot.field_1350);
			ctx.blocks[2] = DemoServerOps.countSolid(srv, ctx.impact[1], 14);
		});
		waitTicks(10);
		aimAt(() -> ctx.impact[1].method_1031(0.0, 0.5, 0.0));
		holdUse(cfg().chargeTicks() + 8);
		waitUntil(c -> countCharges(c) > 0, 40);
		waitUntil(c -> countCharges(c) == 0, 200);
		waitTicks(45);
		server(srv -> {
			class_243 impact = lastImpactPos != null ? lastImpactPos : ctx.impact[1];
			ctx.blocks[3] = DemoServerOps.countSolid(srv, ctx.impact[1], 14);
			int newJobs = DestructionManager.enqueuedTotal() - jobs[0];
			check("T4 aucun bloc d\u00e9truit quand destroyBlocks = false",
					ctx.blocks[2] == ctx.blocks[3] && newJobs == 0,
					ctx.blocks[2] + " \u2192 " + ctx.blocks[3] + " blocs, " + newJobs
							+ " destruction lanc\u00e9e, impact \u00e0 "
							+ String.format("%.1f", impact.method_1022(ctx.impact[1]))
							+ " bloc(s) du point vis\u00e9");
			cfg().strike.destroyBlocks = true;
		});

		server(srv -> {
			class_2338 base = class_2338.method_49638(scene.shooter());
			MaterialChecks.recipes(srv, DemoDirector::check);
			MaterialChecks.smelting(srv, DemoDirector::check);
			MaterialChecks.loot(srv, base, DemoDirector::check);
			MaterialChecks.tools(DemoDirector::check);
			MaterialChecks.tags(DemoDirector::check);
			MaterialChecks.biomes(srv, DemoDirector::check);
			MaterialChecks.overworldOres(srv, base, DemoDirector::check);
			MaterialChecks.chargedOre(srv, DemoServerOps.player(srv, playerId()), base.method_10069(3, 4, 3),
					DemoDirector::check);
		});
		run(c -> MaterialChecks.client(c, DemoDirector::check));
		server(srv -> MaterialChecks.endOres(srv, DemoDirector::check));

		oblivionTests();
		aegisTests();
		heliosTests();
		cosmosTests();
		ToolScripts.toolsTests();
		NemesisChecks.nemesisTests();
	}
}
