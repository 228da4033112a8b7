// Stand-in for Minecraft's EntityTrackerEntry (class_3231), for running the mod outside the game.
package net.minecraft;

public class class_3231 {
    private final class_1297 entity;

    public class_3231(class_3218 world, class_1297 entity) {
        this.entity = entity;
    }

    /** getPos */
    public class_243 method_60942() {
        return entity.method_19538();
    }

    /** getYaw */
    public float method_60944() {
        return entity.method_36454();
    }

    /** getPitch */
    public float method_60943() {
        return entity.method_36455();
    }

    /** getHeadYaw */
    public float method_60945() {
        return entity.method_5791();
    }
}
