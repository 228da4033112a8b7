// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742), for running the mod outside the game.
package net.minecraft;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, com.mojang.authlib.GameProfile profile) {
        super(world, world.method_43126(), 0.0F, profile);
    }
}
