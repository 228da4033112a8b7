// Stand-in for Minecraft's RenderPhase (class_4668), for running the mod outside the game.
package net.minecraft;

public abstract class class_4668 {
    /** RenderPhase.ENABLE_CULLING */
    public class_4668.class_4671 field_21344;

    /** RenderPhase.DISABLE_CULLING */
    public class_4668.class_4671 field_21345;

    /** RenderPhase.ALWAYS_DEPTH_TEST */
    public class_4668.class_4672 field_21346;

    /** RenderPhase.ALL_MASK */
    public class_4668.class_4686 field_21349;

    /** RenderPhase.COLOR_MASK */
    public class_4668.class_4686 field_21350;

    /** RenderPhase.NO_TRANSPARENCY */
    public class_4668.class_4685 field_21364;

    /** RenderPhase.LIGHTNING_TRANSPARENCY */
    public class_4668.class_4685 field_21367;

    /** RenderPhase.TRANSLUCENT_TRANSPARENCY */
    public class_4668.class_4685 field_21370;

    /** RenderPhase.ENABLE_OVERLAY_COLOR */
    public class_4668.class_4679 field_21385;

    /** RenderPhase.EYES_PROGRAM */
    public class_4668.class_5942 field_29414;

    /** RenderPhase.LIGHTNING_PROGRAM */
    public class_4668.class_5942 field_29429;

    /** RenderPhase.COLOR_PROGRAM */
    public class_4668.class_5942 field_29442;

    /** RenderPhase.ENTITY_TRANSLUCENT_EMISSIVE_PROGRAM */
    public class_4668.class_5942 field_38344;

    public static class class_4671 extends class_4668 {

    }

    public static class class_4672 extends class_4668 {

    }

    public static class class_4675 extends class_4668 {

    }

    public static class class_4679 extends class_4668 {

    }

    public static class class_4683 extends class_4668.class_5939 {

    }

    public static class class_4685 extends class_4668 {

    }

    public static class class_4686 extends class_4668 {

    }

    public static class class_5939 extends class_4668 {

    }

    public static class class_5942 extends class_4668 {

    }
}
