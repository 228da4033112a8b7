// Stand-in for Minecraft's ScreenHandlerContext (class_3914), for running the mod outside the game.
package net.minecraft;

public interface class_3914 {
    class_1937 world();

    class_2338 pos();

    /** create */
    static class_3914 method_17392(class_1937 world, class_2338 pos) {
        return new class_3914() {
            @Override
            public class_1937 world() {
                return world;
            }

            @Override
            public class_2338 pos() {
                return pos;
            }
        };
    }
}
