// Stand-in helper: what the stand-in client drew in the current frame — nothing reaches a screen, but
// every vertex, HUD text, fill, texture, item, entity and shader pass is counted so a run can show it.
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_4588;

public final class Drawn {
    private static final Map<String, Integer> COUNTS = new TreeMap<>();
    private static final List<String> TEXT = new ArrayList<>();
    private static final Map<String, String> NOTES = new TreeMap<>();

    private Drawn() {
    }

    /** Counts one thing drawn, e.g. "vertex omega_additive" or "hud fill". */
    public static void count(String what) {
        COUNTS.merge(what, 1, Integer::sum);
    }

    /** A vertex consumer that only counts its vertices under {@code key}. */
    public static class_4588 consumer(String key) {
        return new class_4588() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                count(key);
                return this;
            }
        };
    }

    /** A line of text drawn on the HUD. */
    public static void text(String line) {
        TEXT.add(line);
        count("hud text");
    }

    /** A value the frame was drawn with (fov, fog colour...). */
    public static void note(String key, String value) {
        NOTES.put(key, value);
    }

    public static Map<String, String> notes() {
        return new TreeMap<>(NOTES);
    }

    public static List<String> text() {
        return List.copyOf(TEXT);
    }

    public static Map<String, Integer> counts() {
        return new TreeMap<>(COUNTS);
    }

    public static int count(String what, int orElse) {
        return COUNTS.getOrDefault(what, orElse);
    }

    /** Starts a new frame. */
    public static void reset() {
        COUNTS.clear();
        TEXT.clear();
        NOTES.clear();
    }
}
