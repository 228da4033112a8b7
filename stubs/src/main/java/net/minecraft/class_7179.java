// Stand-in for Minecraft's Transformation (class_7179), for running the mod outside the game.
package net.minecraft;

public final class class_7179 {
    public interface class_7180 {

    }

    public static class class_7181 {
        /** Transformation$Interpolations.CUBIC */
        public static class_7179.class_7180 field_37885;
    }

    public interface class_7182 {

    }

    public static class class_7183 {
        /** Transformation$Targets.TRANSLATE */
        public static class_7179.class_7182 field_37886;

        /** Transformation$Targets.ROTATE */
        public static class_7179.class_7182 field_37887;

        /** Transformation$Targets.SCALE */
        public static class_7179.class_7182 field_37888;
    }
}
