// Stand-in for Minecraft's  (class_1132), for running the mod outside the game.
package net.minecraft;

public class class_1132 extends net.minecraft.server.MinecraftServer {
    public class_1132(long seed, class_1928 gameRules) {
        super(false, seed, gameRules);
    }

}
