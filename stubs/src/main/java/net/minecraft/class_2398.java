// Stand-in for Minecraft's ParticleTypes (class_2398), for running the mod outside the game.
package net.minecraft;

public final class class_2398 {
    /** ASH */
    public static final class_2400 field_22247 = register("ash");
    /** WHITE_ASH */
    public static final class_2400 field_23956 = register("white_ash");

    private class_2398() {
    }

    private static class_2400 register(String id) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656(id), new class_2400(false));
    }
}
