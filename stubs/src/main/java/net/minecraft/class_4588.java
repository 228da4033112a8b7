// Stand-in for Minecraft's VertexConsumer (class_4588), for running the mod outside the game.
package net.minecraft;

public interface class_4588 {
    /** VertexConsumer.color */
    default class_4588 method_1336(int p0, int p1, int p2, int p3) {
        throw new UnsupportedOperationException("class_4588.method_1336");
    }

    /** VertexConsumer.vertex */
    default class_4588 method_22912(float p0, float p1, float p2) {
        throw new UnsupportedOperationException("class_4588.method_22912");
    }

    /** VertexConsumer.texture */
    default class_4588 method_22913(float p0, float p1) {
        throw new UnsupportedOperationException("class_4588.method_22913");
    }

    /** VertexConsumer.color */
    default class_4588 method_22915(float p0, float p1, float p2, float p3) {
        throw new UnsupportedOperationException("class_4588.method_22915");
    }

    /** VertexConsumer.vertex */
    default class_4588 method_22918(org.joml.Matrix4f p0, float p1, float p2, float p3) {
        throw new UnsupportedOperationException("class_4588.method_22918");
    }

    /** VertexConsumer.overlay */
    default class_4588 method_22922(int p0) {
        throw new UnsupportedOperationException("class_4588.method_22922");
    }

    /** VertexConsumer.light */
    default class_4588 method_60803(int p0) {
        throw new UnsupportedOperationException("class_4588.method_60803");
    }

    /** VertexConsumer.normal */
    default class_4588 method_60831(class_4587.class_4665 p0, float p1, float p2, float p3) {
        throw new UnsupportedOperationException("class_4588.method_60831");
    }
}
