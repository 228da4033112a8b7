// Stand-in for Minecraft's ItemCooldownManager (class_1796), for running the mod outside the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private record Entry(int startTick, int endTick) {
    }

    private final Map<class_1792, Entry> entries = new HashMap<>();
    private int tick;

    /** isCoolingDown */
    public boolean method_7904(class_1792 item) {
        return method_7905(item, 0.0F) > 0.0F;
    }

    /** getCooldownProgress: 1 just after set, 0 once over */
    public float method_7905(class_1792 item, float tickDelta) {
        Entry e = entries.get(item);
        if (e == null) {
            return 0.0F;
        }
        float total = e.endTick - e.startTick;
        float left = e.endTick - (tick + tickDelta);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** update: advances one tick and drops finished cooldowns */
    public void method_7903() {
        tick++;
        entries.values().removeIf(e -> e.endTick <= tick);
    }

    /** set */
    public void method_7906(class_1792 item, int duration) {
        entries.put(item, new Entry(tick, tick + duration));
    }

    /** The server's cooldowns, as its cooldown packets give them to the client's manager. */
    public void mirror(class_1796 server) {
        entries.clear();
        server.entries.forEach((item, e) -> entries.put(item,
                new Entry(tick - (server.tick - e.startTick), tick + (e.endTick - server.tick))));
    }

    /** remove */
    public void method_7900(class_1792 item) {
        entries.remove(item);
    }
}
