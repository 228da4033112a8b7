// Stand-in helper: the vanilla commands the mod's demo harness types (kill, gamerule, gamemode, time, weather, effect,
// clear, summon, tp, fill, setblock, item), which the game's CommandManager registers with all the others, in the
// forms the harness uses. Selectors: @s, @a, @e with type=[!]<id> and distance=..<r>, names; positions: x y z,
// ~ (relative) or ^ (local: left, up, forward from the source's look).
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1541;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class VanillaCommands {
    private static final Pattern NBT = Pattern.compile("(\\w+):(-?\\d+)b?");

    private VanillaCommands() {
    }

    @FunctionalInterface
    private interface Command {
        int run(class_2168 source, String[] args);
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        Map<String, Command> commands = Map.ofEntries(
                Map.entry("kill", VanillaCommands::kill), Map.entry("gamerule", VanillaCommands::gamerule),
                Map.entry("gamemode", VanillaCommands::gamemode), Map.entry("time", VanillaCommands::time),
                Map.entry("weather", VanillaCommands::weather), Map.entry("effect", VanillaCommands::effect),
                Map.entry("clear", VanillaCommands::clear), Map.entry("summon", VanillaCommands::summon),
                Map.entry("tp", VanillaCommands::tp), Map.entry("fill", VanillaCommands::fill),
                Map.entry("setblock", VanillaCommands::fill), Map.entry("item", VanillaCommands::item));
        commands.forEach((name, command) -> dispatcher.register(class_2170.method_9247(name)
                .requires(source -> source.method_9259(2))
                .executes(c -> run(command, c.getSource(), name, ""))
                .then(class_2170.method_9244("arguments", StringArgumentType.greedyString())
                        .executes(c -> run(command, c.getSource(), name, StringArgumentType.getString(c, "arguments"))))));
    }

    private static int run(Command command, class_2168 source, String name, String arguments) {
        try {
            // Any runtime error, such as a missing argument or a bad number, is reported as one
            // generic message with result 0, while the game's command parser reports the specific
            // syntax error.
            return command.run(source, arguments.isBlank() ? new String[0] : arguments.trim().split("\\s+"));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("Bad " + name + " command: " + arguments));
            return 0;
        }
    }

    private static int done(class_2168 source, int count, String feedback) {
        source.method_9226(() -> class_2561.method_43470(feedback), true);
        return count;
    }

    private static int kill(class_2168 source, String[] args) {
        List<class_1297> targets = select(source, args.length > 0 ? args[0] : "@s");
        targets.forEach(class_1297::method_5768);
        return done(source, targets.size(), "Killed " + targets.size() + " entities");
    }

    private static int gamerule(class_2168 source, String[] args) {
        class_1928 rules = source.method_9211().method_3767();
        // Only boolean rules are accepted; the game's gamerule also sets integer rules.
        if (!rules.values().containsKey(args[0]) || !args[1].matches("true|false")) {
            throw new IllegalArgumentException(args[0]);
        }
        rules.set(args[0], Boolean.parseBoolean(args[1]));
        return done(source, 1, "Gamerule " + args[0] + " is now set to: " + args[1]);
    }

    private static int gamemode(class_2168 source, String[] args) {
        class_1934 mode = java.util.Arrays.stream(class_1934.values()).filter(m -> m.method_15434().equals(args[0]))
                .findFirst().orElseThrow();
        List<class_1297> targets = select(source, args.length > 1 ? args[1] : "@s");
        targets.forEach(e -> ((class_3222) e).method_7336(mode));
        return done(source, targets.size(), "Set game mode to " + args[0]);
    }

    private static int time(class_2168 source, String[] args) {
        // args[0] is never read, so time add 100 sets the time to 100; the game adds for add and
        // also accepts names such as day.
        long time = Long.parseLong(args[1]);
        source.method_9211().method_3738().forEach(world -> world.method_29199(time));
        return done(source, 1, "Set the time to " + time);
    }

    private static int weather(class_2168 source, String[] args) {
        boolean rain = !args[0].equals("clear");
        int duration = args.length > 1 ? Integer.parseInt(args[1]) * 20 : 6000;
        source.method_9211().method_30002().method_27910(rain ? 0 : duration, rain ? duration : 0, rain,
                args[0].equals("thunder"));
        return done(source, 1, "Set the weather to " + args[0]);
    }

    private static int effect(class_2168 source, String[] args) {
        // args[0] is not checked, so every form is treated as give; the game's effect clear
        // removes effects instead.
        var effect = class_7923.field_41174.method_55841(class_2960.parse(args[2])).orElseThrow();
        int seconds = args.length > 3 ? Integer.parseInt(args[3]) : 30;
        int amplifier = args.length > 4 ? Integer.parseInt(args[4]) : 0;
        boolean hidden = args.length > 5 && Boolean.parseBoolean(args[5]);
        List<class_1297> targets = select(source, args[1]);
        targets.forEach(e -> ((net.minecraft.class_1309) e).method_6092(
                new class_1293(effect, seconds * 20, amplifier, false, !hidden)));
        return done(source, targets.size(), "Applied effect " + args[2]);
    }

    private static int clear(class_2168 source, String[] args) {
        List<class_1297> targets = select(source, args.length > 0 ? args[0] : "@s");
        targets.forEach(e -> ((class_3222) e).method_31548().method_5448());
        return done(source, targets.size(), "Removed the items of " + targets.size() + " player(s)");
    }

    private static int summon(class_2168 source, String[] args) {
        class_3218 world = source.method_9225();
        class_1297 entity = class_7923.field_41177.method_10223(class_2960.parse(args[0])).method_5883(world);
        class_243 pos = args.length >= 4 ? position(source, args, 1) : source.method_9222();
        entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0.0F, 0.0F);
        Matcher nbt = NBT.matcher(args.length > 4 ? args[4] : "");
        // Only NoAI, PersistenceRequired and fuse, as whole numbers, are read, and
        // PersistenceRequired is set for any value, even 0; the game reads full NBT.
        while (nbt.find()) {
            int value = Integer.parseInt(nbt.group(2));
            switch (nbt.group(1)) {
                case "NoAI" -> ((class_1308) entity).method_5977(value != 0);
                case "PersistenceRequired" -> ((class_1308) entity).method_5971();
                case "fuse" -> ((class_1541) entity).method_6967(value);
                default -> throw new IllegalArgumentException(nbt.group(1));
            }
        }
        world.method_8649(entity);
        return done(source, 1, "Summoned new " + args[0]);
    }

    private static int tp(class_2168 source, String[] args) {
        List<class_1297> targets = select(source, args[0]);
        class_243 pos = position(source, args, 1);
        for (class_1297 e : targets) {
            float yaw = args.length > 4 ? rotation(args[4], e.method_36454()) : e.method_36454();
            float pitch = args.length > 5 ? rotation(args[5], e.method_36455()) : e.method_36455();
            if (e instanceof class_3222 player) {
                player.method_14251(source.method_9225(), pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
            } else {
                e.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
            }
        }
        return done(source, targets.size(), "Teleported " + targets.size() + " entities");
    }

    private static float rotation(String arg, float current) {
        return arg.startsWith("~") ? current + (arg.length() > 1 ? Float.parseFloat(arg.substring(1)) : 0.0F)
                : Float.parseFloat(arg);
    }

    /** fill x1 y1 z1 x2 y2 z2 block, or setblock x y z block. */
    private static int fill(class_2168 source, String[] args) {
        class_2338 from = class_2338.method_49638(position(source, args, 0));
        class_2338 to = args.length > 4 ? class_2338.method_49638(position(source, args, 3)) : from;
        class_2680 state = class_7923.field_41175.method_10223(class_2960.parse(args[args.length > 4 ? 6 : 3])).method_9564();
        int count = 0;
        for (class_2338 pos : class_2338.method_10097(from, to)) {
            // Every position is counted, even where the block already had that state; the game
            // counts only changed blocks and caps the volume a fill may touch.
            source.method_9225().method_8652(pos, state, 3);
            count++;
        }
        return done(source, count, "Changed " + count + " block(s)");
    }

    /** item replace entity <targets> weapon.mainhand with <item> [count] */
    private static int item(class_2168 source, String[] args) {
        if (!args[0].equals("replace") || !args[1].equals("entity") || !args[3].equals("weapon.mainhand")) {
            throw new IllegalArgumentException(args[3]);
        }
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.parse(args[5])),
                args.length > 6 ? Integer.parseInt(args[6]) : 1);
        List<class_1297> targets = select(source, args[2]);
        targets.forEach(e -> ((net.minecraft.class_1309) e).method_6122(class_1268.field_5808, stack.method_7972()));
        return done(source, targets.size(), "Replaced a slot on " + targets.size() + " entities");
    }

    private static class_243 position(class_2168 source, String[] args, int at) {
        class_243 origin = source.method_9222();
        if (args[at].startsWith("^")) {
            class_1297 e = source.method_9228();
            double yaw = Math.toRadians(e != null ? e.method_36454() : 0.0F);
            double pitch = Math.toRadians(e != null ? e.method_36455() : 0.0F);
            class_243 forward = new class_243(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
            class_243 up = new class_243(-Math.sin(yaw) * Math.sin(pitch), Math.cos(pitch), Math.cos(yaw) * Math.sin(pitch));
            class_243 left = new class_243(Math.cos(yaw), 0.0, Math.sin(yaw));
            return origin.method_1019(left.method_1021(local(args[at]))).method_1019(up.method_1021(local(args[at + 1])))
                    .method_1019(forward.method_1021(local(args[at + 2])));
        }
        return new class_243(coordinate(args[at], origin.field_1352, 0.5), coordinate(args[at + 1], origin.field_1351, 0.0),
                coordinate(args[at + 2], origin.field_1350, 0.5));
    }

    private static double local(String arg) {
        return arg.length() > 1 ? Double.parseDouble(arg.substring(1)) : 0.0;
    }

    /** An absolute whole x or z stands for the block's center, as the game's position argument takes it. */
    private static double coordinate(String arg, double origin, double center) {
        if (arg.startsWith("~")) {
            return origin + local(arg);
        }
        return arg.contains(".") ? Double.parseDouble(arg) : Integer.parseInt(arg) + center;
    }

    private static List<class_1297> select(class_2168 source, String selector) {
        List<class_1297> out = new ArrayList<>();
        if (selector.equals("@s")) {
            if (source.method_9228() != null) {
                out.add(source.method_9228());
            }
            return out;
        }
        if (!selector.startsWith("@")) {
            source.method_9211().method_3760().method_14571().stream()
                    .filter(p -> p.method_7334().getName().equals(selector)).forEach(out::add);
            return out;
        }
        // Any selector other than @e, including @p and @r, selects every player here, where the
        // game's @p gives the nearest and @r a random one.
        Predicate<class_1297> filter = e -> selector.startsWith("@e") || e instanceof class_3222;
        if (selector.contains("[")) {
            for (String option : selector.substring(selector.indexOf('[') + 1, selector.lastIndexOf(']')).split(",")) {
                String[] kv = option.split("=", 2);
                if (kv[0].equals("type")) {
                    boolean not = kv[1].startsWith("!");
                    String id = kv[1].substring(not ? 1 : 0).replace("minecraft:", "");
                    filter = filter.and(e -> class_7923.field_41177.method_10221(e.method_5864()).method_12832().equals(id) != not);
                } else if (kv[0].equals("distance")) {
                    // Only the part after .. is read, so a lower bound, as in 2..10, is dropped;
                    // the game keeps it.
                    double max = Double.parseDouble(kv[1].substring(kv[1].indexOf("..") + 2));
                    filter = filter.and(e -> e.method_19538().method_1022(source.method_9222()) <= max);
                }
            }
        }
        // Only entities of the source's world are scanned, while the game's @a and @e without
        // position options search all worlds.
        for (class_1297 e : source.method_9225().entities()) {
            if (!e.method_31481() && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }
}
