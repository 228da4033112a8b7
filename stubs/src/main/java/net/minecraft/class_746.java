// Stand-in for Minecraft's ClientPlayerEntity (class_746), for running the mod outside the game: the local
// player in the client world; the launcher keeps it in step with the server's player.
package net.minecraft;

public class class_746 extends class_742 {
    /** ClientPlayerEntity.networkHandler */
    public final class_634 field_3944;

    public class_746(class_638 world, com.mojang.authlib.GameProfile profile, class_634 networkHandler) {
        super(world, profile);
        this.field_3944 = networkHandler;
    }
}
