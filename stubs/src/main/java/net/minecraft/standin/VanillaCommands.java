// Stand-in helper: the few vanilla commands the mod's demo harness types (kill, gamerule), which the game's
// CommandManager registers with all the others. Selectors: @e with type=[!]<id> and distance=..<r>, @s, @a, names.
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class VanillaCommands {
    private VanillaCommands() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("kill").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", StringArgumentType.greedyString())
                        .executes(c -> kill(c.getSource(), StringArgumentType.getString(c, "targets")))));
        dispatcher.register(class_2170.method_9247("gamerule").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("rule", StringArgumentType.word())
                        .then(class_2170.method_9244("value", StringArgumentType.word())
                                .executes(c -> gamerule(c.getSource(), StringArgumentType.getString(c, "rule"),
                                        StringArgumentType.getString(c, "value"))))));
    }

    private static int kill(class_2168 source, String selector) {
        List<class_1297> targets = select(source, selector);
        targets.forEach(class_1297::method_5768);
        source.method_9226(() -> class_2561.method_43470("Killed " + targets.size() + " entities"), true);
        return targets.size();
    }

    private static int gamerule(class_2168 source, String rule, String value) {
        class_1928 rules = source.method_9211().method_3767();
        if (!rules.values().containsKey(rule) || !value.matches("true|false")) {
            source.method_9213(class_2561.method_43470("Unknown game rule or value: " + rule + " " + value));
            return 0;
        }
        rules.set(rule, Boolean.parseBoolean(value));
        source.method_9226(() -> class_2561.method_43470("Gamerule " + rule + " is now set to: " + value), true);
        return 1;
    }

    private static List<class_1297> select(class_2168 source, String selector) {
        List<class_1297> out = new ArrayList<>();
        if (selector.equals("@s")) {
            if (source.method_9228() != null) {
                out.add(source.method_9228());
            }
            return out;
        }
        List<class_3222> players = source.method_9211().method_3760().method_14571();
        if (!selector.startsWith("@")) {
            players.stream().filter(p -> p.method_7334().getName().equals(selector)).forEach(out::add);
            return out;
        }
        Predicate<class_1297> filter = e -> selector.startsWith("@e") || e instanceof class_3222;
        if (selector.contains("[")) {
            for (String option : selector.substring(selector.indexOf('[') + 1, selector.lastIndexOf(']')).split(",")) {
                String[] kv = option.split("=", 2);
                if (kv[0].equals("type")) {
                    boolean not = kv[1].startsWith("!");
                    String id = kv[1].substring(not ? 1 : 0).replace("minecraft:", "");
                    filter = filter.and(e -> class_7923.field_41177.method_10221(e.method_5864()).method_12832().equals(id) != not);
                } else if (kv[0].equals("distance")) {
                    double max = Double.parseDouble(kv[1].substring(kv[1].indexOf("..") + 2));
                    filter = filter.and(e -> e.method_19538().method_1022(source.method_9222()) <= max);
                }
            }
        }
        for (class_1297 e : source.method_9225().entities()) {
            if (!e.method_31481() && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }
}
