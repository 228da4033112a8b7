// Stand-in for Minecraft's WorldPresets (class_5317), for running the mod outside the game.
package net.minecraft;

public class class_5317 {
    /** WorldPresets.createDemoOptions: the default dimensions (the stand-in's are fixed) */
    public static class_7723 method_41598(class_5455 registries) {
        return new class_7723();
    }
}
