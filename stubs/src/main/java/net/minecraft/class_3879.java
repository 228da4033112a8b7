// Stand-in for Minecraft's Model (class_3879), for running the mod outside the game.
package net.minecraft;

public abstract class class_3879 {
    /** Model.render */
    public void method_2828(class_4587 p0, class_4588 p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("class_3879.method_2828");
    }
}
