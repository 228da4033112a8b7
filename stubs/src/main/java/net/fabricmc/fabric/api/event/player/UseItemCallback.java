// Stand-in for Fabric API's UseItemCallback, for running the mod outside the game.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.*;

@FunctionalInterface
public interface UseItemCallback {
    /** The first listener that does not PASS decides; PASS when all pass. */
    Event<UseItemCallback> EVENT = EventFactory.createArrayBacked(UseItemCallback.class,
            listeners -> (player, world, hand) -> {
                for (UseItemCallback l : listeners) {
                    class_1271<class_1799> r = l.interact(player, world, hand);
                    if (r.method_5467() != class_1269.field_5811) {
                        return r;
                    }
                }
                return class_1271.method_22430(class_1799.field_8037);
            });

    class_1271<class_1799> interact(class_1657 player, class_1937 world, class_1268 hand);
}
