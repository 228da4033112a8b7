// Stand-in for Minecraft's HostileEntity (class_1588), for running the mod outside the game.
package net.minecraft;

public class class_1588 extends class_1308 implements class_1569 {
    public class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected Double baseAttributeValue(class_6880<class_1320> attribute) {
        if (attribute == class_5134.field_23721) {
            return 3.0;
        }
        if (attribute == class_5134.field_23724) {
            return 2.0;
        }
        return null;
    }

}
