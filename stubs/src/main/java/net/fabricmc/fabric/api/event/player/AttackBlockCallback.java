// Stand-in for Fabric API's AttackBlockCallback, for running the mod outside the game.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.*;

@FunctionalInterface
public interface AttackBlockCallback {
    /** The first listener that does not PASS decides; PASS when all pass. */
    Event<AttackBlockCallback> EVENT = EventFactory.createArrayBacked(AttackBlockCallback.class,
            listeners -> (player, world, hand, pos, direction) -> {
                for (AttackBlockCallback l : listeners) {
                    class_1269 r = l.interact(player, world, hand, pos, direction);
                    if (r != class_1269.field_5811) {
                        return r;
                    }
                }
                return class_1269.field_5811;
            });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_2338 pos, class_2350 direction);
}
