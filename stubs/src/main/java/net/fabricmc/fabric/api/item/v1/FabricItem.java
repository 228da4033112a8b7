// Stand-in for Fabric API's FabricItem (injected into every Item), for running the mod outside the game.
package net.fabricmc.fabric.api.item.v1;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public interface FabricItem {
    /** Whether a component change of the held stack replays the equip animation. */
    default boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
        return true;
    }

    /** Whether a component change of the held stack keeps the block breaking going. */
    default boolean allowContinuingBlockBreaking(class_1657 player, class_1799 oldStack, class_1799 newStack) {
        return false;
    }
}
