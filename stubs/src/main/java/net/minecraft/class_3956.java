// Stand-in for Minecraft's RecipeType (class_3956), for running the mod outside the game.
package net.minecraft;

public interface class_3956<T extends class_1860<?>> {
    /** CRAFTING */
    class_3956<class_1860<class_9694>> field_17545 = register("crafting");
    /** SMELTING */
    class_3956<class_1860<class_9696>> field_17546 = register("smelting");
    /** BLASTING */
    class_3956<class_1860<class_9696>> field_17547 = register("blasting");
    /** SMITHING */
    class_3956<class_1860<class_9697>> field_25388 = register("smithing");

    private static <T extends class_1860<?>> class_3956<T> register(String id) {
        return new class_3956<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
