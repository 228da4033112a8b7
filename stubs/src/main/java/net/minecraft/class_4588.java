// Stand-in for Minecraft's VertexConsumer (class_4588), for running the mod outside the game:
// only the vertex position counts (see class_4597); colour, texture, light and normal are accepted and dropped.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    /** VertexConsumer.vertex */
    class_4588 method_22912(float x, float y, float z);

    /** VertexConsumer.vertex */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f v = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(v.x, v.y, v.z);
    }

    /** VertexConsumer.color */
    default class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    /** VertexConsumer.color */
    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return this;
    }

    /** VertexConsumer.texture */
    default class_4588 method_22913(float u, float v) {
        return this;
    }

    /** VertexConsumer.overlay */
    default class_4588 method_22922(int uv) {
        return this;
    }

    /** VertexConsumer.light */
    default class_4588 method_60803(int uv) {
        return this;
    }

    /** VertexConsumer.normal */
    default class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z) {
        return this;
    }
}
