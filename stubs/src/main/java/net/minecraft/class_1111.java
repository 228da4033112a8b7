// Stand-in for Minecraft's Sound (class_1111), for running the mod outside the game.
package net.minecraft;

public class class_1111 {
    private final class_2960 location;
    private final int attenuation;

    public class_1111(class_2960 location, int attenuation) {
        this.location = location;
        this.attenuation = attenuation;
    }

    /** Sound.getLocation */
    public class_2960 method_4766() {
        return location;
    }

    /** Sound.getAttenuation */
    public int method_4770() {
        return attenuation;
    }
}
