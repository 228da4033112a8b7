// Stand-in for Minecraft's ConfiguredFeature (class_2975), for running the mod outside the game.
package net.minecraft;

public record class_2975<FC, F extends class_3031<FC>>(F comp_332, FC comp_333) {
    /** generate */
    public boolean method_12862(class_5281 world, class_2794 generator, class_5819 random, class_2338 origin) {
        return comp_332.place(world, generator, random, origin, comp_333);
    }
}
