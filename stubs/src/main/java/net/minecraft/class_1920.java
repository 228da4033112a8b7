// Stand-in for Minecraft's BlockRenderView (class_1920), for running the mod outside the game.
package net.minecraft;

public interface class_1920 extends class_1922 {
    /** isSkyVisible */
    boolean method_8311(class_2338 pos);
}
