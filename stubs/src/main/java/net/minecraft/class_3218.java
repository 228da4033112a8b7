// Stand-in for Minecraft's ServerWorld (class_3218), for running the mod outside the game:
// chunk generation on demand, random ticks, entity ticking, players, particles, weather and time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.WorldListener;

public class class_3218 extends class_1937 implements class_5281 {
    /**
     * Fixed at six chunks here, while the game takes the view distance from the server's settings.
     */
    private static final int VIEW_DISTANCE = 6;

    private final MinecraftServer server;
    private final class_3215 chunkManager;
    private final List<class_3222> players = new ArrayList<>();
    private final Set<Long> forcedChunks = new HashSet<>();
    private class_2818 generating;
    private boolean raining;
    private boolean thundering;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_5455 registries, class_2794 generator,
            long seed) {
        super(key, registries, false, new ChunkStorage(-64, 384));
        this.server = server;
        this.chunkManager = new class_3215(this, generator, new class_7138(seed));
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getChunkManager */
    public class_3215 method_14178() {
        return chunkManager;
    }

    @Override
    protected class_2818 loadChunk(int chunkX, int chunkZ) {
        if (generating != null) {
            return null;
        }
        class_2818 chunk = new class_2818(this, new class_1923(chunkX, chunkZ));
        chunks.loaded.put(class_1923.method_8331(chunkX, chunkZ), chunk);
        generating = chunk;
        try {
            chunkManager.method_12129().generate(this, chunk);
        } finally {
            generating = null;
        }
        return chunk;
    }

    /** The view the features of a generating chunk write through (writes stay inside loaded chunks). */
    public class_5281 generationView(class_2818 chunk) {
        return this;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        if (generating != null && !method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_8320(pos);
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (generating != null) {
            if (!method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4) || method_31606(pos.method_10264())) {
                return false;
            }
            method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).setState(pos.method_10062(), state);
            return true;
        }
        return super.method_8652(pos, state, flags);
    }

    /** setChunkForced: keeps the chunk loaded */
    public boolean method_17988(int chunkX, int chunkZ, boolean forced) {
        long key = class_1923.method_8331(chunkX, chunkZ);
        if (forced) {
            method_8497(chunkX, chunkZ);
            return forcedChunks.add(key);
        }
        return forcedChunks.remove(key);
    }

    // ------------------------------------------------------------------ players and entities

    @Override
    public List<class_3222> method_18456() {
        // An unmodifiable copy here, where the game hands out its live player list.
        return List.copyOf(players);
    }

    public void addPlayer(class_3222 player) {
        player.method_51502(this);
        players.add(player);
        method_8649(player);
    }

    public void removePlayer(class_3222 player) {
        players.remove(player);
        removeEntity(player);
    }

    /** getEntity */
    public class_1297 method_14190(UUID uuid) {
        return entityByUuid(uuid);
    }

    // ------------------------------------------------------------------ particles, weather, time

    /** spawnParticles: sent to the players within 32 blocks; the number of players reached */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        int reached = 0;
        for (class_3222 player : players) {
            if (player.method_5707(new class_243(x, y, z)) <= 32.0 * 32.0) {
                reached++;
            }
        }
        for (WorldListener l : listeners()) {
            // The offsets and speed are not passed on to the listeners, whereas the game's
            // particle packets carry them.
            l.particle(this, particle, x, y, z, count, 0, 0);
        }
        return reached;
    }

    /** setWeather */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        // The durations are ignored here, while the game stores them as the clear, rain and
        // thunder times.
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isRainingNow() {
        return raining;
    }

    /** setTimeOfDay */
    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    // ------------------------------------------------------------------ ticking

    /** tick: time, random block ticks near players, entities, then unloading of far chunks */
    public void method_18765(java.util.function.BooleanSupplier shouldKeepTicking) {
        // Unlike the game's tick, this one runs no weather, scheduled block or fluid ticks, raids
        // or block events.
        time++;
        if (server.method_3767().method_8355(class_1928.field_19396)) {
            timeOfDay++;
        }
        loadAroundPlayers();
        randomTicks();
        tickEntities();
        if (time % 100 == 0) {
            unloadFarChunks();
        }
    }

    /** The chunks within the view distance of each player stay loaded, as the game's chunk tickets keep them. */
    private void loadAroundPlayers() {
        for (class_3222 p : players) {
            int px = p.method_31477() >> 4;
            int pz = p.method_31479() >> 4;
            for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++) {
                for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++) {
                    if (!method_8393(px + dx, pz + dz)) {
                        method_8497(px + dx, pz + dz);
                    }
                }
            }
        }
    }

    private boolean nearPlayer(int chunkX, int chunkZ, int distance) {
        for (class_3222 p : players) {
            if (Math.abs((p.method_31477() >> 4) - chunkX) <= distance && Math.abs((p.method_31479() >> 4) - chunkZ) <= distance) {
                return true;
            }
        }
        return false;
    }

    private void randomTicks() {
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (class_2818 chunk : List.copyOf(chunks.loaded.values())) {
            int cx = chunk.method_12004().field_9181;
            int cz = chunk.method_12004().field_9180;
            if (!nearPlayer(cx, cz, VIEW_DISTANCE)) {
                continue;
            }
            class_2826[] sections = chunk.method_12006();
            for (int s = 0; s < sections.length; s++) {
                if (sections[s].method_38292()) {
                    continue;
                }
                for (int i = 0; i < class_1928.RANDOM_TICK_SPEED; i++) {
                    int x = field_9229.method_43048(16);
                    int y = field_9229.method_43048(16);
                    int z = field_9229.method_43048(16);
                    class_2680 state = sections[s].method_12254(x, y, z);
                    if (state.method_26229()) {
                        pos.method_10103((cx << 4) + x, method_31607() + (s << 4) + y, (cz << 4) + z);
                        state.method_26199(this, pos.method_10062(), field_9229);
                    }
                }
            }
        }
    }

    private void unloadFarChunks() {
        Iterator<Map.Entry<Long, class_2818>> it = chunks.loaded.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, class_2818> e = it.next();
            class_1923 cp = e.getValue().method_12004();
            // Modified chunks are never dropped here, where the game saves and then unloads them
            // like the rest.
            if (!forcedChunks.contains(e.getKey()) && !e.getValue().dirty && !nearPlayer(cp.field_9181, cp.field_9180, VIEW_DISTANCE + 24)
                    && !hasEntitiesIn(cp)) {
                it.remove();
            }
        }
    }

    private boolean hasEntitiesIn(class_1923 cp) {
        for (class_1297 e : entities()) {
            if (e.method_31477() >> 4 == cp.field_9181 && e.method_31479() >> 4 == cp.field_9180) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Shows the dimension id, where the game's shows the level's name.
        return "ServerLevel[" + method_27983().method_29177() + "]";
    }
}
