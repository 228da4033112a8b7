// Stand-in for Minecraft's MinecraftClient (class_310), for running the mod outside the game: the client
// singleton the launcher's client half fills (world, player, options, renderers) and drives — one tick
// (client world, particles, then the end-of-tick event) and one frame through the game renderer.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements class_3678 {
    private static class_310 instance;

    /** MinecraftClient.world */
    public class_638 field_1687;
    /** MinecraftClient.options */
    public final class_315 field_1690 = new class_315();
    /** MinecraftClient.IS_SYSTEM_MAC */
    public static boolean field_1703;
    /** MinecraftClient.inGameHud */
    public final class_329 field_1705 = new class_329();
    /** MinecraftClient.particleManager */
    public final class_702 field_1713 = new class_702();
    /** MinecraftClient.player */
    public class_746 field_1724;
    /** MinecraftClient.currentScreen */
    public class_437 field_1755;
    /** MinecraftClient.interactionManager */
    public class_636 field_1761;
    /** MinecraftClient.textRenderer */
    public final class_327 field_1772 = new class_327();
    /** MinecraftClient.gameRenderer */
    public final class_757 field_1773;

    private final class_1144 soundManager = new class_1144();
    private final class_276 framebuffer = new class_6367(1920, 1080, true, false);
    private final class_1092 bakedModels = new class_1092();
    private final class_918 itemRenderer = new class_918(bakedModels);
    private final class_5599 entityModelLoader = new class_5599();
    private final class_776 blockRenderManager = new class_776(bakedModels);
    private final class_324 blockColors = new class_324();
    private final class_898 entityRenderDispatcher;
    private final class_759 heldItemRenderer;
    private final class_1041 window = new class_1041(framebuffer);
    private final class_374 toasts = new class_374();
    private final class_32 levelStorage = new class_32();
    private boolean integratedServer;
    private net.minecraft.server.MinecraftServer server;
    private class_634 networkHandler;
    private class_642 serverEntry;
    private boolean stopScheduled;
    private int itemUseCooldown;
    private boolean usedByKey;
    private int fps;
    private int framesThisSecond;
    private long secondStart = System.nanoTime();
    private float tickDelta = 1.0F;

    public class_310() {
        instance = this;
        field_1773 = new class_757(this);
        entityRenderDispatcher = new class_898(this);
        heldItemRenderer = new class_759(itemRenderer);
    }

    /** MinecraftClient.getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /**
     * The connection the launcher made: its server (the integrated one in single player, else one standing for a
     * server elsewhere, with its entry), the network handler; all null when disconnected.
     */
    public void setConnection(net.minecraft.server.MinecraftServer server, boolean integrated, class_634 handler) {
        this.server = server;
        this.integratedServer = integrated;
        this.networkHandler = handler;
        this.serverEntry = server == null || integrated ? null : new class_642("localhost");
    }

    /** MinecraftClient.isIntegratedServerRunning */
    public boolean method_1496() {
        return integratedServer;
    }

    /** MinecraftClient.isPaused */
    public boolean method_1493() {
        return field_1755 != null && field_1755.method_25421() && integratedServer;
    }

    /** MinecraftClient.getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** MinecraftClient.getFramebuffer */
    public class_276 method_1522() {
        return framebuffer;
    }

    /** MinecraftClient.getCameraEntity */
    public class_1297 method_1560() {
        return field_1724;
    }

    /** MinecraftClient.getEntityModelLoader */
    public class_5599 method_31974() {
        return entityModelLoader;
    }

    /** MinecraftClient.getBlockRenderManager */
    public class_776 method_1541() {
        return blockRenderManager;
    }

    /** MinecraftClient.getBlockColors */
    public class_324 method_1505() {
        return blockColors;
    }

    /** MinecraftClient.getItemRenderer */
    public class_918 method_1480() {
        return itemRenderer;
    }

    /** MinecraftClient.getEntityRenderDispatcher */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** The held-item renderer (the game renderer's own). */
    public class_759 heldItemRenderer() {
        return heldItemRenderer;
    }

    /** MinecraftClient.getRenderTickCounter */
    public class_9779 method_60646() {
        return ignoreFreeze -> tickDelta;
    }

    /** MinecraftClient.tick: the client world's entities, the particles, then the end-of-tick event. */
    public void method_1574() {
        if (field_1687 != null && !method_1493()) {
            field_1687.tickEntities();
            if (field_1724 != null) {
                class_2338 p = field_1724.method_24515();
                field_1687.method_2941(p.method_10263(), p.method_10264(), p.method_10260());
            }
            field_1713.method_3057();
            handleUseKey();
        }
        soundManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** MinecraftClient.handleInputEvents, for the use key: the item is used, then let go with the key. */
    private void handleUseKey() {
        itemUseCooldown = Math.max(0, itemUseCooldown - 1);
        class_304 use = field_1690.field_1904;
        boolean clicked = false;
        while (use.method_1436()) {
            clicked = true;
        }
        if (field_1724 == null || field_1761 == null || field_1755 != null) {
            return;
        }
        if (field_1724.method_6115()) {
            // a use the launcher's typed inputs started on the server is not the key's to end
            if (!use.method_1434() && usedByKey) {
                field_1761.method_2897(field_1724);
                usedByKey = false;
            }
        } else if (clicked || use.method_1434() && itemUseCooldown == 0) {
            itemUseCooldown = 4;
            usedByKey = true;
            for (class_1268 hand : class_1268.values()) {
                if (field_1761.method_2919(field_1724, hand).method_23665()) {
                    break;
                }
            }
        }
    }

    /** One rendered frame at the given partial tick (MinecraftClient.render). */
    public void renderFrame(float tickDelta) {
        this.tickDelta = tickDelta;
        field_1773.method_3192(method_60646(), true);
        framesThisSecond++;
        if (System.nanoTime() - secondStart >= 1_000_000_000L) {
            fps = framesThisSecond;
            framesThisSecond = 0;
            secondStart = System.nanoTime();
        }
    }

    /** MinecraftClient.setScreen */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
    }

    /** MinecraftClient.getBakedModelManager */
    public class_1092 method_1554() {
        return bakedModels;
    }

    /** MinecraftClient.getCurrentServerEntry: the server joined, when it is not the integrated one */
    public class_642 method_1558() {
        return serverEntry;
    }

    /** MinecraftClient.getNetworkHandler */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** MinecraftClient.getToastManager */
    public class_374 method_1566() {
        return toasts;
    }

    /** MinecraftClient.getServer: the integrated server, in single player */
    public class_1132 method_1576() {
        return integratedServer && server instanceof class_1132 integrated ? integrated : null;
    }

    /** MinecraftClient.getLevelStorage */
    public class_32 method_1586() {
        return levelStorage;
    }

    /** MinecraftClient.scheduleStop */
    public void method_1592() {
        stopScheduled = true;
    }

    public boolean stopScheduled() {
        return stopScheduled;
    }

    /** MinecraftClient.getOverlay: no loading overlay here */
    public class_4071 method_18506() {
        return null;
    }

    /** MinecraftClient.getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** MinecraftClient.onResolutionChanged: the GUI scale option applies */
    @Override
    public void method_15993() {
        window.applyGuiScale(field_1690.method_42474().method_41753());
    }

    /** MinecraftClient.createIntegratedServerLoader */
    public class_7196 method_41735() {
        return new class_7196(levelStorage);
    }

    /** MinecraftClient.getCurrentFps: the frames rendered over the last second */
    public int method_47599() {
        return fps;
    }
}
