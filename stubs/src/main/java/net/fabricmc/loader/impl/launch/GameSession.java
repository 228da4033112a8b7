// Stand-in launcher, server half: plays the host of the mod — loads the mods' main entrypoints,
// starts a server with an overworld and one operator player, and turns typed lines into that
// player's commands and inputs, printing what the player would see.
package net.fabricmc.loader.impl.launch;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.ModMetadata;
import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_9331;
import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.Bootstrap;
import net.minecraft.standin.WorldListener;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;

public class GameSession {
    public static final String PLAYER_NAME = "Player";

    private final MinecraftServer server;
    private final class_3222 player;
    private final List<String> events = new ArrayList<>();
    private boolean holdingUse;
    private long blockChangesSeen;
    private Runnable afterTick = () -> {
    };

    private GameSession(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    private static boolean modsInitialized;

    /** Bootstrap and the mods' main entrypoints: once per process, as in the game. */
    public static synchronized void initializeMods() {
        if (modsInitialized) {
            return;
        }
        modsInitialized = true;
        Bootstrap.initialize();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (ModMetadata mod : ModMetadata.discover(loader)) {
            for (String entrypoint : mod.mainEntrypoints()) {
                // Only the mods' main entrypoints run here, even when the server is dedicated;
                // Fabric Loader on a dedicated server also runs the mods' server entrypoints after
                // the main ones.
                instantiate(loader, entrypoint, ModInitializer.class).onInitialize();
            }
        }
    }

    /** Starts everything as the game would: bootstrap, mods' main entrypoints, a new server, one player. */
    public static GameSession start(boolean dedicated, boolean operator) {
        return start(dedicated, operator, 20260928L, new class_1928());
    }

    /** The same with a world's seed and game rules; a server that is not dedicated is the integrated one. */
    public static GameSession start(boolean dedicated, boolean operator, long seed, class_1928 rules) {
        initializeMods();
        MinecraftServer server = dedicated ? new MinecraftServer(true, seed, rules) : new class_1132(seed, rules);
        server.start();
        // The player's UUID is hashed from the bare name's bytes, unlike the game's offline mode,
        // which hashes "OfflinePlayer:" followed by the name, so the two give different UUIDs for
        // the same name.
        class_3222 player = server.connect(new GameProfile(UUID.nameUUIDFromBytes(PLAYER_NAME.getBytes()), PLAYER_NAME),
                operator);
        GameSession session = new GameSession(server, player);
        for (class_3218 world : server.method_3738()) {
            world.addListener(session.listener());
        }
        session.blockChangesSeen = totalBlockChanges(server);
        return session;
    }

    static <T> T instantiate(ClassLoader loader, String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className, true, loader).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    private WorldListener listener() {
        return new WorldListener() {
            @Override
            public void death(class_1937 world, class_1309 victim, class_2561 message) {
                events.add("[death] " + message.getString());
            }
        };
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3222 player() {
        return player;
    }

    // ------------------------------------------------------------------ input lines

    /** Runs one typed line; returns what the player sees as a result. */
    public String execute(String line) {
        StringBuilder out = new StringBuilder();
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        try {
            if (trimmed.startsWith("/")) {
                server.method_3734().method_44252(server.commandSource(player), trimmed);
            } else {
                input(trimmed.split("\\s+"), out);
            }
        } catch (IllegalArgumentException e) {
            out.append("! ").append(e.getMessage()).append('\n');
        }
        flushMessages(out);
        return out.toString();
    }

    private void input(String[] words, StringBuilder out) {
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "tick", "wait" -> ticks(words.length > 1 ? parseInt(words[1]) : 1);
            case "use", "click" -> {
                press(out);
                ticks(words.length > 1 ? parseInt(words[1]) : 1);
                release();
            }
            case "press" -> press(out);
            case "hold" -> {
                press(out);
                ticks(parseInt(arg(words, 1, "hold <ticks>")));
                release();
            }
            case "release" -> release();
            case "attack" -> attack(out);
            case "mine" -> mine(words, out);
            case "look" -> look(words);
            case "tp" -> player.method_14251(player.method_51469(), parseDouble(arg(words, 1, "tp <x> <y> <z>")),
                    parseDouble(arg(words, 2, "tp <x> <y> <z>")), parseDouble(arg(words, 3, "tp <x> <y> <z>")),
                    player.method_36454(), player.method_36455());
            case "select" -> player.method_31548().field_7545 = Math.max(0, Math.min(8, parseInt(arg(words, 1, "select <0-8>"))));
            case "sneak" -> player.method_5660(words.length < 2 || !words[1].equalsIgnoreCase("off"));
            case "inv", "inventory" -> out.append(inventory());
            case "status" -> out.append(status());
            case "entities" -> out.append(entities(words.length > 1 ? parseDouble(words[1]) : 64.0));
            case "blocks" -> out.append(blocks(words));
            case "find" -> out.append(find(arg(words, 1, "find <block id> [radius]"),
                    words.length > 2 ? parseInt(words[2]) : 16));
            case "help" -> out.append(HELP);
            default -> throw new IllegalArgumentException("unknown input '" + words[0] + "' (type help)");
        }
    }

    static final String HELP = """
            /<command>            a command typed by the player (operator)
            tick [n]              let n ticks pass (default 1)
            use [n] | click [n]   right-click, held for n ticks (default 1)
            press | release       hold / let go of right-click
            hold <n>              hold right-click for n ticks, then let go
            attack                hit the entity in the crosshair
            mine [x y z]          mine the block in the crosshair (or at x y z), taking the time it needs
            look <yaw> <pitch> | look at <x> <y> <z>
            tp <x> <y> <z>        move the player
            select <0-8>          choose a hotbar slot
            sneak [on|off]        crouch or stand up
            inv | status          inventory (energy bars, cooldowns) | health, position, effects
            entities [r]          entities within r blocks (default 64)
            blocks [x y z r]      counts of blocks around a point, and block changes so far
            find <block> [r]      the nearest blocks of a kind within r blocks (default 16), with their state
            quit
            """;

    private static String arg(String[] words, int index, String usage) {
        if (words.length <= index) {
            throw new IllegalArgumentException("usage: " + usage);
        }
        return words[index];
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + s);
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + s);
        }
    }

    /** Lets ticks pass; right-click stays held if it was pressed. */
    public void ticks(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            afterTick.run();
        }
    }

    /** Runs after every server tick (the launcher's client half ticks the client there). */
    public void afterTick(Runnable action) {
        this.afterTick = action;
    }

    /**
     * Right-click pressed, as the game's client does: the entity or block in the crosshair first, then the item itself.
     * An entity goes through Fabric's UseEntityCallback (anything but PASS ends the use), then its own interaction
     * and the item's useOnEntity.
     */
    public void press(StringBuilder out) {
        if (holdingUse) {
            return;
        }
        holdingUse = true;
        class_3218 world = player.method_51469();
        class_239 target = crosshairTarget();
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (target instanceof class_3966 hit) {
                class_1269 r = UseEntityCallback.EVENT.invoker().interact(player, world, hand, hit.method_17782(), hit);
                if (r == class_1269.field_5811) {
                    // When the callback passes, only the entity's plain interaction runs; the
                    // game's client first tries the interaction at the hit point (which armor
                    // stands use) and falls back to the plain one only if that is not accepted.
                    r = player.method_7287(hit.method_17782(), hand);
                } else if (!r.method_23665()) {
                    out.append("Use on ").append(describe(hit.method_17782())).append(" refused.\n");
                    return;
                }
                if (r.method_23665()) {
                    player.method_6104(hand);
                    return;
                }
            }
            if (target instanceof class_3965 hit && target.method_17783() == class_239.class_240.field_1332) {
                class_1269 r = player.field_13974.method_14262(player, world, stack, hand, hit);
                if (r.method_23665()) {
                    player.method_6104(hand);
                    return;
                }
                if (r == class_1269.field_5814) {
                    return;
                }
            }
            if (!stack.method_7960()) {
                class_1269 r = player.field_13974.method_14256(player, world, stack, hand);
                if (r.method_23665() || r == class_1269.field_5814) {
                    return;
                }
            }
        }
    }

    /** Right-click released: an item in use is told how long it was held. */
    public void release() {
        holdingUse = false;
        if (player.method_6115()) {
            player.method_6075();
        }
    }

    private class_239 crosshairBlock() {
        return player.method_5745(player.method_55754(), 1.0F, false);
    }

    /** The entity in the crosshair within reach when nearer than the block, else the block. */
    private class_239 crosshairTarget() {
        class_239 block = crosshairBlock();
        class_1297 entity = crosshairEntity(player.method_55755());
        if (entity == null) {
            return block;
        }
        class_243 eye = player.method_33571();
        class_243 at = entity.method_5829().method_1014(0.3).method_992(eye, eye.method_1019(player.method_5720()
                .method_1021(player.method_55755()))).orElseThrow();
        return block.method_17783() == class_239.class_240.field_1332
                && eye.method_1025(block.method_17784()) < eye.method_1025(at) ? block : new class_3966(entity, at);
    }

    private class_1297 crosshairEntity(double reach) {
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5720().method_1021(reach));
        class_1297 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (class_1297 e : player.method_51469().method_8333(player, player.method_5829().method_1014(reach + 1.0),
                class_1297::method_5863)) {
            var hit = e.method_5829().method_1014(0.3).method_992(eye, end);
            if (hit.isPresent() && eye.method_1025(hit.get()) < bestDistance) {
                bestDistance = eye.method_1025(hit.get());
                best = e;
            }
        }
        return best;
    }

    private void attack(StringBuilder out) {
        class_1297 target = crosshairEntity(player.method_55755());
        if (target == null) {
            out.append("Nothing to hit in the crosshair.\n");
            return;
        }
        class_1269 r = AttackEntityCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808,
                target, new class_3966(target));
        if (r == class_1269.field_5811) {
            player.method_7324(target);
        }
        player.method_6104(class_1268.field_5808);
        ticks(1);
        out.append("Hit ").append(describe(target)).append('\n');
    }

    private void mine(String[] words, StringBuilder out) {
        class_2338 pos;
        class_2350 side;
        if (words.length >= 4) {
            pos = new class_2338(parseInt(words[1]), parseInt(words[2]), parseInt(words[3]));
            side = class_2350.method_10142(player.method_23317() - pos.method_10263() - 0.5,
                    player.method_23320() - pos.method_10264() - 0.5, player.method_23321() - pos.method_10260() - 0.5);
        } else {
            class_239 hit = crosshairBlock();
            if (!(hit instanceof class_3965 b) || hit.method_17783() != class_239.class_240.field_1332) {
                out.append("No block in the crosshair.\n");
                return;
            }
            pos = b.method_17777();
            side = b.method_17780();
        }
        class_2680 state = player.method_51469().method_8320(pos);
        if (state.method_26215()) {
            out.append("There is no block at ").append(pos.method_23854()).append(".\n");
            return;
        }
        if (!player.field_13974.startMining(pos, side)) {
            out.append("Mining refused.\n");
            return;
        }
        int needed = player.field_13974.breakingTicks(pos);
        if (needed < 0) {
            out.append(name(state)).append(" cannot be broken.\n");
            return;
        }
        ticks(Math.max(0, needed - 1));
        boolean broken = player.field_13974.method_14266(pos);
        ticks(1);
        out.append(broken ? "Broke " : "Could not break ").append(name(state)).append(" at ").append(pos.method_23854())
                .append(" in ").append(needed).append(" tick(s).\n");
    }

    private void look(String[] words) {
        if (words.length >= 5 && words[1].equalsIgnoreCase("at")) {
            class_243 target = new class_243(parseDouble(words[2]), parseDouble(words[3]), parseDouble(words[4]));
            class_243 d = target.method_1020(player.method_33571());
            float yaw = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
            float pitch = (float) -Math.toDegrees(Math.atan2(d.field_1351, d.method_37267()));
            player.method_36456(yaw);
            player.method_36457(pitch);
        } else {
            player.method_36456((float) parseDouble(arg(words, 1, "look <yaw> <pitch>")));
            player.method_36457((float) parseDouble(arg(words, 2, "look <yaw> <pitch>")));
        }
        player.method_5847(player.method_36454());
    }

    // ------------------------------------------------------------------ what the player sees

    private void flushMessages(StringBuilder out) {
        for (String chat : player.field_13987.takeChat()) {
            out.append(chat).append('\n');
        }
        for (String bar : player.field_13987.takeActionBars()) {
            out.append("[action bar] ").append(bar).append('\n');
        }
        for (String e : events) {
            out.append(e).append('\n');
        }
        events.clear();
    }

    static String name(class_2680 state) {
        return class_7923.field_41175.method_10221(state.method_26204()).toString();
    }

    static String describe(class_1297 e) {
        String s = e.method_5477().getString() + " (" + class_7923.field_41177.method_10221(e.method_5864()) + ")";
        if (e instanceof class_1309 living) {
            s += String.format(Locale.ROOT, " %.1f/%.1f HP", living.method_6032(), living.method_6063());
        }
        return s;
    }

    public String inventory() {
        StringBuilder out = new StringBuilder();
        var inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) {
                continue;
            }
            String slot = i < 9 ? "hotbar " + i + (i == inv.field_7545 ? "*" : "") : i < 36 ? "slot " + i
                    : i < 40 ? "armor " + class_1304.values()[2 + (i - 36)].method_15434() : "offhand";
            out.append(slot).append(": ").append(stack.method_7947()).append(" x ").append(stack.method_7964().getString())
                    .append(" [").append(class_7923.field_41178.method_10221(stack.method_7909())).append(']');
            if (stack.method_7909().method_31567(stack)) {
                out.append(" bar ").append(stack.method_7909().method_31569(stack)).append("/13");
            }
            if (stack.method_7963()) {
                out.append(" damage ").append(stack.method_7919()).append('/').append(stack.method_7936());
            }
            float cooldown = player.method_7357().method_7905(stack.method_7909(), 0.0F);
            if (cooldown > 0.0F) {
                out.append(String.format(Locale.ROOT, " cooldown %.0f%%", cooldown * 100.0F));
            }
            for (Map.Entry<class_9331<?>, Object> c : stack.componentChanges().entrySet()) {
                if (c.getValue() != null) {
                    out.append(' ').append(class_7923.field_49658.method_10221(c.getKey())).append('=').append(c.getValue());
                }
            }
            out.append('\n');
        }
        return out.length() == 0 ? "The inventory is empty.\n" : out.toString();
    }

    public String status() {
        StringBuilder out = new StringBuilder();
        out.append(String.format(Locale.ROOT, "%s: %.1f/%.1f HP at %.2f %.2f %.2f, looking %.1f/%.1f, %s%s%n",
                PLAYER_NAME, player.method_6032(), player.method_6063(), player.method_23317(), player.method_23318(),
                player.method_23321(), player.method_36454(), player.method_36455(),
                player.field_13974.method_14257().method_15434(), player.method_5715() ? ", sneaking" : ""));
        for (class_1293 effect : player.method_6026()) {
            out.append("effect ").append(effect).append('\n');
        }
        if (player.method_6115()) {
            out.append("using ").append(player.method_6030().method_7964().getString()).append(" for ")
                    .append(player.method_6048()).append(" tick(s)\n");
        }
        return out.toString();
    }

    public String entities(double radius) {
        StringBuilder out = new StringBuilder();
        class_238 box = player.method_5829().method_1014(radius);
        List<class_1297> list = new ArrayList<>(player.method_51469().method_8333(player, box, e -> true));
        list.sort(Comparator.comparingDouble(player::method_5858));
        for (class_1297 e : list) {
            out.append(String.format(Locale.ROOT, "%s at %.1f %.1f %.1f (%.1f m)%n", describe(e), e.method_23317(),
                    e.method_23318(), e.method_23321(), Math.sqrt(player.method_5858(e))));
        }
        return out.length() == 0 ? "No entity within " + radius + " blocks.\n" : out.toString();
    }

    private String blocks(String[] words) {
        StringBuilder out = new StringBuilder();
        long total = totalBlockChanges(server);
        out.append("Block changes: ").append(total - blockChangesSeen).append(" since last asked (").append(total)
                .append(" in all)\n");
        blockChangesSeen = total;
        if (words.length >= 5) {
            class_2338 center = new class_2338(parseInt(words[1]), parseInt(words[2]), parseInt(words[3]));
            int r = parseInt(words[4]);
            Map<String, Integer> counts = new java.util.TreeMap<>();
            class_3218 world = player.method_51469();
            for (class_2338 p : class_2338.method_10097(center.method_10069(-r, -r, -r), center.method_10069(r, r, r))) {
                if (p.method_10262(center) <= r * r) {
                    counts.merge(name(world.method_8320(p)), 1, Integer::sum);
                }
            }
            counts.forEach((k, v) -> out.append("  ").append(k).append(": ").append(v).append('\n'));
        }
        return out.toString();
    }

    private String find(String id, int radius) {
        net.minecraft.class_2960 key = net.minecraft.class_2960.method_12829(id);
        if (key == null || !class_7923.field_41175.method_10250(key)) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        var block = class_7923.field_41175.method_10223(key);
        class_2338 center = player.method_24515();
        List<class_2338> found = new ArrayList<>();
        for (class_2338 p : class_2338.method_10097(center.method_10069(-radius, -radius, -radius),
                center.method_10069(radius, radius, radius))) {
            if (player.method_51469().method_8320(p).method_27852(block)) {
                found.add(p.method_10062());
            }
        }
        found.sort(Comparator.comparingDouble(p -> p.method_10262(center)));
        StringBuilder out = new StringBuilder(found.size() + " x " + key + " within " + radius + " blocks\n");
        found.stream().limit(10).forEach(p -> out.append("  ").append(p.method_23854()).append(properties(p)).append('\n'));
        return out.toString();
    }

    /** The block's state properties ({@code [lit=true]}), if it has any. */
    private String properties(class_2338 pos) {
        var entries = player.method_51469().method_8320(pos).method_11656().entrySet();
        return entries.isEmpty() ? "" : entries.stream().map(e -> e.getKey().method_11899() + "=" + e.getValue())
                .collect(java.util.stream.Collectors.joining(",", " [", "]"));
    }

    static long totalBlockChanges(MinecraftServer server) {
        long total = 0;
        for (class_3218 world : server.method_3738()) {
            total += world.blockChanges();
        }
        return total;
    }

    public void stop() {
        server.stop();
    }
}
