// Stand-in for Minecraft's StairsBlock (class_2510), for running the mod outside the game.
package net.minecraft;

public class class_2510 extends class_2248 {
    /** FACING */
    public static final class_2753 field_11571 = class_2741.field_12481;

    public class_2510(class_2251 settings) {
        super(settings.partialShape());
        method_9590(method_9564().method_11657(field_11571, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11571);
    }
}
