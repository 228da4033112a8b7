// Stand-in for Minecraft's ProjectileUtil (class_1675), for running the mod outside the game.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {
    }

    /** getEntityCollision */
    public static class_3966 method_18077(class_1937 world, class_1297 entity, class_243 from, class_243 to, class_238 box,
            Predicate<class_1297> predicate) {
        return method_37226(world, entity, from, to, box, predicate, 0.3F);
    }

    /** getEntityCollision: the entity whose box (grown by margin) the segment enters first */
    public static class_3966 method_37226(class_1937 world, class_1297 entity, class_243 from, class_243 to, class_238 box,
            Predicate<class_1297> predicate, float margin) {
        double best = Double.MAX_VALUE;
        class_1297 hit = null;
        for (class_1297 other : world.method_8333(entity, box, predicate)) {
            java.util.Optional<class_243> at = other.method_5829().method_1014(margin).method_992(from, to);
            if (at.isPresent()) {
                double d = from.method_1025(at.get());
                if (d < best) {
                    best = d;
                    hit = other;
                }
            }
        }
        return hit == null ? null : new class_3966(hit);
    }
}
