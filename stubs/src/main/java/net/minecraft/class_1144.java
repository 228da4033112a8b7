// Stand-in for Minecraft's SoundManager (class_1144), for running the mod outside the game: nothing is
// heard; the sounds played are kept (for the launcher to show) and the tickable ones ticked until done.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    /** SoundManager.MISSING_SOUND */
    public static final class_1111 field_5592 = new class_1111(class_2960.method_60656("empty"), 16);

    private final List<class_1113> playing = new ArrayList<>();
    private final List<class_1145> listeners = new ArrayList<>();
    private final List<String> played = new ArrayList<>();

    /** SoundManager.play */
    public void method_4873(class_1113 sound) {
        if (played.size() < 1000) {
            played.add(sound.method_4775().toString());
        }
        if (sound instanceof class_1117 || sound.method_4786()) {
            playing.add(sound);
        }
        for (class_1145 l : listeners) {
            l.method_4884(sound, new class_1146(), 16.0F);
        }
    }

    /** SoundManager.isPlaying */
    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    /** SoundManager.registerListener */
    public void method_4878(class_1145 listener) {
        listeners.add(listener);
    }

    /** Ticks the tickable sounds (SoundSystem.tick); a done one stops. */
    public void tick() {
        playing.removeIf(s -> {
            if (s instanceof class_1117 t) {
                t.method_16896();
                return t.method_4793();
            }
            return false;
        });
    }

    /** The ids of the sounds played since the last call. */
    public List<String> takePlayed() {
        List<String> out = new ArrayList<>(played);
        played.clear();
        return out;
    }

    public int playingCount() {
        return playing.size();
    }
}
