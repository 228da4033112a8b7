// Stand-in for Minecraft's SmithingScreenHandler (class_4862), for running the mod outside the game:
// slots 0 template, 1 base, 2 addition, 3 result.
package net.minecraft;

public class class_4862 extends class_1703 {
    private final class_1277 inputs = new class_1277(3);
    private final class_1277 result = new class_1277(1);
    private final class_3914 context;

    /**
     * playerInventory is ignored and only slots 0 to 3 exist, unlike the game, which also adds the
     * player's inventory slots.
     */
    public class_4862(int syncId, class_1661 playerInventory, class_3914 context) {
        super(syncId);
        this.context = context;
        for (int i = 0; i < 3; i++) {
            method_7621(new class_1735(inputs, i));
        }
        method_7621(new class_1735(result, 0));
    }

    @Override
    public void method_7623() {
        class_9697 input = new class_9697(inputs.method_5438(0), inputs.method_5438(1), inputs.method_5438(2));
        class_1937 world = context.world();
        class_1799 out = world.method_8503() == null ? class_1799.field_8037
                : world.method_8503().method_3772().method_8132(class_3956.field_25388, input, world)
                        .map(e -> e.comp_1933().method_8116(input, world.method_30349())).orElse(class_1799.field_8037);
        result.method_5447(0, out);
    }
}
