// Stand-in for Minecraft's ClientPlayerEntity (class_746), for running the mod outside the game.
package net.minecraft;

public class class_746 extends class_742 {
    public class_746(class_638 world, com.mojang.authlib.GameProfile profile) {
        super(world, profile);
    }
    /** ClientPlayerEntity.networkHandler */
    public class_634 field_3944;
}
