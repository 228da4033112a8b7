// Stand-in for Minecraft's BoatEntity (class_1690), for running the mod outside the game.
package net.minecraft;

public class class_1690 extends class_1297 {
    protected class_1690(class_1299<? extends class_1690> type, class_1937 world) {
        super(type, world);
    }

}
