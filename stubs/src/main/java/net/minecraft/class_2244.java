// Stand-in for Minecraft's BedBlock (class_2244), for running the mod outside the game.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2244 extends class_2383 {
    /** PART */
    public static final class_2754<class_2742> field_9967 = class_2741.field_12483;

    public class_2244(class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_9967, class_2742.field_12557).method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    public MapCodec<? extends class_2248> method_53969() {
        return super.method_53969();
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Only facing and part are declared here; the game's bed also has an occupied property.
        builder.method_11667(field_11177, field_9967);
    }
}
