// Stand-in for Minecraft's ParticleManager (class_702), for running the mod outside the game: keeps and ticks
// the live particles, makes particle effects through the registered factories (their sprites read from each
// particle's JSON when the client's resources load), and counts the geometry each particle builds.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.standin.ClasspathResources;
import net.minecraft.standin.Drawn;

public class class_702 {
    private final List<class_703> particles = new ArrayList<>();
    private final List<class_703> added = new ArrayList<>();
    private final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();

    /** Reads the particle JSONs and builds the registered factories (part of the client resource reload). */
    public void loadFactories() {
        factories.clear();
        factories.putAll(ParticleFactoryRegistry.getInstance().direct());
        ParticleFactoryRegistry.getInstance().pending().forEach((type, pending) -> {
            List<class_1058> sprites = sprites(class_7923.field_41180.method_10221(type));
            factories.put(type, pending.create(new ParticleFactoryRegistry.FabricSpriteProvider() {
                @Override
                public class_1058 method_18139(class_5819 random) {
                    return sprites.get(random.method_43048(sprites.size()));
                }
            }));
        });
    }

    private static List<class_1058> sprites(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/particles/" + id.method_12832() + ".json";
        try (InputStream in = ClasspathResources.open(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing texture list for particle " + id);
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<class_1058> out = new ArrayList<>();
            for (JsonElement texture : json.getAsJsonArray("textures")) {
                class_2960 t = class_2960.parse(texture.getAsString());
                out.add(new class_1058(class_2960.method_60655(t.method_12836(), "particle/" + t.method_12832())));
            }
            if (out.isEmpty()) {
                throw new IllegalStateException("Empty texture list for particle " + id);
            }
            return out;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    /** ParticleManager.addParticle */
    public void method_3058(class_703 particle) {
        added.add(particle);
    }

    /** ParticleManager.addParticle (an effect, through its factory) */
    @SuppressWarnings("unchecked")
    public class_703 method_3056(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        class_707<class_2394> factory = (class_707<class_2394>) factories.get(effect.method_10295());
        class_703 p = factory == null ? null
                : factory.method_3090(effect, class_310.method_1551().field_1687, x, y, z, vx, vy, vz);
        if (p != null) {
            method_3058(p);
        }
        return p;
    }

    /** ParticleManager.tick */
    public void method_3057() {
        for (Iterator<class_703> it = particles.iterator(); it.hasNext();) {
            class_703 p = it.next();
            p.method_3070();
            if (!p.method_3086()) {
                it.remove();
            }
        }
        particles.addAll(added);
        added.clear();
    }

    /** Builds every live particle's geometry, counted by texture sheet (ParticleManager.renderParticles). */
    public void renderParticles(class_4184 camera, float tickDelta) {
        for (class_703 p : particles) {
            p.method_3074(Drawn.consumer("vertex particles/" + p.method_18122().name()), camera, tickDelta);
        }
    }

    /** Drops every particle (the world is left). */
    public void clear() {
        particles.clear();
        added.clear();
    }

    /** ParticleManager.getDebugString */
    public String method_3052() {
        return String.valueOf(particles.size());
    }
}
