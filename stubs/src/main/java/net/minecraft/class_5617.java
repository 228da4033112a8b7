// Stand-in for Minecraft's EntityRendererFactory (class_5617), for running the mod outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    /** EntityRendererFactory.create */
    class_897<T> create(class_5618 context);

    /** Context: what a renderer is made with. */
    final class class_5618 {
        final class_898 dispatcher;
        final class_5599 modelLoader;

        public class_5618(class_898 dispatcher, class_5599 modelLoader) {
            this.dispatcher = dispatcher;
            this.modelLoader = modelLoader;
        }
    }
}
