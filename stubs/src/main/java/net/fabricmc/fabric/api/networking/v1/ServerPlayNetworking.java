// Stand-in for Fabric API's ServerPlayNetworking, for running the mod outside the game.
// A payload is encoded with its registered codec and handed to the stand-in connection of the player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** True when the payload type is registered and the player's client accepts the channel. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return PayloadTypeRegistry.playS2C().get(id.comp_2242()) != null
                && player.field_13987 != null && player.field_13987.acceptsChannel(id.comp_2242());
    }

    public static void send(class_3222 player, class_8710 payload) {
        if (player.field_13987 == null) {
            throw new IllegalStateException("Player has no connection: " + player);
        }
        player.field_13987.sendPayload(payload);
    }
}
