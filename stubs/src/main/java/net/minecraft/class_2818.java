// Stand-in for Minecraft's WorldChunk (class_2818), for running the mod outside the game.
package net.minecraft;

public class class_2818 extends class_2791 {
    private final class_1937 world;
    /** Changed since generation: kept loaded (nothing is saved to disk here). */
    public boolean dirty;

    public class_2818(class_1937 world, class_1923 pos) {
        super(pos, world.method_31607(), world.method_31605());
        this.world = world;
    }

    /** getWorld */
    public class_1937 method_12200() {
        return world;
    }

    void putBlockEntity(class_2586 blockEntity) {
        // The replaced entry is not marked removed, unlike Minecraft.
        field_34543.put(blockEntity.method_11016(), blockEntity);
        blockEntity.method_31662(world);
    }

    class_2586 removeBlockEntity(class_2338 pos) {
        return field_34543.remove(pos);
    }
}
