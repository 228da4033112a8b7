// Stand-in for Minecraft's AbstractDecorationEntity (class_1530), for running the mod outside the game.
package net.minecraft;

public abstract class class_1530 extends class_1297 {
    protected class_2338 field_7100;
    protected class_2350 facing = class_2350.field_11035;

    protected class_1530(class_1299<? extends class_1530> type, class_1937 world) {
        super(type, world);
    }

    protected class_1530(class_1299<? extends class_1530> type, class_1937 world, class_2338 pos) {
        this(type, world);
        this.field_7100 = pos;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_31481()) {
            return false;
        }
        // Only discards the entity, unlike Minecraft, which also calls onBreak so the decoration
        // drops.
        method_31472();
        return true;
    }
}
