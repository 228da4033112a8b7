// Stand-in for Minecraft's RaycastContext (class_3959), for running the mod outside the game.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 context) {
        // The shape context is dropped and no entity is stored; the game keeps the context to
        // choose block shapes during the cast.
        this(start, end, shapeType, fluidHandling, (class_1297) null);
    }

    /** getStart */
    public class_243 method_17750() {
        return start;
    }

    /** getEnd */
    public class_243 method_17747() {
        return end;
    }

    public class_3960 shapeType() {
        return shapeType;
    }

    public class_242 fluidHandling() {
        return fluidHandling;
    }

    public class_1297 entity() {
        return entity;
    }

    public enum class_3960 {
        /** COLLIDER: blocks with a collision box */
        field_17558,
        /** OUTLINE: every non-air block */
        field_17559,
        /** VISUAL */
        field_23142
    }

    public enum class_242 {
        /** NONE */
        field_1348,
        /** SOURCE_ONLY */
        field_1345,
        /** ANY */
        field_1347
    }
}
