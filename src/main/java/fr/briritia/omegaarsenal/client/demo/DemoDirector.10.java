package fr.briritia.omegaarsenal.client.demo;
import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.combat.SingularityManager;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.StrikeFirePayload;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModItems;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

public final class DemoDirector {

    static final SoundLog SOUND_LOG = new SoundLog();
    static Path outputDir;
    static DemoServerOps.Scene scene;

    static int minFps = Integer.MAX_VALUE;
    static boolean sampleFps;

    static class_1799 overlayStack = class_1799.field_8037;
    private static boolean overlayRegistered;

    private static void aegisVideoScript() {
        // 0 : lieu 1, 1 : tireur ennemi, 2 : singularité, 3 : lieu 2
        class_243[] pos = new class_243[4];
        double[] particles = new double[1];
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            class_3218 world = srv.method_30002();
            class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            class_243 eye = scene.shooter().method_1031(0, 2.5, 0);
            pos[0] = AegisChecks.visibleTarget(srv, eye, line, side);
            pos[1] = scene.shooter().method_1031(0, 3.0, 0);
            pos[3] = AegisChecks.openGround(srv, scene.shooter(), pos[0], 55, 15);
            pos[2] = pos[3].method_1019(side.method_1021(15));

            p.method_31548().method_5448();
            p.method_31548().field_7545 = 4;
            p.field_13987.method_14364(new class_2735(4));
            for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174,
                    class_1304.field_6172, class_1304.field_6166}) {
                p.method_5673(slot, class_1799.field_8037);
            }
            p.method_7336(class_1934.field_9215); // survie
            p.method_6012();
            p.method_6033(p.method_6063());
            p.method_7344().method_7580(20);
            float yaw = (float) (class_3532.method_15349(-line.field_1350, -line.field_1352) * 57.2957763671875) - 90;
            p.method_14251(world, pos[0].field_1352, pos[0].field_1351, pos[0].field_1350, yaw, 0);
            world.method_29199(12600);
            srv.method_3734().method_44252(srv.method_3739(),
                    "advancement grant " + p.method_5477().getString() + " everything");
            report(String.format("Vidéo AEGIS : lieu 1 à %.0f blocs de la plateforme, lieu 2 à %.0f blocs",
                    pos[0].method_1022(scene.shooter()), pos[3].method_1022(scene.shooter())));
        });
        waitTicks(60);
        run(client -> {
            client.method_1566().method_2000();
            client.field_1705.method_1743().method_1808(false);
            client.field_1724.method_31548().field_7545 = 4;
            // particules réduites pendant l'enregistrement, restaurées à la fin.
            particles[0] = ConfigManager.client().particleMultiplier;
            ConfigManager.client().particleMultiplier = 0.35;
            FrameRecorder.start(outputDir.resolve("aegis_raw.mp4"), 30);
            SOUND_LOG.reset();
            sampleFps = true;
            minFps = Integer.MAX_VALUE;
            DemoServerOps.resetTickProbe();
        });

        class_1792[] kit = {ModArmor.AEGIS_BOOTS, ModArmor.AEGIS_LEGGINGS, ModArmor.AEGIS_CHESTPLATE,
                ModArmor.AEGIS_HELMET};
        class_1304[] slots = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174,
                class_1304.field_6169};

        cameraShot(150, f -> {
            class_243 c0 = class_310.method_1551().field_1724.method_19538();
            class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            double angle = Math.toRadians(class_3532.method_48781(f, -55, 65));
            class_243 dir = line.method_1021(-Math.cos(angle)).method_1019(side.method_1021(Math.sin(angle)));
            return new class_243[]{
                    c0.method_1019(dir.method_1021(class_3532.method_16436(f, 2.7, 3.3))).method_1031(0,
                            class_3532.method_16436(f, 1.1, 1.6), 0),
                    c0.method_1031(0, 1.0, 0)};
        }, tick -> {
            MinecraftServer srv = class_310.method_1551().method_1576();
            for (int i = 0; i < kit.length; i++) {
                if (tick == 12 + i * 14) {
                    int index = i;
                    srv.execute(() -> {
                        class_3222 p = DemoServerOps.player(srv, playerId());
                        p.method_5673(slots[index], new class_1799(kit[index]));
                    });
                }
            }
            if (tick == 100) {
                srv.execute(() -> ShieldManager.fill(DemoServerOps.player(srv, playerId())));
            }
        });

        cameraShot(44, f -> {
            class_243 c0 = class_310.method_1551().field_1724.method_19538();
            class_243 toEnemy = pos[1].method_1020(c0).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toEnemy.field_1350, 0, toEnemy.field_1352);
            return new class_243[]{
                    c0.method_1019(toEnemy.method_1021(-5)).method_1019(side.method_1021(2)).method_1031(0, 2.2, 0),
                    c0.method_1019(toEnemy.method_1021(20)).method_1031(0, 3.0, 0)};
        }, tick -> {
            if (tick == 2) {
                MinecraftServer srv = class_310.method_1551().method_1576();
                srv.execute(() -> enemyAnnihilator(srv, pos[1],
                        DemoServerOps.player(srv, playerId()).method_19538().method_1031(0, 1.0, 0)));
            }
        });

        cameraShot(110, f -> {
            class_243 c0 = pos[0];
            class_243 toEnemy = pos[1].method_1020(c0).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toEnemy.field_1350, 0, toEnemy.field_1352);
            double distance = class_3532.method_48781(f, 34, 22);
            return new class_243[]{
                    c0.method_1019(side.method_1021(distance)).method_1019(toEnemy.method_1021(-8))
                            .method_1031(0, class_3532.method_48781(f, 14, 9), 0),
                    class_310.method_1551().field_1724.method_19538().method_1031(0, 1.0, 0)};
        });

        cameraShot(135, f -> {
            class_243 toSing = pos[2].method_1020(pos[3]).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toSing.field_1350, 0, toSing.field_1352);
            class_243 player = class_310.method_1551().field_1724.method_19538();
            class_243 cam = pos[3].method_1019(toSing.method_1021(class_3532.method_16436(f, -7.5, -9.5)))
                    .method_1019(side.method_1021(class_3532.method_16436(f, 2.4, 3.6)))
                    .method_1031(0, class_3532.method_16436(f, 3.6, 6.0), 0);
            class_243 look = player.method_1031(0, 1.2, 0).method_35590(pos[2].method_1031(0, 2.0, 0), 0.45);
            return new class_243[]{cam, look};
        }, tick -> {
            MinecraftServer srv = class_310.method_1551().method_1576();
            if (tick == 0) {
                srv.execute(() -> {
                    class_3222 p = DemoServerOps.player(srv, playerId());
                    p.method_18799(class_243.field_1353);
                    float yaw = (float) (class_3532.method_15349(pos[2].field_1350 - pos[3].field_1350,
                            pos[2].field_1352 - pos[3].field_1352) * 57.2957763671875) - 90;
                    p.method_14251(srv.method_30002(), pos[3].field_1352, pos[3].field_1351, pos[3].field_1350,
                            yaw, 0);
                    ShieldManager.fill(p);
                });
            }
            if (tick == 12) {
                srv.execute(() -> SingularityManager.open(srv.method_30002(), pos[2], null, ModItems.OBLIVION));
            }
        });

        // plans larges sur la singularité, la caméra s'écarte et monte.
        cameraShot(80, f -> {
            class_243 toSing = pos[2].method_1020(pos[3]).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toSing.field_1350, 0, toSing.field_1352);
            class_243 mid = pos[3].method_35590(pos[2], 0.4);
            return new class_243[]{
                    mid.method_1019(side.method_1021(class_3532.method_48781(f, 40, 46)))
                            .method_1019(toSing.method_1021(-6)).method_1031(0, class_3532.method_48781(f, 20, 26), 0),
                    mid.method_1031(0, class_3532.method_48781(f, -2, -6), 0)};
        });
        cameraShot(95, f -> {
            class_243 toSing = pos[2].method_1020(pos[3]).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toSing.field_1350, 0, toSing.field_1352);
            class_243 mid = pos[3].method_35590(pos[2], 0.4);
            return new class_243[]{
                    mid.method_1019(side.method_1021(class_3532.method_48781(f, 46, 60)))
                            .method_1019(toSing.method_1021(-6))
                            .method_1031(0, class_3532.method_48781(f, 26, 34), 0),
                    mid.method_1031(0, -8, 0)};
        });

        run(client -> {
            client.field_1724.method_36457(-38f);
            client.field_1724.field_6004 = -38f;
        });
        waitTicks(45);

        cameraShot(110, f -> {
            class_243 player = class_310.method_1551().field_1724.method_19538();
            double angle = Math.toRadians(class_3532.method_48781(f, 10, 95));
            class_243 dir = new class_243(Math.cos(angle), 0, Math.sin(angle));
            return new class_243[]{
                    player.method_1019(dir.method_1021(class_3532.method_16436(f, 4.4, 3.2)))
                            .method_1031(0, class_3532.method_16436(f, 2.2, 1.4), 0),
                    player.method_1031(0, 1.1, 0)};
        });

        run(client -> {
            FrameRecorder.stop();
            sampleFps = false;
            ConfigManager.client().particleMultiplier = particles[0];
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
            report("Vidéo AEGIS : " + DemoServerOps.tickReport() + ", FPS min " + minFps);
        });
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            report(String.format("Vidéo AEGIS : pilote %s, santé %.1f/%.0f, bouclier %.0f, absorbé %.0f",
                    p.method_5805() ? "vivant" : "mort", p.method_6032(), p.method_6063(),
                    ShieldManager.shield(p), ShieldManager.absorbed(p)));
        });
    }

    // tire une charge d'Annihilator ennemie de from vers to.
    private static void enemyAnnihilator(MinecraftServer srv, class_243 from, class_243 to) {
        class_3218 world = srv.method_30002();
        AnnihilatorConfig cfg = ModItems.ANNIHILATOR_CONFIG.local();
        class_243 dir = to.method_1020(from).method_1029();
        AnnihilationChargeEntity charge = AnnihilationChargeEntity.create(world, null, from, dir,
                cfg, 0.6f, ModItems.ANNIHILATOR.weaponId(), null);
        world.method_8649(charge);
        ModNetworking.sendAround(world, from, 640,
                new StrikeFirePayload(ModItems.ANNIHILATOR.weaponId(), -1, from, dir, to, 0.6f,
                        world.method_8409().method_43055()));
    }

    static void uiRecipeShot(String name, class_2338[] table, class_1792[] grid) {
        server(srv -> MaterialShowcase.openRecipe(DemoServerOps.player(srv, playerId()), table[0], grid));
        waitTicks(12);
        run(client -> screenshot(name));
        server(srv -> MaterialShowcase.closeRecipe(DemoServerOps.player(srv, playerId())));
        waitTicks(6);
    }

    static void registerTooltipOverlay() {
        if (!overlayRegistered) {
            overlayRegistered = true;
            HudRenderCallback.EVENT.register(DemoDirector::renderOverlay);
        }
    }

    static void renderOverlay(class_332 ctx, class_9779 counter) {
        if (overlayStack.method_7960()) {
            return;
        }
        class_310 client = class_310.method_1551();
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        ctx.method_25294(0, 0, w, h, 0xE00C0714);
        float scale = Math.min(9.0f, h / 34.0f);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(w * 0.2f - 8 * scale, h * 0.5f - 8 * scale, 0.0f);
        ctx.method_51448().method_22905(scale, scale, 1.0f);
        ctx.method_51427(overlayStack, 0, 0);
        ctx.method_51448().method_22909();
        ctx.method_51446(client.field_1772, overlayStack, (int) (w * 0.38f), (int) (h * 0.12f));
    }

    static void pressUse(boolean down) {
        class_310 c = class_310.method_1551();
        class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(c.field_1690.field_1904);
        class_304.method_1416(key, down);
        if (down) {
            class_304.method_1420(key);
        }
    }

}
