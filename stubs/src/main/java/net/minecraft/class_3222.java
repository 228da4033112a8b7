// Stand-in for Minecraft's ServerPlayerEntity (class_3222), for running the mod outside the game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** networkHandler */
    public class_3244 field_13987;
    /** server */
    public final MinecraftServer field_13995;
    /** interactionManager */
    public final class_3225 field_13974;
    private final class_2985 advancementTracker;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, world.method_43126(), 0.0F, profile);
        this.field_13995 = server;
        this.field_13974 = new class_3225(this);
        this.advancementTracker = new class_2985(this);
    }

    /** getServerWorld */
    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** getAdvancementTracker */
    public class_2985 method_14236() {
        return advancementTracker;
    }

    /** changeGameMode */
    public boolean method_7336(class_1934 mode) {
        if (field_13974.method_14257() == mode) {
            return false;
        }
        field_13974.setGameMode(mode);
        // The abilities are set here directly and nothing is sent; the game also tells the client
        // and the player list about the new mode.
        method_31549().field_7477 = mode == class_1934.field_9220;
        method_31549().field_7478 = mode == class_1934.field_9220 || mode == class_1934.field_9219;
        method_31549().field_7480 = mode == class_1934.field_9220 || mode == class_1934.field_9219;
        if (!method_31549().field_7478) {
            method_31549().field_7479 = false;
        }
        return true;
    }

    @Override
    public boolean method_7325() {
        return field_13974.method_14257() == class_1934.field_9219;
    }

    /** teleport */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        if (world != method_37908()) {
            ((class_3218) method_37908()).removePlayer(this);
            method_51502(world);
            world.addPlayer(this);
        }
        method_5808(x, y, z, yaw, pitch);
        method_18799(class_243.field_1353);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (field_13987 != null) {
            field_13987.sendMessage(message, overlay);
        }
    }

    /** sendMessage (chat) */
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /** Players respawn at the world spawn instead of disappearing (inventory kept). */
    @Override
    protected void afterDeathAnimation() {
        // In the game a dead player stays dead until the client asks to respawn, and then the
        // player manager builds a new player entity; here the same object is healed and moved at
        // once.
        class_3218 world = field_13995.method_30002();
        method_6012();
        method_5646();
        method_6033(method_6063());
        this.field_6213 = 0;
        class_2338 spawn = world.method_43126();
        method_14251(world, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        reviveAfterRespawn();
        method_7353(class_2561.method_43470("You respawned at the world spawn."), false);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_13974.tick();
    }
}
