// Stand-in for Minecraft's ServerInfo (class_642), for running the mod outside the game.
package net.minecraft;

public class class_642 {
    /** ServerInfo.address */
    public String field_3761;

    public class_642(String address) {
        field_3761 = address;
    }
}
