// Stand-in for Minecraft's Sound (class_1111), for running the mod outside the game.
package net.minecraft;

public class class_1111 {
    /** Sound.getLocation */
    public class_2960 method_4766() {
        throw new UnsupportedOperationException("class_1111.method_4766");
    }

    /** Sound.getAttenuation */
    public int method_4770() {
        throw new UnsupportedOperationException("class_1111.method_4770");
    }
}
