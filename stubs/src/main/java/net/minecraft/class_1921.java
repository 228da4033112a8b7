// Stand-in for Minecraft's RenderLayer (class_1921), for running the mod outside the game:
// a named layer; vertices emitted into it are counted under its name.
package net.minecraft;

/**
 * Layers only carry a name, and each call builds a new one, where Minecraft caches layers per
 * texture and sets up and clears GL state when drawing. The setup and clear actions are null here,
 * so they do nothing.
 */
public abstract class class_1921 extends class_4668 {
    public class_1921(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize,
            boolean hasCrumbling, boolean translucent, Runnable startAction, Runnable endAction) {
        super(name, startAction, endAction);
    }

    /**
     * All four layers share one vertex format, draw mode, buffer size of 1536 and crumbling and
     * translucency flags, unlike Minecraft, where, for example, eyes is translucent and cutout
     * mipped uses block vertices.
     */
    private static class_1921 layer(String name, class_2960 texture) {
        return method_24049(name, class_290.field_1580, class_293.class_5596.field_27382, 1536, true, false,
                class_4688.method_23598().method_34577(new class_4683(texture, false, false)).method_23617(true));
    }

    /** RenderLayer.getEyes */
    public static class_1921 method_23026(class_2960 texture) {
        return layer("eyes", texture);
    }

    /** RenderLayer.getEntityCutoutNoCull */
    public static class_1921 method_23578(class_2960 texture) {
        return layer("entity_cutout_no_cull", texture);
    }

    /** RenderLayer.getCutoutMipped */
    public static class_1921 method_23579() {
        return layer("cutout_mipped", class_2960.method_60656("textures/atlas/blocks.png"));
    }

    /** RenderLayer.getArmorCutoutNoCull */
    public static class_1921 method_25448(class_2960 texture) {
        return layer("armor_cutout_no_cull", texture);
    }

    /** RenderLayer.of */
    public static class_4687 method_24049(String name, class_293 vertexFormat, class_293.class_5596 drawMode,
            int expectedBufferSize, boolean hasCrumbling, boolean translucent, class_4688 phases) {
        return new class_4687(name, vertexFormat, drawMode, expectedBufferSize, hasCrumbling, translucent);
    }

    /** MultiPhase */
    public static final class class_4687 extends class_1921 {
        class_4687(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize,
                boolean hasCrumbling, boolean translucent) {
            super(name, vertexFormat, drawMode, expectedBufferSize, hasCrumbling, translucent, null, null);
        }
    }

    /** MultiPhaseParameters */
    public static final class class_4688 {
        /** RenderLayer$MultiPhaseParameters.builder */
        public static class_4689 method_23598() {
            return new class_4689();
        }

        /** Builder: the phases are accepted and not needed without GL. */
        public static final class class_4689 {
            /** cull */
            public class_4689 method_23603(class_4668.class_4671 cull) {
                return this;
            }

            /** depthTest */
            public class_4689 method_23604(class_4668.class_4672 depthTest) {
                return this;
            }

            /** layering */
            public class_4689 method_23607(class_4668.class_4675 layering) {
                return this;
            }

            /** overlay */
            public class_4689 method_23611(class_4668.class_4679 overlay) {
                return this;
            }

            /** transparency */
            public class_4689 method_23615(class_4668.class_4685 transparency) {
                return this;
            }

            /** writeMaskState */
            public class_4689 method_23616(class_4668.class_4686 writeMask) {
                return this;
            }

            /** texture */
            public class_4689 method_34577(class_4668.class_5939 texture) {
                return this;
            }

            /** program */
            public class_4689 method_34578(class_4668.class_5942 program) {
                return this;
            }

            /** build */
            public class_4688 method_23617(boolean affectsOutline) {
                // Every phase set on the builder is dropped, and the result is empty, whereas
                // Minecraft collects the phases into the parameters.
                return new class_4688();
            }
        }
    }
}
