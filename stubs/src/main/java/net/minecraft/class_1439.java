// Stand-in for the game's non-hostile mobs (golems, animals), for running the mod outside the game.
package net.minecraft;

public class class_1439 extends class_1308 {
    public class_1439(class_1299<? extends class_1439> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected Double baseAttributeValue(class_6880<class_1320> attribute) {
        if (attribute == class_5134.field_23716 && method_5864() == class_1299.field_6147) {
            return 100.0;
        }
        if (attribute == class_5134.field_23716) {
            return 10.0;
        }
        return null;
    }

}
