// Stand-in for Minecraft's Model (class_3879), for running the mod outside the game.
package net.minecraft;

import java.util.function.Function;

public abstract class class_3879 {
    /** Model.layerFactory */
    protected final Function<class_2960, class_1921> field_21343;

    protected class_3879(Function<class_2960, class_1921> layerFactory) {
        this.field_21343 = layerFactory;
    }

    /** Model.getLayer */
    public final class_1921 method_23500(class_2960 texture) {
        return field_21343.apply(texture);
    }

    /** Model.render */
    public abstract void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color);
}
