package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.registry.ModItems;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class DemoDirector {

    private static class_1799 cosmosStack(class_3222 player) {
        return player.method_6047().method_31574(ModItems.COSMOS) ? player.method_6047() : player.method_6079();
    }

    private static float cosmosEnergy(MinecraftServer srv) {
        class_3222 player = DemoServerOps.player(srv, playerId());
        return ModItems.COSMOS.getEnergy(cosmosStack(player), srv.method_30002().method_8510());
    }

    /** A single quick tap of the use-item button (press, hold two ticks, release). */
    static void tap() {
        run(c -> pressUse(true));
        waitTicks(2);
        run(c -> pressUse(false));
    }

    /**
     * Puts the player back on the first point of the lane in the overworld: zero the motion,
     * flag the velocity change, teleport onto the block level of that point with the given yaw.
     */
    private static void backToMark(class_243[] lane, float[] yaw) {
        server(srv -> {
            class_3222 player = DemoServerOps.player(srv, playerId());
            player.method_18799(class_243.field_1353);                   // no momentum
            player.field_6037 = true;
            player.method_14251(srv.method_30002(), lane[0].field_1352, Math.floor(lane[0].field_1351), lane[0].field_1350,
                    yaw[0], 0.0F);
        });
        waitTicks(4);                                                    // let the teleport settle
    }
}
