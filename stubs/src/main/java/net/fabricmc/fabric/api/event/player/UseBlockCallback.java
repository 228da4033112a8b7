// Stand-in for Fabric API's UseBlockCallback, for running the mod outside the game.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.*;

@FunctionalInterface
public interface UseBlockCallback {
    /** The first listener that does not PASS decides; PASS when all pass. */
    Event<UseBlockCallback> EVENT = EventFactory.createArrayBacked(UseBlockCallback.class,
            listeners -> (player, world, hand, hit) -> {
                for (UseBlockCallback l : listeners) {
                    class_1269 r = l.interact(player, world, hand, hit);
                    if (r != class_1269.field_5811) {
                        return r;
                    }
                }
                return class_1269.field_5811;
            });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult);
}
