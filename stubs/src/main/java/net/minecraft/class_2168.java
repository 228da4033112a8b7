// Stand-in for Minecraft's ServerCommandSource (class_2168), for running the mod outside the game.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER =
            new SimpleCommandExceptionType(class_2561.method_43470("A player is required to run this command here"));

    private final MinecraftServer server;
    private final class_1297 entity;
    private final class_3218 world;
    private final class_243 position;
    private final int level;
    private final Consumer<class_2561> output;

    public class_2168(MinecraftServer server, class_1297 entity, class_3218 world, class_243 position, int level,
            Consumer<class_2561> output) {
        this.server = server;
        this.entity = entity;
        this.world = world;
        this.position = position;
        this.level = level;
        this.output = output;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getEntity */
    public class_1297 method_9228() {
        return entity;
    }

    /** getPlayer */
    public class_3222 method_44023() {
        return entity instanceof class_3222 p ? p : null;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw REQUIRES_PLAYER.create();
    }

    /** getWorld */
    public class_3218 method_9225() {
        return world;
    }

    /** getPosition */
    public class_243 method_9222() {
        return position;
    }

    @Override
    public boolean method_9259(int required) {
        return level >= required;
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // The broadcastToOps flag is ignored in this stub, so feedback only reaches this source's
        // output. The game can also send it to operators and respects a silent source.
        output.accept(feedback.get());
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        output.accept(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
    }

    /** sendMessage */
    public void method_45068(class_2561 message) {
        output.accept(message);
    }
}
