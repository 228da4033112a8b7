// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636), for running the mod outside the game.
package net.minecraft;

public class class_636 {
    /** ClientPlayerInteractionManager.interactBlock */
    public class_1269 method_2896(class_746 p0, class_1268 p1, class_3965 p2) {
        throw new UnsupportedOperationException("class_636.method_2896");
    }

    /** ClientPlayerInteractionManager.updateBlockBreakingProgress */
    public boolean method_2902(class_2338 p0, class_2350 p1) {
        throw new UnsupportedOperationException("class_636.method_2902");
    }

    /** ClientPlayerInteractionManager.attackBlock */
    public boolean method_2910(class_2338 p0, class_2350 p1) {
        throw new UnsupportedOperationException("class_636.method_2910");
    }

    /** ClientPlayerInteractionManager.attackEntity */
    public void method_2918(class_1657 p0, class_1297 p1) {
        throw new UnsupportedOperationException("class_636.method_2918");
    }

    /** ClientPlayerInteractionManager.interactItem */
    public class_1269 method_2919(class_1657 p0, class_1268 p1) {
        throw new UnsupportedOperationException("class_636.method_2919");
    }

    /** ClientPlayerInteractionManager.cancelBlockBreaking */
    public void method_2925() {
        throw new UnsupportedOperationException("class_636.method_2925");
    }
}
