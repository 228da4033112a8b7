// Stand-in for Minecraft's Bootstrap: loads the vanilla registries in the game's order.
package net.minecraft.standin;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2398;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_7706;
import net.minecraft.class_9334;

/**
 * Only loads classes and null-checks fields, whereas the game's Bootstrap also freezes its
 * registries.
 */
public final class Bootstrap {
    private static boolean initialized;

    private Bootstrap() {
    }

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        class_9334.class.getName();
        class_2246.bootstrap();
        class_1802.bootstrap();
        touch(class_1299.field_6051);
        touch(class_1294.field_5909);
        touch(class_5134.field_23716);
        touch(class_3417.field_14865);
        touch(class_2398.field_22247);
        touch(class_7706.field_40195);
        touch(class_9334.field_50071);
    }

    private static void touch(Object o) {
        if (o == null) {
            throw new IllegalStateException("Bootstrap order problem");
        }
    }
}
