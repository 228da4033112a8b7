// Stand-in for Minecraft's CropBlock (class_2302), for running the mod outside the game.
package net.minecraft;

public class class_2302 extends class_2248 {
    /** AGE */
    public static final class_2758 field_10835 = class_2741.field_12556;

    public class_2302(class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10835, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_10835);
    }

    /** getMaxAge */
    public int method_9827() {
        return 7;
    }

    /** getAge */
    public int method_9829(class_2680 state) {
        return state.method_11654(field_10835);
    }

    /** withAge */
    public class_2680 method_9828(int age) {
        return method_9564().method_11657(field_10835, age);
    }

    /** isMature */
    public boolean method_9825(class_2680 state) {
        return method_9829(state) >= method_9827();
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        return !method_9825(state);
    }

    /** randomTick: grows one stage now and then */
    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Grows with a fixed 1-in-5 chance and no light check, unlike Minecraft, where light of at
        // least 9 and farmland moisture set the odds.
        if (!method_9825(state) && random.method_43048(5) == 0) {
            world.method_8652(pos, method_9828(method_9829(state) + 1), 2);
        }
    }

    /** canPlaceAt: on farmland */
    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return world.method_8320(pos.method_10074()).method_27852(class_2246.field_10362);
    }
}
