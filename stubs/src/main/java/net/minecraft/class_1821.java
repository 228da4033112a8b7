// Stand-in for Minecraft's ShovelItem (class_1821), for running the mod outside the game.
package net.minecraft;

public class class_1821 extends class_1766 {
    public class_1821(class_1832 material, class_1793 settings) {
        super(material, class_3481.field_33716, settings);
    }

    /** useOnBlock: flattens grass, dirt, coarse dirt, podzol and mycelium into a path when the block above is free */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = world.method_8320(pos);
        boolean flattenable = state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566)
                || state.method_27852(class_2246.field_10253) || state.method_27852(class_2246.field_10520)
                || state.method_27852(class_2246.field_10402);
        if (!flattenable || context.method_8038() == class_2350.field_11033
                || !world.method_8320(pos.method_10084()).method_26215()) {
            return class_1269.field_5811;
        }
        if (!world.field_9236) {
            world.method_8652(pos, class_2246.field_10194.method_9564(), 11);
            world.method_8396(context.method_8036(), pos, class_3414.method_47908(class_2960.method_60656("item.shovel.flatten")),
                    class_3419.field_15245, 1.0F, 1.0F);
            if (context.method_8036() != null) {
                context.method_8041().method_7970(1, context.method_8036(), class_1304.field_6173);
            }
        }
        return class_1269.field_5812;
    }
}
