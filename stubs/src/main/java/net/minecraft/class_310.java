// Stand-in for Minecraft's MinecraftClient (class_310), for running the mod outside the game.
package net.minecraft;

public class class_310 {
    /** MinecraftClient.world */
    public class_638 field_1687;

    /** MinecraftClient.options */
    public class_315 field_1690;

    /** MinecraftClient.IS_SYSTEM_MAC */
    public static boolean field_1703;

    /** MinecraftClient.inGameHud */
    public class_329 field_1705;

    /** MinecraftClient.particleManager */
    public class_702 field_1713;

    /** MinecraftClient.player */
    public class_746 field_1724;

    /** MinecraftClient.currentScreen */
    public class_437 field_1755;

    /** MinecraftClient.interactionManager */
    public class_636 field_1761;

    /** MinecraftClient.textRenderer */
    public class_327 field_1772;

    /** MinecraftClient.gameRenderer */
    public class_757 field_1773;

    /** MinecraftClient.getItemRenderer */
    public class_918 method_1480() {
        throw new UnsupportedOperationException("class_310.method_1480");
    }

    /** MinecraftClient.getSoundManager */
    public class_1144 method_1483() {
        throw new UnsupportedOperationException("class_310.method_1483");
    }

    /** MinecraftClient.isPaused */
    public boolean method_1493() {
        throw new UnsupportedOperationException("class_310.method_1493");
    }

    /** MinecraftClient.isIntegratedServerRunning */
    public boolean method_1496() {
        throw new UnsupportedOperationException("class_310.method_1496");
    }

    /** MinecraftClient.setScreen */
    public void method_1507(class_437 p0) {
        throw new UnsupportedOperationException("class_310.method_1507");
    }

    /** MinecraftClient.getFramebuffer */
    public class_276 method_1522() {
        throw new UnsupportedOperationException("class_310.method_1522");
    }

    /** MinecraftClient.getInstance */
    public static class_310 method_1551() {
        throw new UnsupportedOperationException("class_310.method_1551");
    }

    /** MinecraftClient.getBakedModelManager */
    public class_1092 method_1554() {
        throw new UnsupportedOperationException("class_310.method_1554");
    }

    /** MinecraftClient.getCurrentServerEntry */
    public class_642 method_1558() {
        throw new UnsupportedOperationException("class_310.method_1558");
    }

    /** MinecraftClient.getCameraEntity */
    public class_1297 method_1560() {
        throw new UnsupportedOperationException("class_310.method_1560");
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

    /** MinecraftClient.getEntityModelLoader */
    public class_5599 method_31974() {
        throw new UnsupportedOperationException("class_310.method_31974");
    }

    /** MinecraftClient.createIntegratedServerLoader */
    public class_7196 method_41735() {
        throw new UnsupportedOperationException("class_310.method_41735");
    }

    /** MinecraftClient.getCurrentFps */
    public int method_47599() {
        throw new UnsupportedOperationException("class_310.method_47599");
    }

    /** MinecraftClient.getRenderTickCounter */
    public class_9779 method_60646() {
        throw new UnsupportedOperationException("class_310.method_60646");
    }
}
