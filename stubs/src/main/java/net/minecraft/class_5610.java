// Stand-in for Minecraft's ModelPartData (class_5610), for running the mod outside the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5610 {
    private final List<float[]> cuboids;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(List<float[]> cuboids, class_5603 transform) {
        this.cuboids = cuboids;
        this.transform = transform;
    }

    /** ModelPartData.addChild */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(builder.cuboids, transform);
        // Re-adding a name here drops the old child's own children; Minecraft moves them onto the
        // new child.
        children.put(name, child);
        return child;
    }

    /** ModelPartData.createPart */
    public class_630 method_32112(int textureWidth, int textureHeight) {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.method_32112(textureWidth, textureHeight)));
        class_630 part = new class_630(List.copyOf(cuboids), parts);
        part.method_41924(transform);
        part.method_32085(transform);
        return part;
    }
}
