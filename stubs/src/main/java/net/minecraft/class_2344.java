// Stand-in for Minecraft's FarmlandBlock (class_2344), for running the mod outside the game.
package net.minecraft;

/**
 * Moisture never changes here, unlike the game's farmland.
 */
public class class_2344 extends class_2248 {
    /** MOISTURE */
    public static final class_2758 field_11009 = class_2741.field_12510;

    public class_2344(class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11009, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11009);
    }
}
