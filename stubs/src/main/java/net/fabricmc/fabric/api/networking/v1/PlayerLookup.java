// Stand-in for Fabric API's PlayerLookup, for running the mod outside the game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    public static Collection<class_3222> all(MinecraftServer server) {
        return List.copyOf(server.method_3760().method_14571());
    }

    /** Players that track the entity: in its world, within its type's tracking range, itself excluded. */
    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> out = new ArrayList<>();
        if (!(entity.method_37908() instanceof class_3218 world)) {
            return out;
        }
        double range = entity.method_5864().trackingRangeBlocks();
        for (class_3222 player : world.method_18456()) {
            if (player != entity && Math.abs(player.method_23317() - entity.method_23317()) <= range
                    && Math.abs(player.method_23321() - entity.method_23321()) <= range) {
                out.add(player);
            }
        }
        return out;
    }
}
