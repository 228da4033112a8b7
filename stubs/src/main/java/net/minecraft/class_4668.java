// Stand-in for Minecraft's RenderPhase (class_4668), for running the mod outside the game:
// named phases whose GL set-up actions are kept but never needed.
package net.minecraft;

public abstract class class_4668 {
    /** RenderPhase.ENABLE_CULLING */
    protected static final class_4671 field_21344 = new class_4671(true);
    /** RenderPhase.DISABLE_CULLING */
    protected static final class_4671 field_21345 = new class_4671(false);
    /** RenderPhase.ALWAYS_DEPTH_TEST */
    protected static final class_4672 field_21346 = new class_4672("always", 519);
    /** RenderPhase.ALL_MASK */
    protected static final class_4686 field_21349 = new class_4686(true, true);
    /** RenderPhase.COLOR_MASK */
    protected static final class_4686 field_21350 = new class_4686(true, false);
    /** RenderPhase.NO_TRANSPARENCY */
    protected static final class_4685 field_21364 = new class_4685("no_transparency", () -> { }, () -> { });
    /** RenderPhase.LIGHTNING_TRANSPARENCY */
    protected static final class_4685 field_21367 = new class_4685("lightning_transparency", () -> { }, () -> { });
    /** RenderPhase.TRANSLUCENT_TRANSPARENCY */
    protected static final class_4685 field_21370 = new class_4685("translucent_transparency", () -> { }, () -> { });
    /** RenderPhase.ENABLE_OVERLAY_COLOR */
    protected static final class_4679 field_21385 = new class_4679(true);
    /** RenderPhase.EYES_PROGRAM */
    protected static final class_5942 field_29414 = new class_5942("eyes");
    /** RenderPhase.LIGHTNING_PROGRAM */
    protected static final class_5942 field_29429 = new class_5942("lightning");
    /** RenderPhase.COLOR_PROGRAM */
    protected static final class_5942 field_29442 = new class_5942("position_color");
    /** RenderPhase.ENTITY_TRANSLUCENT_EMISSIVE_PROGRAM */
    protected static final class_5942 field_38344 = new class_5942("entity_translucent_emissive");

    private final String name;

    /**
     * The begin and end actions are dropped, so no phase changes any state; the game's RenderPhase
     * keeps them and runs them when drawing starts and ends.
     */
    public class_4668(String name, Runnable beginAction, Runnable endAction) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Cull */
    public static class class_4671 extends class_4668 {
        public class_4671(boolean cull) {
            super("cull", null, null);
        }
    }

    /** DepthTest */
    public static class class_4672 extends class_4668 {
        public class_4672(String name, int depthFunction) {
            super("depth_test", null, null);
        }
    }

    /** Layering */
    public static class class_4675 extends class_4668 {
        public class_4675(String name, Runnable beginAction, Runnable endAction) {
            super(name, beginAction, endAction);
        }
    }

    /** Overlay */
    public static class class_4679 extends class_4668 {
        public class_4679(boolean overlay) {
            super("overlay", null, null);
        }
    }

    /** Texture */
    public static class class_4683 extends class_5939 {
        /**
         * The texture phase is named by its id here; in the game every texture phase is named
         * texture, and the blur and mipmap flags set its filtering.
         */
        public class_4683(class_2960 id, boolean blur, boolean mipmap) {
            super(id.toString());
        }
    }

    /** Transparency */
    public static class class_4685 extends class_4668 {
        public class_4685(String name, Runnable beginAction, Runnable endAction) {
            super(name, beginAction, endAction);
        }
    }

    /** WriteMaskState */
    public static class class_4686 extends class_4668 {
        public class_4686(boolean color, boolean depth) {
            super("write_mask_state", null, null);
        }
    }

    /** TextureBase */
    public static class class_5939 extends class_4668 {
        protected class_5939(String name) {
            super(name, null, null);
        }
    }

    /** ShaderProgram (phase) */
    public static class class_5942 extends class_4668 {
        public class_5942(String name) {
            super(name, null, null);
        }
    }
}
