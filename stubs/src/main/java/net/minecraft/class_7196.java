// Stand-in for Minecraft's IntegratedServerLoader (class_7196), for running the mod outside the game.
package net.minecraft;

public class class_7196 {
    /** IntegratedServerLoader.createAndStart */
    public void method_41895(String p0, class_1940 p1, class_5285 p2, java.util.function.Function p3, class_437 p4) {
        throw new UnsupportedOperationException("class_7196.method_41895");
    }

    /** IntegratedServerLoader.start */
    public void method_57784(String p0, Runnable p1) {
        throw new UnsupportedOperationException("class_7196.method_57784");
    }
}
