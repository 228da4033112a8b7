// Stand-in for Minecraft's ModelPartData (class_5610), for running the mod outside the game.
package net.minecraft;

public class class_5610 {
    /** ModelPartData.addChild */
    public class_5610 method_32117(String p0, class_5606 p1, class_5603 p2) {
        throw new UnsupportedOperationException("class_5610.method_32117");
    }
}
