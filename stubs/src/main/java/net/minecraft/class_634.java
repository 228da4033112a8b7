// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634), for running the mod outside the game.
package net.minecraft;

public class class_634 {
    /** ClientPlayNetworkHandler.getPlayerList */
    public java.util.Collection method_2880() {
        throw new UnsupportedOperationException("class_634.method_2880");
    }

    /** ClientPlayNetworkHandler.sendChatCommand */
    public void method_45730(String p0) {
        throw new UnsupportedOperationException("class_634.method_45730");
    }
}
