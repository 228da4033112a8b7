// Stand-in for Minecraft's MinecraftClient (class_310), for running the mod outside the game: the client
// singleton the launcher's client half fills (world, player, options, renderers) and drives — one tick
// (client world, particles, then the end-of-tick event) and one frame through the game renderer.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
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
    private final class_918 itemRenderer = new class_918();
    private final class_5599 entityModelLoader = new class_5599();
    private final class_776 blockRenderManager = new class_776();
    private final class_324 blockColors = new class_324();
    private final class_898 entityRenderDispatcher;
    private final class_759 heldItemRenderer;
    private boolean integratedServer;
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

    /** Whether the server runs in this process (single player); the launcher decides. */
    public void setIntegratedServer(boolean integrated) {
        this.integratedServer = integrated;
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
        }
        soundManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One rendered frame at the given partial tick (MinecraftClient.render). */
    public void renderFrame(float tickDelta) {
        this.tickDelta = tickDelta;
        field_1773.method_3192(method_60646(), true);
    }

    // ------------------------------------------------------------------ used only by client/demo (not in the build yet)

    /** MinecraftClient.setScreen */
    public void method_1507(class_437 p0) {
        throw new UnsupportedOperationException("class_310.method_1507");
    }

    /** MinecraftClient.getBakedModelManager */
    public class_1092 method_1554() {
        throw new UnsupportedOperationException("class_310.method_1554");
    }

    /** MinecraftClient.getCurrentServerEntry */
    public class_642 method_1558() {
        throw new UnsupportedOperationException("class_310.method_1558");
    }

    /** MinecraftClient.getNetworkHandler */
    public class_634 method_1562() {
        throw new UnsupportedOperationException("class_310.method_1562");
    }

    /** MinecraftClient.getToastManager */
    public class_374 method_1566() {
        throw new UnsupportedOperationException("class_310.method_1566");
    }

    /** MinecraftClient.getServer */
    public class_1132 method_1576() {
        throw new UnsupportedOperationException("class_310.method_1576");
    }

    /** MinecraftClient.getLevelStorage */
    public class_32 method_1586() {
        throw new UnsupportedOperationException("class_310.method_1586");
    }

    /** MinecraftClient.scheduleStop */
    public void method_1592() {
        throw new UnsupportedOperationException("class_310.method_1592");
    }

    /** MinecraftClient.getOverlay */
    public class_4071 method_18506() {
        throw new UnsupportedOperationException("class_310.method_18506");
    }

    /** MinecraftClient.getWindow */
    public class_1041 method_22683() {
        throw new UnsupportedOperationException("class_310.method_22683");
    }

    /** MinecraftClient.createIntegratedServerLoader */
    public class_7196 method_41735() {
        throw new UnsupportedOperationException("class_310.method_41735");
    }

    /** MinecraftClient.getCurrentFps */
    public int method_47599() {
        throw new UnsupportedOperationException("class_310.method_47599");
    }
}
