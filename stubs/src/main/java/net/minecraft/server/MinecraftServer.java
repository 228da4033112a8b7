// Stand-in for Minecraft's MinecraftServer, for running the mod outside the game: data packs,
// worlds (overworld and End), players and operators, commands, the tick loop and the
// Fabric lifecycle, tick, command-registration and connection events.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1863;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2794;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7157;
import net.minecraft.standin.DataPacks;

public class MinecraftServer implements java.util.concurrent.Executor {
    private final boolean dedicated;
    private final long seed;
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final class_1863 recipeManager = new class_1863();
    private final class_2989 advancementLoader = new class_2989();
    private final class_1928 gameRules;
    private final java.util.Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private DataPacks registries;
    private Consumer<class_2561> console = text -> System.out.println(text.getString());
    private int ticks;
    private boolean running;

    /** A server for a world with this seed and these game rules. */
    public MinecraftServer(boolean dedicated, long seed, class_1928 gameRules) {
        this.dedicated = dedicated;
        this.seed = seed;
        this.gameRules = gameRules;
    }

    /** execute: the task runs on the server, before its next tick, as the game's task queue does. */
    @Override
    public void execute(Runnable task) {
        // Always queued, even when called from within a tick on the server; the game runs such a
        // task at once when called on the server thread.
        tasks.add(task);
    }

    /** Where the console's command feedback goes (stdout by default). */
    public void setConsole(Consumer<class_2561> console) {
        this.console = console;
    }

    /** Loads the data packs, creates the worlds, registers the commands and fires the start events. */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        registries = DataPacks.load();
        recipeManager.load();
        advancementLoader.load();
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, registries,
                class_2794.overworld(seed), seed));
        worlds.put(class_1937.field_25181, new class_3218(this, class_1937.field_25181, registries,
                class_2794.end(seed), seed));
        worlds.get(class_1937.field_25179).method_8554(new net.minecraft.class_2338(0, 64, 0), 0.0F);
        worlds.get(class_1937.field_25181).method_8554(new net.minecraft.class_2338(100, 56, 0), 0.0F);
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), new class_7157(),
                dedicated ? class_2170.class_5364.field_25420 : class_2170.class_5364.field_25421);
        running = true;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** The problems met while reading the data packs and recipes. */
    public java.util.List<String> dataProblems() {
        java.util.List<String> out = new java.util.ArrayList<>(registries.problems());
        out.addAll(recipeManager.errors());
        return out;
    }

    /** One server tick: start event, every world, end event. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 world : worlds.values()) {
            world.method_18765(() -> true);
        }
        ticks++;
        for (class_3222 player : playerManager.method_14571()) { // the screen handler's inventory sync
            player.method_14236().inventoryChanged(player.method_31548());
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Fires the stop events and disconnects everybody. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : playerManager.method_14571()) {
            disconnect(player);
        }
        // SERVER_STOPPED never fires and nothing is saved here, unlike the game, which fires it
        // after shutting down.
        running = false;
    }

    /** A player joins: created at the world spawn, connected, then the JOIN event. */
    public class_3222 connect(GameProfile profile, boolean operator) {
        class_3218 world = method_30002();
        class_3222 player = new class_3222(this, world, profile);
        class_3244 handler = new class_3244(player);
        playerManager.add(player);
        if (operator) {
            playerManager.method_14582(profile);
        }
        world.addPlayer(player);
        player.method_7336(class_1934.field_9215);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, handler::sendPayload, this);
        return player;
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        playerManager.remove(player);
        player.method_51469().removePlayer(player);
    }

    /** A command source for a player: operators get level 4, others 0. */
    public class_2168 commandSource(class_3222 player) {
        int level = playerManager.method_14569(player.method_7334()) ? 4 : 0;
        return new class_2168(this, player, player.method_51469(), player.method_19538(), level,
                text -> player.method_7353(text, false));
    }

    /** getCommandManager */
    public class_2170 method_3734() {
        return commandManager;
    }

    /** getCommandSource: the console, level 4 */
    public class_2168 method_3739() {
        class_3218 world = method_30002();
        return new class_2168(this, null, world, class_243.method_24954(world.method_43126()), 4, console);
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getRecipeManager */
    public class_1863 method_3772() {
        return recipeManager;
    }

    /** getAdvancementLoader */
    public class_2989 method_3851() {
        return advancementLoader;
    }

    /** getGameRules */
    public class_1928 method_3767() {
        return gameRules;
    }

    /** getTicks */
    public int method_3780() {
        return ticks;
    }

    /** isRunning */
    public boolean method_3806() {
        return running;
    }

    /** isDedicated */
    public boolean method_3816() {
        return dedicated;
    }

    /** getSpawnProtectionRadius */
    public int method_3841() {
        return dedicated ? 16 : 0;
    }

    /** getWorld */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getWorlds */
    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    /** getRegistryManager */
    public class_5455.class_6890 method_30611() {
        return registries;
    }
}
