// Stand-in for Minecraft's ToolMaterial (class_1832), for running the mod outside the game.
package net.minecraft;

public interface class_1832 {
    /** getDurability */
    int method_8025();

    /** getMiningSpeedMultiplier */
    float method_8027();

    /** getAttackDamage */
    float method_8028();

    /** getInverseTag */
    class_6862<class_2248> method_58419();

    /** getEnchantability */
    int method_8026();

    /** getRepairIngredient */
    class_1856 method_8023();

    /** createComponent */
    default class_9424 method_58418(class_6862<class_2248> effective) {
        return new class_9424(method_58419(), effective, method_8027(), 1);
    }
}
