// Stand-in for Fabric API's ServerEntityEvents, for running the mod outside the game.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

public final class ServerEntityEvents {
    public static final Event<EquipmentChange> EQUIPMENT_CHANGE = EventFactory.createArrayBacked(EquipmentChange.class,
            listeners -> (entity, slot, previous, current) -> {
                for (EquipmentChange l : listeners) {
                    l.onChange(entity, slot, previous, current);
                }
            });

    private ServerEntityEvents() {
    }

    @FunctionalInterface
    public interface EquipmentChange {
        void onChange(class_1309 entity, class_1304 slot, class_1799 previous, class_1799 current);
    }
}
