// Stand-in for Minecraft's PaneBlock (class_2389), for running the mod outside the game.
package net.minecraft;

public class class_2389 extends class_2248 {
    /**
     * Adds no connection or waterlogged properties, unlike Minecraft's PaneBlock.
     */
    public class_2389(class_2251 settings) {
        super(settings.partialShape());
    }
}
