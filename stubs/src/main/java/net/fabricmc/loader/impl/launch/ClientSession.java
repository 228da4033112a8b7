// Stand-in launcher, client half: plays the game's client beside the server in one process, as single player
// does — the mods' client entrypoints and client resources (core shaders, particle sprites, reload listeners),
// a client world and local player kept in step with the server's, every packet the server sends handed to the
// client's network handler, and after each server tick one client tick and one rendered frame.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.impl.ModMetadata;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_1934;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3231;
import net.minecraft.class_3244;
import net.minecraft.class_3264;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3300;
import net.minecraft.class_4013;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5498;
import net.minecraft.class_5944;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.standin.ClasspathResources;
import net.minecraft.standin.Drawn;
import net.minecraft.standin.WorldListener;

public final class ClientSession {
    private static class_310 client;

    private final GameSession game;
    private boolean remote;
    private class_634 handler;
    private class_638 world;
    private class_3218 serverWorld;
    private final Set<Integer> tracked = new HashSet<>();
    private final Set<String> hudSeen = new LinkedHashSet<>();
    private float syncedYaw;
    private float syncedPitch;
    private int syncedSlot;
    private boolean syncedSneak;
    private boolean joinedBefore;
    private int frames;
    private final Set<class_3218> listened = new HashSet<>();
    private static ClientSession current;

    private ClientSession(GameSession game) {
        this.game = game;
    }

    /** The client, its mods' client entrypoints and resources: once per process, as the game starts. */
    public static synchronized class_310 initializeClient() {
        GameSession.initializeMods();
        if (client == null) {
            client = new class_310();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (ModMetadata mod : ModMetadata.discover(loader)) {
                for (String entrypoint : mod.clientEntrypoints()) {
                    GameSession.instantiate(loader, entrypoint, ClientModInitializer.class).onInitializeClient();
                }
            }
            reloadResources();
        }
        return client;
    }

    /** The client resource reload: core shaders, particle sprites, model plugins and models, reload listeners, renderers. */
    private static void reloadResources() {
        try {
            CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, format, callback) -> callback.accept(shader(id)));
        } catch (IOException e) {
            throw new IllegalStateException("Core shader reload failed: " + e.getMessage(), e);
        }
        client.field_1713.loadFactories();
        Event<ModelModifier.AfterBake> afterBake = EventFactory.createArrayBacked(ModelModifier.AfterBake.class,
                modifiers -> (model, context) -> {
                    for (ModelModifier.AfterBake m : modifiers) {
                        model = m.modifyModelAfterBake(model, context);
                    }
                    return model;
                });
        ModelLoadingPlugin.PLUGINS.forEach(plugin -> plugin.onInitializeModelLoader(() -> afterBake));
        client.method_1554().reload(afterBake.invoker());
        for (IdentifiableResourceReloadListener l : ResourceManagerHelper.get(class_3264.field_14188).listeners()) {
            if (l instanceof class_4013 reloader) {
                reloader.method_14491(class_3300.CLASSPATH);
            }
        }
        client.method_1561().reload();
    }

    /** A core shader: its JSON, the vertex and fragment sources it names, its samplers and uniforms. */
    private static class_5944 shader(class_2960 id) throws IOException {
        JsonObject json = json("assets/" + id.method_12836() + "/shaders/core/" + id.method_12832() + ".json");
        for (String[] stage : new String[][] {{"vertex", ".vsh"}, {"fragment", ".fsh"}}) {
            class_2960 source = class_2960.parse(json.get(stage[0]).getAsString());
            String path = "assets/" + source.method_12836() + "/shaders/core/" + source.method_12832() + stage[1];
            try (InputStream in = ClasspathResources.open(path)) {
                if (in == null) {
                    throw new IOException("Missing " + path + " for shader " + id);
                }
            }
        }
        List<String> samplers = new ArrayList<>();
        List<String> uniforms = new ArrayList<>();
        for (JsonElement s : json.getAsJsonArray("samplers")) {
            samplers.add(s.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement u : json.getAsJsonArray("uniforms")) {
            uniforms.add(u.getAsJsonObject().get("name").getAsString());
        }
        return new class_5944(id.toString(), samplers, uniforms);
    }

    private static JsonObject json(String path) throws IOException {
        try (InputStream in = ClasspathResources.open(path)) {
            if (in == null) {
                throw new IOException("Missing " + path);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Starts the client beside the session's server and connects it. A remote connection stands for a client
     * joined to another server (no integrated server in this process).
     */
    public static ClientSession start(GameSession game, boolean remote) {
        initializeClient();
        ClientSession session = new ClientSession(game);
        game.afterTick(session::tick);
        session.connect(remote);
        return session;
    }

    /**
     * The game as it runs on its own (the launcher's --game): the title screen, then the world that the mods open
     * (IntegratedServerLoader), ticked 20 times a second (-Dfabric.standin.tps, 0 for as fast as it goes) with a
     * frame after each tick, until the client is told to stop. With remote, the client starts joined to a server
     * standing for another one, as when launched straight into a multiplayer server.
     */
    public static void runGame(boolean remote) {
        class_310 client = initializeClient();
        if (remote) {
            current = start(GameSession.start(true, true), true);
        } else {
            client.method_1507(new class_442());
        }
        int tps = Integer.getInteger("fabric.standin.tps", 20);
        long next = System.nanoTime();
        while (!client.stopScheduled()) {
            if (current != null) {
                current.game.ticks(1);
            } else {
                client.method_1574();
                client.renderFrame(1.0F);
            }
            if (tps > 0) {
                next += 1_000_000_000L / tps;
                long wait = next - System.nanoTime();
                if (wait > 0) {
                    java.util.concurrent.locks.LockSupport.parkNanos(wait);
                } else {
                    next = System.nanoTime();
                }
            }
        }
        if (current != null) {
            current.disconnect();
            current.game.stop();
            current = null;
        }
    }

    /** A world opened from the client: its integrated server starts, then the client joins it. */
    public static void openWorld(long seed, class_1934 gameMode, boolean allowCommands, class_1928 rules) {
        GameSession game = GameSession.start(false, allowCommands, seed, rules);
        game.player().method_7336(gameMode);
        current = start(game, false);
        client.method_1507(null);
    }

    public class_310 client() {
        return client;
    }

    // ------------------------------------------------------------------ connection

    /**
     * Joins the server: the packets sent so far (or, when joining again, those of a new join) reach the client's
     * network handler. A remote connection stands for one to another server (no integrated server here).
     */
    public void connect(boolean remote) {
        if (handler != null) {
            return;
        }
        this.remote = remote;
        class_3222 player = game.player();
        handler = new class_634(client);
        handler.serverSide(game::player);
        client.setConnection(game.server(), !remote, handler);
        client.field_1761 = new class_636(game::player);
        enterWorld(player.method_51469());
        class_3244 connection = player.field_13987;
        connection.attachClient(handler::receive);
        if (joinedBefore) {
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection::sendPayload, game.server());
        } else {
            List.copyOf(connection.sentPackets()).forEach(handler::receive);
        }
        joinedBefore = true;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> {
            throw new UnsupportedOperationException("The mod sends no client-to-server payload");
        }, client);
        handler.processPackets();
        mirrorPlayer();
    }

    /** Leaves the server: the client's disconnect event, then no world and no player. */
    public void disconnect() {
        if (handler == null) {
            return;
        }
        game.player().field_13987.attachClient(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
        handler = null;
        client.setConnection(null, false, null);
        client.field_1761 = null;
        world = null;
        client.field_1687 = null;
        client.field_1724 = null;
        client.field_1713.clear();
    }

    /** A new client world for the dimension the player is in (the game's respawn on a dimension change). */
    private void enterWorld(class_3218 server) {
        serverWorld = server;
        if (listened.add(server)) {
            server.addListener(new WorldListener() {
                @Override
                public void sound(class_1937 w, class_1657 except, double x, double y, double z, class_3414 sound,
                        class_3419 category, float volume, float pitch) {
                    heard(w, except, x, y, z, sound, category, volume, pitch);
                }
            });
        }
        tracked.clear();
        world = new class_638(server.method_27983(), server.method_30349(), server.chunkStorage());
        class_3222 sp = game.player();
        class_746 player = new class_746(world, sp.method_7334(), handler);
        player.method_5838(sp.method_5628());
        player.method_5808(sp.method_23317(), sp.method_23318(), sp.method_23321(), sp.method_36454(), sp.method_36455());
        world.addEntity(player);
        client.field_1687 = world;
        client.field_1724 = player;
        client.field_1713.clear();
        syncedYaw = sp.method_36454();
        syncedPitch = sp.method_36455();
        syncedSlot = sp.method_31548().field_7545;
        player.method_31548().field_7545 = syncedSlot;
    }

    // ------------------------------------------------------------------ each tick

    /** After a server tick: the server's state reaches the client, then one client tick and one frame. */
    public void tick() {
        if (handler == null) {
            return;
        }
        class_3222 sp = game.player();
        if (sp.method_51469() != serverWorld) {
            enterWorld(sp.method_51469());
        }
        world.setTime(serverWorld.method_8510(), serverWorld.method_8532());
        trackEntities(sp);
        mirrorPlayer();
        handler.processPackets();
        client.method_1574();
        Drawn.reset();
        client.renderFrame(1.0F);
        if (hudSeen.size() < 2000) {
            hudSeen.addAll(Drawn.text());
        }
        frames++;
    }

    /** A sound the server plays reaches the player in range, but the one who made it (the game's sound packet). */
    private void heard(class_1937 w, class_1657 except, double x, double y, double z, class_3414 sound,
            class_3419 category, float volume, float pitch) {
        class_3222 sp = game.player();
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        if (handler != null && w == serverWorld && except != sp && sp.method_5707(new net.minecraft.class_243(x, y, z)) < range * range) {
            world.method_8486(x, y, z, sound, category, volume, pitch, false);
        }
    }

    /** The server's entity tracker: spawns, moves, tracked data and removals, as the game's packets do. */
    @SuppressWarnings("unchecked")
    private void trackEntities(class_3222 sp) {
        Set<Integer> alive = new HashSet<>();
        for (class_1297 e : serverWorld.entities()) {
            if (e == sp || e.method_31481()) {
                continue;
            }
            int id = e.method_5628();
            alive.add(id);
            class_1297 copy = world.method_8469(id);
            if (copy == null && tracked.add(id)) {
                ((class_2596<class_2602>) e.method_18002(new class_3231(serverWorld, e))).method_11054(handler);
                copy = world.method_8469(id);
                if (copy != null) {
                    copy.method_5841().apply(e.method_5841().snapshot(null));
                }
                continue;
            }
            if (copy == null) {
                continue;
            }
            copy.method_5759(e.method_23317(), e.method_23318(), e.method_23321(), e.method_36454(), e.method_36455(), 3);
            copy.method_18799(e.method_18798());
            if (e.method_5841().method_12790()) {
                copy.method_5841().apply(e.method_5841().snapshot(null));
            }
        }
        for (Integer id : tracked) {
            if (!alive.contains(id)) {
                world.method_2945(id, class_1297.RemovalReason.DISCARDED);
            }
        }
        tracked.retainAll(alive);
    }

    /**
     * The local player follows the server's: position, health, cooldowns, the inventory (the same stacks) and the
     * item in use. The look, the selected slot and sneaking go both ways: a change made on the client (mouse, beam
     * steering, a slot the server picked and the client confirms, the sneak key) is sent to the server, as the
     * client's own packets do; otherwise the client takes the server's.
     */
    private void mirrorPlayer() {
        class_3222 sp = game.player();
        class_746 p = client.field_1724;
        p.method_5814(sp.method_23317(), sp.method_23318(), sp.method_23321());
        p.method_18799(sp.method_18798());
        if (p.method_36454() != syncedYaw || p.method_36455() != syncedPitch) {
            sp.method_36456(p.method_36454());
            sp.method_36457(p.method_36455());
            sp.method_5847(p.method_36454());
        } else {
            p.method_36456(sp.method_36454());
            p.method_36457(sp.method_36455());
        }
        syncedYaw = p.method_36454();
        syncedPitch = p.method_36455();
        p.method_6033(sp.method_6032());
        p.method_7357().mirror(sp.method_7357());
        if (client.field_1690.field_1832.method_1434() != syncedSneak) { // the sneak key, held on the client
            sp.method_5660(!syncedSneak);
        } else if (sp.method_5715() != syncedSneak) { // the launcher's "sneak" input, on the server
            client.field_1690.field_1832.method_23481(sp.method_5715());
        }
        syncedSneak = sp.method_5715();
        p.method_5660(syncedSneak);
        class_1661 from = sp.method_31548();
        class_1661 to = p.method_31548();
        for (int i = 0; i < from.method_5439(); i++) {
            if (to.method_5438(i) != from.method_5438(i)) {
                to.method_5447(i, from.method_5438(i));
            }
        }
        if (to.field_7545 != syncedSlot) {
            from.field_7545 = to.field_7545;
        } else {
            to.field_7545 = from.field_7545;
        }
        syncedSlot = to.field_7545;
        if (sp.method_6115() && !p.method_6115()) {
            p.method_6019(sp.method_6058());
        } else if (!sp.method_6115() && p.method_6115()) {
            p.method_6075();
        }
    }

    // ------------------------------------------------------------------ input lines

    static final String HELP = """
            client                the client's connection, world and payloads received
            hud                   the HUD text drawn in the last frame (and earlier, since last asked)
            frame                 what the last frame drew: fov, view tilt, fog and sky, vertices by layer...
            sounds                the sounds the client played since last asked
            turn <dx> <dy>        move the mouse (cursor pixels) to turn the player
            view first|third      camera perspective
            tooltip [slot]        a slot's tooltip as the inventory shows it on hover (default: the selected one)
            shift on|off          hold or let go of Shift (the tooltips' details)
            disconnect            leave the server
            connect [remote|local]  join it again (remote: as to another server)
            """;

    /** Runs one typed line: a client input, or else the server session's. */
    public String execute(String line) {
        String[] words = line.trim().split("\\s+");
        StringBuilder out = new StringBuilder();
        try {
            switch (words[0].toLowerCase(Locale.ROOT)) {
                case "hud" -> out.append(hud());
                case "frame" -> out.append(frame());
                case "client" -> out.append(status());
                case "sounds" -> client.method_1483().takePlayed().forEach(s -> out.append("[sound] ").append(s).append('\n'));
                case "turn" -> turn(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                case "view" -> client.field_1690.method_31043(words.length > 1 && words[1].equalsIgnoreCase("third")
                        ? class_5498.field_26665 : class_5498.field_26664);
                case "tooltip" -> {
                    mirrorPlayer();
                    out.append(tooltip(words.length > 1 ? Integer.parseInt(words[1]) : client.field_1724.method_31548().field_7545));
                }
                case "shift" -> client.method_22683().setShiftDown(words.length < 2 || !words[1].equalsIgnoreCase("off"));
                case "disconnect" -> {
                    disconnect();
                    out.append("Disconnected.\n");
                }
                case "connect" -> {
                    connect(words.length > 1 ? words[1].equalsIgnoreCase("remote") : remote);
                    out.append(status());
                }
                case "help" -> out.append(game.execute(line)).append(HELP);
                default -> out.append(game.execute(line));
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            out.append("! usage: turn <dx> <dy> | tooltip [slot]\n");
        }
        return out.toString();
    }

    /** A mouse movement: the local player turns (Entity.changeLookDirection), and the server hears of it. */
    public void turn(double dx, double dy) {
        if (client.field_1724 != null) {
            client.field_1724.method_5872(dx, dy);
            mirrorPlayer();
        }
    }

    /** A slot's tooltip as the inventory screen draws it on hover (Screen.getTooltipFromItem). */
    public String tooltip(int slot) {
        class_1799 stack = client.field_1724.method_31548().method_5438(slot);
        if (stack.method_7960()) {
            return "Slot " + slot + " is empty.\n";
        }
        StringBuilder out = new StringBuilder();
        class_437.method_25408(client, stack).forEach(line -> out.append("[tooltip] ").append(line.getString()).append('\n'));
        return out.toString();
    }

    public String status() {
        if (handler == null) {
            return "The client is not connected.\n";
        }
        return String.format(Locale.ROOT, "Client connected (%s): %d entities in the client world, %s particles; payloads"
                + " received %s%s%n", remote ? "remote server" : "single player", world.entities().size(),
                client.field_1713.method_3052(), handler.payloadsReceived(),
                handler.dropped().isEmpty() ? "" : ", dropped " + handler.dropped());
    }

    public String hud() {
        StringBuilder out = new StringBuilder();
        List<String> last = Drawn.text();
        last.forEach(t -> out.append("[hud] ").append(t).append('\n'));
        // a message typed out letter by letter shows once, complete; a counting readout shows its last value
        Map<String, String> shown = new LinkedHashMap<>();
        hudSeen.stream().filter(t -> !last.contains(t) && hudSeen.stream().noneMatch(o -> o.length() > t.length() && o.startsWith(t)))
                .forEach(t -> shown.put(t.replaceAll("[0-9.,%]+", "#"), t));
        shown.values().forEach(t -> out.append("[hud earlier] ").append(t).append('\n'));
        hudSeen.clear();
        return out.length() == 0 ? "No HUD text drawn.\n" : out.toString();
    }

    public String frame() {
        StringBuilder out = new StringBuilder("Frame " + frames + ":");
        Drawn.notes().forEach((k, v) -> out.append(' ').append(k).append(' ').append(v).append(';'));
        out.append('\n');
        for (Map.Entry<String, Integer> e : Drawn.counts().entrySet()) {
            out.append("  ").append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        return out.toString();
    }
}
