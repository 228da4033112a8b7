// Stand-in for Minecraft's Animation (class_7184), for running the mod outside the game.
package net.minecraft;

public final class class_7184 {
    public static class class_7185 {
        /** Animation$Builder.looping */
        public class_7184.class_7185 method_41817() {
            throw new UnsupportedOperationException("class_7184$class_7185.method_41817");
        }

        /** Animation$Builder.create */
        public static class_7184.class_7185 method_41818(float p0) {
            throw new UnsupportedOperationException("class_7184$class_7185.method_41818");
        }

        /** Animation$Builder.addBoneAnimation */
        public class_7184.class_7185 method_41820(String p0, class_7179 p1) {
            throw new UnsupportedOperationException("class_7184$class_7185.method_41820");
        }

        /** Animation$Builder.build */
        public class_7184 method_41821() {
            throw new UnsupportedOperationException("class_7184$class_7185.method_41821");
        }
    }
}
