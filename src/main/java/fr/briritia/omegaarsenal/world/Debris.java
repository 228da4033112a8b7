package fr.briritia.omegaarsenal.world;

import fr.briritia.omegaarsenal.mixin.FallingBlockEntityAccessor;

import net.minecraft.class_1540;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3481;

/** Turns blocks into flying falling-block entities. */
final class Debris {
    private static final int FLAGS = 18;

    private Debris() {
    }

    /** Only blocks without a block entity or fluid, outside the excluded tag and passing the shape check, may fly. */
    static boolean canFly(class_3218 world, class_2338 pos, class_2680 state) {
        // All conditions must hold. The checks on the state alone run before the world-position
        // query.
        return !state.method_31709() && !state.method_26164(class_3481.field_15503)
                && state.method_26227().method_15769() && state.method_26234(world, pos);
    }

    /** Replaces the block with air and launches it as a falling-block entity. */
    static void launch(class_3218 world, class_2338 pos, class_2680 state, class_243 velocity) {
        // Only states carrying this property are changed, by setting it to false; all others fly
        // as they are.
        class_2680 flying = state.method_28498(class_2741.field_12508)
                ? state.method_11657(class_2741.field_12508, false)
                : state;
        // The block is cleared before the entity spawns. The entity is placed at the block's x/z
        // centre and its bottom y.
        world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS);
        class_1540 debris = FallingBlockEntityAccessor.omega$create(world,
                pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, flying);
        debris.field_7193 = false;
        // Velocity is set before the entity is added to the world.
        debris.method_18799(velocity);
        world.method_8649(debris);
    }
}
