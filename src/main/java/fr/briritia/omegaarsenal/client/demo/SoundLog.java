package fr.briritia.omegaarsenal.client.demo;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.briritia.omegaarsenal.OmegaArsenal;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1111;
import net.minecraft.class_1113;
import net.minecraft.class_1117;
import net.minecraft.class_1144;
import net.minecraft.class_1145;
import net.minecraft.class_1146;
import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Ce qui a réellement été joué, du côté du son.
 *
 * Compte chaque son entendu par identifiant et, pendant un
 * enregistrement, consigne chaque son joué (fichier, instant, hauteur,
 * gain) ainsi que l'enveloppe des sons animés jusqu'à leur fin.
 */
public final class SoundLog implements class_1145 {

    /**
     * Replaced rather than cleared on reset, so a previously returned array is left untouched.
     */
    private JsonArray events = new JsonArray();
    /** Les sons animés encore joués : une entrée par son, relevée à chaque tick. */
    private final Map<class_1113, JsonObject> loops = new IdentityHashMap<>();
    /**
     * Counts logged events only; restarts at 0 on reset, so ids match positions in events.
     */
    private int nextId;

    /** Le nombre de fois que chaque son a été joué, par identifiant. */
    private final Map<String, Integer> heard = new HashMap<>();

    /**
     * Combien de fois ce son a été joué — 0 s'il n'a jamais résonné.
     */
    public int heard(String soundId) {
        return this.heard.getOrDefault(soundId, 0);
    }

    @Override
    public void method_4884(class_1113 sound, class_1146 soundSet, float range) {
        // Counted before the recording check, so heard covers all playback; reset never clears it.
        this.heard.merge(sound.method_4775().toString(), 1, Integer::sum);
        if (!FrameRecorder.isRecording()) return;
        // les sons sans échantillon réel ne sont pas consignés
        class_1111 samp = sound.method_4776();
        // Sounds skipped here are still counted in heard.
        if (samp == null || samp == class_1144.field_5592) return;
        JsonObject entry = new JsonObject();
        entry.addProperty("id", this.nextId++);
        entry.addProperty("file", samp.method_4766().toString());
        entry.addProperty("t", now());
        entry.addProperty("pitch", sound.method_4782());
        entry.addProperty("gain", gain(sound, range));
        entry.addProperty("loop", sound.method_4786());
        this.events.add(entry);
        // Only these sounds get an envelope and stay tracked until they end.
        if (sound instanceof class_1117) {
            JsonArray env = new JsonArray();
            entry.add("samples", env);
            this.loops.put(sound, entry);
        }
    }

    /** Le volume estimé à la caméra, et non le gain brut de la requête. */
    private static float gain(class_1113 sound, float range) {
        float g = Math.min(1.0f, sound.method_4781());
        if (sound.method_4777() == class_1113.class_1114.field_5478 || sound.method_4787()) return g;
        class_243 cam = class_310.method_1551().field_1773.method_19418().method_19326();
        double dist = cam.method_1022(new class_243(sound.method_4784(), sound.method_4779(), sound.method_4778()));
        // Linear falloff: gain 1, range 16, distance 4 gives 0.75; at or beyond range it is 0.
        // Range is floored at 1 so the division stays bounded.
        return (float) (g * Math.max(0.0, 1.0 - dist / Math.max(1.0f, range)));
    }

    /**
     * Relève l'instant, le gain et la hauteur de chaque son animé encore
     * joué ; note la fin de ceux qui sont terminés ou ne jouent plus.
     */
    public void tick() {
        // Tracked sounds are kept while not recording, and are sampled again once recording
        // resumes.
        if (!FrameRecorder.isRecording() || this.loops.isEmpty()) return;
        class_310 client = class_310.method_1551();
        Iterator<Map.Entry<class_1113, JsonObject>> it = this.loops.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_1113, JsonObject> e = it.next();
            class_1113 sound = e.getKey();
            boolean ended = sound instanceof class_1117 t && t.method_4793();
            // Removal goes through the iterator so the map can shrink while being walked.
            if (ended || !client.method_1483().method_4877(sound)) {
                e.getValue().addProperty("end", now());
                it.remove();
                continue;
            }
            // Volume floored at 1 times the sample's range, or 16 without a sample: volume 0.5
            // with a 16 range gives 16.
            float range = Math.max(sound.method_4781(), 1.0f) * (sound.method_4776() != null ? sound.method_4776().method_4770() : 16);
            JsonArray env = new JsonArray();
            // Each sample is [time, gain, pitch], in that order.
            env.add(now());
            env.add(gain(sound, range));
            env.add(sound.method_4782());
            e.getValue().getAsJsonArray("samples").add(env);
        }
    }

    private static double now() {
        // Seconds since the recorder started: 1.5e9 ns gives 1.5.
        return (System.nanoTime() - FrameRecorder.startNanos()) / 1_000_000_000.0;
    }

    public void reset() {
        this.events = new JsonArray();
        this.loops.clear();
        // heard is not cleared here.
        this.nextId = 0;
    }

    public void write(Path file) {
        try {
            // Sounds still playing get their end set to now, but they stay tracked, so a later
            // tick or write overwrites that end.
            this.loops.values().forEach(entry -> entry.addProperty("end", now()));
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(this.events), StandardCharsets.UTF_8);
            OmegaArsenal.LOGGER.info("[Demo] Journal sonore : {} sons → {}", this.events.size(), file);
        } catch (Exception e) {
            OmegaArsenal.LOGGER.error("[Demo] Journal sonore non écrit", e);
        }
    }
}
