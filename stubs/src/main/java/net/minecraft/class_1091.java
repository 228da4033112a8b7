// Stand-in for Minecraft's ModelIdentifier (class_1091), for running the mod outside the game.
package net.minecraft;

public final class class_1091 {
    /** ModelIdentifier.id() (record component) (from usage) */
    public class_2960 comp_2875() {
        throw new UnsupportedOperationException("class_1091.comp_2875");
    }
}
