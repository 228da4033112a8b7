// Stand-in for Minecraft's ModelPartBuilder (class_5606), for running the mod outside the game: collects boxes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    final List<float[]> cuboids = new ArrayList<>();

    /** ModelPartBuilder.create */
    public static class_5606 method_32108() {
        return new class_5606();
    }

    /** ModelPartBuilder.uv (texture offsets are not needed without textures) */
    public class_5606 method_32101(int u, int v) {
        return this;
    }

    /** ModelPartBuilder.mirrored */
    public class_5606 method_32106(boolean mirror) {
        return this;
    }

    /** ModelPartBuilder.cuboid */
    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        return method_32098(x, y, z, sizeX, sizeY, sizeZ, new class_5605(0));
    }

    /** ModelPartBuilder.cuboid */
    public class_5606 method_32098(float x, float y, float z, float sizeX, float sizeY, float sizeZ, class_5605 dilation) {
        float d = dilation.radius;
        cuboids.add(new float[] {x - d, y - d, z - d, x + sizeX + d, y + sizeY + d, z + sizeZ + d});
        return this;
    }
}
