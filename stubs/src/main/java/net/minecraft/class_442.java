// Stand-in for Minecraft's TitleScreen (class_442), for running the mod outside the game.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }
}
