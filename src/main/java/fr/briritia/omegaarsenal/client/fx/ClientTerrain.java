package fr.briritia.omegaarsenal.client.fx;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3481;

/**
 * Tiny client-side helpers to read the terrain for VFX placement.
 */
public final class ClientTerrain {
    private ClientTerrain() {}

    /** Y of the first empty block above the ground column at (x, z). */
    public static int groundY(class_1937 world, int x, int z) {
        int top = world.method_8624(class_2902.class_2903.field_13197, x, z);
        // The scan starts one block below the heightmap top.
        class_2338.class_2339 pos = new class_2338.class_2339(x, top - 1, z);
        // Step down over air and the two tagged block kinds, at most 24 blocks, to find solid ground.
        for (int i = 0; i < 24 && pos.method_10264() > world.method_31607(); i++) {
            class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && !state.method_26164(class_3481.field_15503)
                    && !state.method_26164(class_3481.field_15475)) break;
            pos.method_10100(0, -1, 0);
        }
        // The result is one above the block where scanning stopped.
        return pos.method_10264() + 1;
    }
}
