// Stand-in for Minecraft's Equipment (class_5151), for running the mod outside the game.
package net.minecraft;

public interface class_5151 {
    /** getSlotType */
    class_1304 method_7685();

    /** getEquipSound */
    default class_6880<class_3414> method_31570() {
        return class_6880.method_40223(class_3414.method_47908(class_2960.method_60656("item.armor.equip_generic")));
    }
}
