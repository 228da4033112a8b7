// Stand-in for Minecraft's EquipmentHolder (class_9460), for running the mod outside the game.
package net.minecraft;

public interface class_9460 {
    /** equipStack */
    void method_5673(class_1304 slot, class_1799 stack);

    /** getEquippedStack */
    class_1799 method_6118(class_1304 slot);
}
