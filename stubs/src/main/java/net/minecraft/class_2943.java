// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943), for running the mod outside the game.
package net.minecraft;

import org.joml.Vector3f;

public final class class_2943 {
    /** INTEGER */
    public static final class_2941<Integer> field_13327 = class_2941.of(v -> v);
    /** FLOAT */
    public static final class_2941<Float> field_13320 = class_2941.of(v -> v);
    /** BOOLEAN */
    public static final class_2941<Boolean> field_13323 = class_2941.of(v -> v);
    /** VECTOR3F */
    public static final class_2941<Vector3f> field_42237 = class_2941.of(Vector3f::new);
    /** ITEM_STACK */
    public static final class_2941<class_1799> field_13322 = class_2941.of(class_1799::method_7972);
    /** BLOCK_POS */
    public static final class_2941<class_2338> field_13324 = class_2941.of(v -> v);

    private class_2943() {
    }
}
