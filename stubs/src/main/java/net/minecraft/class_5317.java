// Stand-in for Minecraft's WorldPresets (class_5317), for running the mod outside the game.
package net.minecraft;

public class class_5317 {
    /** WorldPresets.createDemoOptions */
    public class_7723 method_41598(class_5455 p0) {
        throw new UnsupportedOperationException("class_5317.method_41598");
    }
}
