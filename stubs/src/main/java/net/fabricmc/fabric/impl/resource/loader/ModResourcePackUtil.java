// Stand-in for Fabric API's ModResourcePackUtil, for running the mod outside the game.
package net.fabricmc.fabric.impl.resource.loader;

import net.minecraft.class_7712;

public final class ModResourcePackUtil {
    private ModResourcePackUtil() {
    }

    /** The data configuration of a new world: every mod's data pack enabled. */
    public static class_7712 createDefaultDataConfiguration() {
        return new class_7712();
    }
}
