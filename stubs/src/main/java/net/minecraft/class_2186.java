// Stand-in for Minecraft's EntityArgumentType (class_2186), for running the mod outside the game:
// players by name, or the selectors @s, @p, @a and @r.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class class_2186 implements com.mojang.brigadier.arguments.ArgumentType<class_2186.Selector> {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND = new SimpleCommandExceptionType(
            class_2561.method_43470("No player was found"));
    private static final SimpleCommandExceptionType NOT_ALLOWED = new SimpleCommandExceptionType(
            class_2561.method_43470("Only players may be affected by this command, but the provided selector includes entities"));

    /** A parsed player selector. */
    public record Selector(String text) {
        List<class_3222> resolve(class_2168 source) throws CommandSyntaxException {
            List<class_3222> all = source.method_9211().method_3760().method_14571();
            List<class_3222> out = new ArrayList<>();
            switch (text) {
                case "@s" -> {
                    if (source.method_9228() instanceof class_3222 self) {
                        out.add(self);
                    }
                }
                case "@a" -> out.addAll(all);
                case "@p" -> {
                    class_3222 nearest = null;
                    for (class_3222 p : all) {
                        if (nearest == null || p.method_5707(source.method_9222()) < nearest.method_5707(source.method_9222())) {
                            nearest = p;
                        }
                    }
                    if (nearest != null) {
                        out.add(nearest);
                    }
                }
                case "@r" -> {
                    if (!all.isEmpty()) {
                        out.add(all.get(source.method_9225().field_9229.method_43048(all.size())));
                    }
                }
                default -> {
                    class_3222 named = source.method_9211().method_3760().method_14566(text);
                    if (named != null) {
                        out.add(named);
                    }
                }
            }
            if (out.isEmpty()) {
                throw PLAYER_NOT_FOUND.create();
            }
            return out;
        }
    }

    /** players */
    public static class_2186 method_9308() {
        return new class_2186();
    }

    /** getPlayers */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).resolve(context.getSource());
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only the bare @s, @p, @a and @r are taken here. A bracketed argument list after the
        // selector is not read, while the game parses it.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            if (kind == 'e') {
                reader.setCursor(start);
                throw NOT_ALLOWED.createWithContext(reader);
            }
            if ("spar".indexOf(kind) < 0) {
                reader.setCursor(start);
                throw PLAYER_NOT_FOUND.createWithContext(reader);
            }
            return new Selector("@" + kind);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw PLAYER_NOT_FOUND.createWithContext(reader);
        }
        return new Selector(name);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(List.of("@a", "@p", "@r", "@s"));
        if (context.getSource() instanceof class_2168 source) {
            for (class_3222 p : source.method_9211().method_3760().method_14571()) {
                names.add(p.method_7334().getName());
            }
        }
        return class_2172.method_9253(names.toArray(new String[0]), builder);
    }
}
