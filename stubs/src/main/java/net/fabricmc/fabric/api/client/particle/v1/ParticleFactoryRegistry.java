// Stand-in for Fabric API's ParticleFactoryRegistry, for running the mod outside the game.
// A factory that needs sprites gets them from the particle's JSON (assets/<ns>/particles/<id>.json),
// read when the client's resources load, as the game's particle manager does.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_4002;
import net.minecraft.class_707;

public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    private final Map<class_2396<?>, class_707<?>> direct = new LinkedHashMap<>();
    private final Map<class_2396<?>, PendingParticleFactory<?>> pending = new LinkedHashMap<>();

    private ParticleFactoryRegistry() {
    }

    public static ParticleFactoryRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends class_2394> void register(class_2396<T> type, class_707<T> factory) {
        direct.put(type, factory);
    }

    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
        pending.put(type, factory);
    }

    /** Factories given directly (stand-in particle manager). */
    public Map<class_2396<?>, class_707<?>> direct() {
        return direct;
    }

    /** Factories waiting for their sprites (stand-in particle manager). */
    public Map<class_2396<?>, PendingParticleFactory<?>> pending() {
        return pending;
    }

    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }

    public interface FabricSpriteProvider extends class_4002 {
    }
}
