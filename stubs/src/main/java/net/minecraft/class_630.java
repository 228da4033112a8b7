// Stand-in for Minecraft's ModelPart (class_630), for running the mod outside the game: a tree of parts with
// their transforms (kept and read back by the mod); rendering emits each cuboid's 24 vertices, only counted.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix4f;

public final class class_630 {
    /** ModelPart.pivotX */
    public float field_3657;
    /** ModelPart.pivotY */
    public float field_3656;
    /** ModelPart.pivotZ */
    public float field_3655;
    /** ModelPart.pitch */
    public float field_3654;
    /** ModelPart.yaw */
    public float field_3675;
    /** ModelPart.roll */
    public float field_3674;
    /** ModelPart.xScale */
    public float xScale = 1.0F;
    /** ModelPart.yScale */
    public float yScale = 1.0F;
    /** ModelPart.zScale */
    public float zScale = 1.0F;
    /** ModelPart.visible */
    public boolean field_3665 = true;
    /** ModelPart.hidden */
    public boolean field_38456;
    private final List<float[]> cuboids;
    private final Map<String, class_630> children;
    private class_5603 defaultTransform = class_5603.field_27701;

    /** The cuboids are {minX, minY, minZ, maxX, maxY, maxZ} boxes in pixels. */
    public class_630(List<float[]> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    /** ModelPart.setTransform */
    public void method_32085(class_5603 t) {
        field_3657 = t.pivotX();
        field_3656 = t.pivotY();
        field_3655 = t.pivotZ();
        field_3654 = t.pitch();
        field_3675 = t.yaw();
        field_3674 = t.roll();
        xScale = yScale = zScale = 1.0F;
    }

    /** ModelPart.setDefaultTransform */
    public void method_41924(class_5603 t) {
        this.defaultTransform = t;
    }

    /** ModelPart.resetTransform */
    public void method_41923() {
        method_32085(defaultTransform);
    }

    /** ModelPart.copyTransform */
    public void method_17138(class_630 other) {
        xScale = other.xScale;
        yScale = other.yScale;
        zScale = other.zScale;
        field_3654 = other.field_3654;
        field_3675 = other.field_3675;
        field_3674 = other.field_3674;
        field_3657 = other.field_3657;
        field_3656 = other.field_3656;
        field_3655 = other.field_3655;
    }

    /** ModelPart.hasChild */
    public boolean method_41919(String name) {
        return children.containsKey(name);
    }

    /** ModelPart.getChild */
    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** ModelPart.traverse: this part, then every descendant */
    public Stream<class_630> method_32088() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(class_630::method_32088));
    }

    /** ModelPart.rotate: pivot (in pixels), rotation, scale */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.method_22907(new org.joml.Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
        if (xScale != 1 || yScale != 1 || zScale != 1) {
            matrices.method_22905(xScale, yScale, zScale);
        }
    }

    /** ModelPart.render */
    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        method_22699(matrices, vertices, light, overlay, -1);
    }

    /** ModelPart.render */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        if (!field_3665 || (cuboids.isEmpty() && children.isEmpty())) {
            return;
        }
        matrices.method_22903();
        method_22703(matrices);
        if (!field_38456) {
            Matrix4f m = matrices.method_23760().method_23761();
            // Color and overlay are ignored and every vertex is opaque white, and the 24 vertices
            // cycle the box's eight corners three times, where the game emits four per face with
            // texture coordinates and normals; only the count is meaningful here.
            for (float[] c : cuboids) {
                for (int i = 0; i < 24; i++) {
                    int corner = i % 8;
                    vertices.method_22918(m, ((corner & 1) == 0 ? c[0] : c[3]) / 16.0F, ((corner & 2) == 0 ? c[1] : c[4]) / 16.0F,
                            ((corner & 4) == 0 ? c[2] : c[5]) / 16.0F).method_22915(1, 1, 1, 1).method_60803(light);
                }
            }
        }
        for (class_630 child : children.values()) {
            child.method_22699(matrices, vertices, light, overlay, color);
        }
        matrices.method_22909();
    }
}
