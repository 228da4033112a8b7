// Stand-in for Minecraft's EntityAttributes (class_5134), for running the mod outside the game.
package net.minecraft;

public final class class_5134 {
    /** GENERIC_ARMOR */
    public static final class_6880<class_1320> field_23724 = register("generic.armor", 0.0, 0.0, 30.0);
    /** GENERIC_ARMOR_TOUGHNESS */
    public static final class_6880<class_1320> field_23725 = register("generic.armor_toughness", 0.0, 0.0, 20.0);
    /** GENERIC_ATTACK_DAMAGE */
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    /** GENERIC_ATTACK_SPEED */
    public static final class_6880<class_1320> field_23723 = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    /** GENERIC_GRAVITY */
    public static final class_6880<class_1320> field_49078 = register("generic.gravity", 0.08, -1.0, 1.0);
    /** GENERIC_JUMP_STRENGTH */
    public static final class_6880<class_1320> field_23728 = register("generic.jump_strength", 0.42, 0.0, 32.0);
    /** GENERIC_KNOCKBACK_RESISTANCE */
    public static final class_6880<class_1320> field_23718 = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** GENERIC_MAX_HEALTH */
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", 20.0, 1.0, 1024.0);
    /** GENERIC_MOVEMENT_SPEED */
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.7, 0.0, 1024.0);

    private class_5134() {
    }

    private static class_6880<class_1320> register(String id, double fallback, double min, double max) {
        return class_2378.method_47985(class_7923.field_41190, class_2960.method_60656(id),
                new class_1320("attribute.name." + id, fallback, min, max));
    }
}
