// Stand-in for Minecraft's World (class_1937), for running the mod outside the game:
// block states in chunks (shared by the client's world), block entities, entities and their
// queries, sounds and particles handed to the listeners, explosions and time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.standin.WorldListener;

public abstract class class_1937 implements class_1936, AutoCloseable {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = key("overworld");
    /** THE_NETHER */
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    /** END */
    public static final class_5321<class_1937> field_25181 = key("the_end");

    /** random */
    public final class_5819 field_9229 = class_5819.method_43047();
    /** isClient */
    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final class_5455 registryManager;
    protected final ChunkStorage chunks;
    private final Map<Integer, class_1297> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, class_1297> entitiesByUuid = new HashMap<>();
    private final List<class_1297> pendingSpawns = new ArrayList<>();
    private boolean tickingEntities;
    private final class_2784 border = new class_2784();
    private final List<WorldListener> listeners = new ArrayList<>();
    private class_8109 damageSources;
    protected long time;
    protected long timeOfDay = 6000L;
    private class_2338 spawnPos = new class_2338(0, 64, 0);
    private long blockChanges;

    /** The block storage of one dimension, shared by the server's and the client's world. */
    public static final class ChunkStorage {
        final Map<Long, class_2818> loaded = new HashMap<>();
        final int bottomY;
        final int height;

        public ChunkStorage(int bottomY, int height) {
            this.bottomY = bottomY;
            this.height = height;
        }

        public int size() {
            return loaded.size();
        }
    }

    protected class_1937(class_5321<class_1937> registryKey, class_5455 registryManager, boolean client, ChunkStorage chunks) {
        this.registryKey = registryKey;
        this.registryManager = registryManager;
        this.field_9236 = client;
        this.chunks = chunks;
    }

    private static class_5321<class_1937> key(String id) {
        return class_5321.method_29179(class_7924.of("dimension"), class_2960.method_60656(id));
    }

    public ChunkStorage chunkStorage() {
        return chunks;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    @Override
    public class_5455 method_30349() {
        return registryManager;
    }

    /** getDamageSources */
    public class_8109 method_48963() {
        if (damageSources == null) {
            damageSources = new class_8109(registryManager.method_30530(class_7924.field_42534));
        }
        return damageSources;
    }

    @Override
    public int method_31607() {
        return chunks.bottomY;
    }

    @Override
    public int method_31605() {
        return chunks.height;
    }

    @Override
    public boolean method_8608() {
        return field_9236;
    }

    @Override
    public class_5819 method_8409() {
        return field_9229;
    }

    @Override
    public class_2784 method_8621() {
        return border;
    }

    @Override
    public class_1266 method_8404(class_2338 pos) {
        // Every position gets a local difficulty built from one fixed difficulty here, whereas the
        // game derives it from the world's difficulty, the time of day, the chunk's inhabited time
        // and the moon.
        return new class_1266(class_1267.field_5802);
    }

    /** getTime */
    public long method_8510() {
        return time;
    }

    /** getTimeOfDay */
    public long method_8532() {
        return timeOfDay;
    }

    /** getRainGradient (no weather reaches the stand-in client: clear) */
    public float method_8430(float delta) {
        return 0.0F;
    }

    /** getSpawnPos */
    public class_2338 method_43126() {
        return spawnPos;
    }

    /** setSpawnPos */
    public void method_8554(class_2338 pos, float angle) {
        // The angle is dropped in this stub; the game stores it alongside the spawn position.
        this.spawnPos = pos;
    }

    public void addListener(WorldListener listener) {
        listeners.add(listener);
    }

    protected List<WorldListener> listeners() {
        return listeners;
    }

    /** The number of block changes since the world was created. */
    public long blockChanges() {
        return blockChanges;
    }

    // ------------------------------------------------------------------ chunks and blocks

    /** Loads (generating when new) the chunk; the client's world only reads what is loaded. */
    protected abstract class_2818 loadChunk(int chunkX, int chunkZ);

    /** getChunk */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        class_2818 chunk = chunks.loaded.get(class_1923.method_8331(chunkX, chunkZ));
        return chunk != null ? chunk : loadChunk(chunkX, chunkZ);
    }

    /** getWorldChunk */
    public class_2818 method_8500(class_2338 pos) {
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        return chunks.loaded.containsKey(class_1923.method_8331(chunkX, chunkZ));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Outside the height range this stub gives plain air, where the game gives void air.
        if (method_31606(pos.method_10264())) {
            return class_2246.field_10124.method_9564();
        }
        class_2818 chunk = method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
        return chunk == null ? class_2246.field_10124.method_9564() : chunk.method_8320(pos);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        class_2818 chunk = method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
        return chunk == null ? null : chunk.method_8321(pos);
    }

    /** setBlockState */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // This stub refuses every change in the client's world and ignores the flags, so there are
        // no neighbour updates and no client sync. The game's client world can set blocks, and the
        // game honours the flags.
        if (field_9236 || method_31606(pos.method_10264())) {
            return false;
        }
        class_2818 chunk = method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
        class_2338 key = pos.method_10062();
        class_2680 previous = chunk.setState(key, state);
        if (previous == state) {
            return false;
        }
        blockChanges++;
        chunk.dirty = true;
        if (previous.method_26204() != state.method_26204()) {
            previous.method_26159(this, key, state, false);
            if (previous.method_31709()) {
                chunk.removeBlockEntity(key);
            }
            if (state.method_26204() instanceof class_2343 provider) {
                chunk.putBlockEntity(provider.method_10123(key, state));
            }
        } else {
            class_2586 be = chunk.method_8321(key);
            if (be != null) {
                be.method_31664(state);
            }
        }
        for (WorldListener l : listeners) {
            l.blockChanged(this, key, previous, state);
        }
        return true;
    }

    @Override
    public boolean method_8650(class_2338 pos, boolean move) {
        class_3610 fluid = method_8316(pos);
        // Where a fluid is present, this stub sets the current block's default state, where the
        // game sets the fluid's own block state. The move argument is ignored here, while the game
        // adds it to the flags.
        return method_8652(pos, fluid.method_15769() ? class_2246.field_10124.method_9564()
                : method_8320(pos).method_26204().method_9564(), 3);
    }

    @Override
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        if (drop) {
            // No break effect event is sent here, whereas the game's world sends one for every
            // broken block that is not fire.
            class_2248.method_9511(state, this, pos, method_8321(pos), breakingEntity, class_1799.field_8037);
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** breakBlock (with drops) */
    public boolean method_22352(class_2338 pos, boolean drop) {
        return method_8651(pos, drop, null);
    }

    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        return method_8497(x >> 4, z >> 4).topY(heightmap, x, z);
    }

    /** getTopPosition */
    public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(heightmap, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    @Override
    public boolean method_8311(class_2338 pos) {
        // Sky visibility comes from a heightmap in this stub, while the game compares the sky
        // light level at the position.
        return pos.method_10264() >= method_8624(class_2902.class_2903.field_13200, pos.method_10263(), pos.method_10260());
    }

    // ------------------------------------------------------------------ entities

    @Override
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481()) {
            return false;
        }
        entity.method_51502(this);
        if (tickingEntities) {
            pendingSpawns.add(entity);
        } else {
            addEntity(entity);
        }
        return true;
    }

    protected void addEntity(class_1297 entity) {
        entitiesById.put(entity.method_5628(), entity);
        // A second entity with the same UUID replaces the first in the UUID map here, whereas the
        // game's server world refuses to add it.
        entitiesByUuid.put(entity.method_5667(), entity);
        for (WorldListener l : listeners) {
            l.entityAdded(this, entity);
        }
    }

    protected void removeEntity(class_1297 entity) {
        if (entitiesById.remove(entity.method_5628()) != null) {
            entitiesByUuid.remove(entity.method_5667());
            for (WorldListener l : listeners) {
                l.entityRemoved(this, entity);
            }
        }
    }

    /** getEntityById */
    public class_1297 method_8469(int id) {
        return entitiesById.get(id);
    }

    public class_1297 entityByUuid(UUID uuid) {
        return entitiesByUuid.get(uuid);
    }

    /** Every entity in the world (players included), in spawn order. */
    public List<class_1297> entities() {
        return new ArrayList<>(entitiesById.values());
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entitiesById.values()) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && (predicate == null || predicate.test(e))) {
                out.add(e);
            }
        }
        return out;
    }

    /** getOtherEntities (no predicate) */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        return method_8333(except, box, e -> true);
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entitiesById.values()) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box)) {
                T t = type.cast(e);
                if (predicate == null || predicate.test(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    @Override
    public <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box,
            Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entitiesById.values()) {
            T t = filter.method_31796(e);
            if (t != null && !e.method_31481() && e.method_5829().method_994(box) && (predicate == null || predicate.test(t))) {
                out.add(t);
            }
        }
        return out;
    }

    /** Ticks every entity once; removed entities leave the world. */
    protected void tickEntities() {
        tickingEntities = true;
        try {
            for (class_1297 e : new ArrayList<>(entitiesById.values())) {
                if (!e.method_31481() && e.method_5854() == null) {
                    e.method_5773();
                }
                if (e.method_31481()) {
                    removeEntity(e);
                }
            }
        } finally {
            tickingEntities = false;
        }
        for (class_1297 e : List.copyOf(pendingSpawns)) {
            addEntity(e);
        }
        pendingSpawns.clear();
    }

    // ------------------------------------------------------------------ sounds and particles

    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category,
                volume, pitch);
    }

    /** playSound */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        for (WorldListener l : listeners) {
            l.sound(this, except, x, y, z, sound, category, volume, pitch);
        }
    }

    /** playSound (local, client side) */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch,
            boolean useDistance) {
        // The useDistance argument is ignored here. The sound is handed to the listeners like any
        // other, with no excepted player.
        method_43128(null, x, y, z, sound, category, volume, pitch);
    }

    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        // Particles reach the listeners on either side in this stub. In the game, this base method
        // draws nothing on the server.
        for (WorldListener l : listeners) {
            l.particle(this, particle, x, y, z, vx, vy, vz);
        }
    }

    // ------------------------------------------------------------------ explosions

    /** createExplosion: hurts and pushes entities; destroys blocks unless the source type is NONE */
    public class_1927 method_8537(class_1297 entity, double x, double y, double z, float power, boolean fire,
            class_7867 sourceType) {
        // Only NONE keeps blocks intact here. In the game, the block, mob and TNT sources let game
        // rules decide whether blocks are destroyed or dropped, and the client's world also runs
        // the explosion's effects.
        class_1927 explosion = new class_1927(this, entity, x, y, z, power, fire, sourceType != class_7867.field_40888);
        if (!field_9236) {
            explosion.method_8348();
            explosion.method_8350(true);
        }
        return explosion;
    }

    /** The death message of the game, sent to every player of the world. */
    void deathMessage(class_1309 victim, class_1282 source) {
        if (!(this instanceof class_3218 server)) {
            return;
        }
        class_1297 attacker = source.method_5529();
        String key = "death.attack." + source.method_5525();
        class_2561 msg = attacker != null && attacker != victim
                ? class_2561.method_43469(key + ".player", victim.method_5477(), attacker.method_5477())
                : class_2561.method_43469(key, victim.method_5477());
        for (WorldListener l : listeners) {
            l.death(this, victim, msg);
        }
    }

    /**
     * Closing does nothing here, whereas the game's world closes its chunk manager.
     */
    @Override
    public void close() {
    }

    public enum class_7867 {
        /** NONE */
        field_40888,
        /** BLOCK */
        field_40889,
        /** MOB */
        field_40890,
        /** TNT */
        field_40891
    }
}
