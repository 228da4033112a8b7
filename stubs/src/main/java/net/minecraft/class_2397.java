// Stand-in for Minecraft's LeavesBlock (class_2397), for running the mod outside the game.
package net.minecraft;

public class class_2397 extends class_2248 {
    /** PERSISTENT: placed by a player or a builder, never decays */
    public static final class_2746 field_11200 = class_2741.field_12514;
    /** DISTANCE */
    public static final class_2758 field_11199 = class_2741.field_12541;

    public class_2397(class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11200, false).method_11657(field_11199, 7));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11199, field_11200);
    }
}
