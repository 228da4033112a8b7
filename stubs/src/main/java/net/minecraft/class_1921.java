// Stand-in for Minecraft's RenderLayer (class_1921), for running the mod outside the game.
package net.minecraft;

public abstract class class_1921 extends class_4668 {
    /** RenderLayer.getEyes */
    public static class_1921 method_23026(class_2960 p0) {
        throw new UnsupportedOperationException("class_1921.method_23026");
    }

    /** RenderLayer.getEntityCutoutNoCull */
    public static class_1921 method_23578(class_2960 p0) {
        throw new UnsupportedOperationException("class_1921.method_23578");
    }

    /** RenderLayer.getCutoutMipped */
    public static class_1921 method_23579() {
        throw new UnsupportedOperationException("class_1921.method_23579");
    }

    /** RenderLayer.of */
    public static class_1921.class_4687 method_24049(String p0, class_293 p1, class_293.class_5596 p2, int p3, boolean p4, boolean p5, class_1921.class_4688 p6) {
        throw new UnsupportedOperationException("class_1921.method_24049");
    }

    /** RenderLayer.getArmorCutoutNoCull */
    public static class_1921 method_25448(class_2960 p0) {
        throw new UnsupportedOperationException("class_1921.method_25448");
    }

    public static class class_4687 extends class_1921 {

    }

    public static class class_4688 {
        /** RenderLayer$MultiPhaseParameters.builder */
        public static class_1921.class_4688.class_4689 method_23598() {
            throw new UnsupportedOperationException("class_1921$class_4688.method_23598");
        }

        public static class class_4689 {
            /** RenderLayer$MultiPhaseParameters$Builder.cull */
            public class_1921.class_4688.class_4689 method_23603(class_4668.class_4671 p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_23603");
            }

            /** RenderLayer$MultiPhaseParameters$Builder.depthTest */
            public class_1921.class_4688.class_4689 method_23604(class_4668.class_4672 p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_23604");
            }

            /** RenderLayer$MultiPhaseParameters$Builder.layering */
            public class_1921.class_4688.class_4689 method_23607(class_4668.class_4675 p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_23607");
            }

            /** RenderLayer$MultiPhaseParameters$Builder.overlay */
            public class_1921.class_4688.class_4689 method_23611(class_4668.class_4679 p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_23611");
            }

            /** RenderLayer$MultiPhaseParameters$Builder.transparency */
            public class_1921.class_4688.class_4689 method_23615(class_4668.class_4685 p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_23615");
            }

            /** RenderLayer$MultiPhaseParameters$Builder.writeMaskState */
            public class_1921.class_4688.class_4689 method_23616(class_4668.class_4686 p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_23616");
            }

            /** RenderLayer$MultiPhaseParameters$Builder.build */
            public class_1921.class_4688 method_23617(boolean p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_23617");
            }

            /** RenderLayer$MultiPhaseParameters$Builder.texture */
            public class_1921.class_4688.class_4689 method_34577(class_4668.class_5939 p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_34577");
            }

            /** RenderLayer$MultiPhaseParameters$Builder.program */
            public class_1921.class_4688.class_4689 method_34578(class_4668.class_5942 p0) {
                throw new UnsupportedOperationException("class_1921$class_4688$class_4689.method_34578");
            }
        }
    }
}
