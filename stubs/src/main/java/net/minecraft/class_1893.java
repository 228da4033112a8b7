// Stand-in for Minecraft's Enchantments (class_1893), for running the mod outside the game.
package net.minecraft;

public interface class_1893 {
    /** PROTECTION */
    class_5321<class_1887> field_9111 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("protection"));
    /** SHARPNESS */
    class_5321<class_1887> field_9118 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("sharpness"));
    /** SILK_TOUCH */
    class_5321<class_1887> field_9099 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("silk_touch"));
    /** FORTUNE */
    class_5321<class_1887> field_9130 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("fortune"));
}
