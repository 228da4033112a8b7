// Stand-in for Minecraft's CommandManager (class_2170), for running the mod outside the game.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        net.minecraft.standin.VanillaCommands.register(dispatcher);
    }

    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** executeWithPrefix: runs a typed command line; errors go back to the source */
    public void method_44252(class_2168 source, String command) {
        method_9249(source, command.startsWith("/") ? command.substring(1) : command);
    }

    /** execute: the result of the command, 0 after an error */
    public int method_9249(class_2168 source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(e.getRawMessage() instanceof class_2561 text ? text
                    : class_2561.method_43470(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                // Unlike the game, which also shows the rest of the input after the cursor,
                // styled, this stub shows only up to ten characters before the cursor and then the
                // marker, as plain text.
                source.method_9213(class_2561.method_43470(
                        (cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10), cursor) + "<--[HERE]"));
            }
            return 0;
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }

    public enum class_5364 {
        /** ALL */
        field_25419,
        /** DEDICATED */
        field_25420,
        /** INTEGRATED */
        field_25421
    }
}
