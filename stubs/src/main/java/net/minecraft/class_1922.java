// Stand-in for Minecraft's BlockView (class_1922), for running the mod outside the game.
package net.minecraft;

public interface class_1922 extends class_5539 {
    /** getBlockState */
    class_2680 method_8320(class_2338 pos);

    /** getBlockEntity */
    class_2586 method_8321(class_2338 pos);

    /** getFluidState */
    default class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /** raycast: walks the blocks along the segment; the first block (or fluid) hit */
    default class_3965 method_17742(class_3959 context) {
        return net.minecraft.standin.Raycast.blocks(this, context);
    }
}
