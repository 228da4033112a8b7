// Stand-in helper: block raycasts through a block view (grid walk, blocks as full cubes).
package net.minecraft.standin;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class Raycast {
    private Raycast() {
    }

    public static class_3965 blocks(class_1922 view, class_3959 context) {
        class_243 from = context.method_17750();
        class_243 to = context.method_17747();
        class_243 d = to.method_1020(from);
        class_2338.class_2339 pos = new class_2338.class_2339(class_3532.method_15357(from.field_1352),
                class_3532.method_15357(from.field_1351), class_3532.method_15357(from.field_1350));
        int stepX = (int) Math.signum(d.field_1352);
        int stepY = (int) Math.signum(d.field_1351);
        int stepZ = (int) Math.signum(d.field_1350);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.field_1352);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.field_1351);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.field_1350);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1 - frac(from.field_1352) : frac(from.field_1352));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1 - frac(from.field_1351) : frac(from.field_1351));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1 - frac(from.field_1350) : frac(from.field_1350));
        double t = 0.0;
        class_2350 side = class_2350.method_10142(-d.field_1352, -d.field_1351, -d.field_1350);
        int guard = 0;
        while (t <= 1.0 && guard++ < 100_000) {
            if (view.method_31606(pos.method_10264()) && (pos.method_10264() < view.method_31607() && stepY < 0
                    || pos.method_10264() >= view.method_31600() && stepY > 0)) {
                break;
            }
            class_2680 state = view.method_8320(pos);
            if (hits(state, context)) {
                // The hit point is where the ray enters the grid cell and the face is the cell
                // face crossed, whereas the game's raycast gives the point and face on the block's
                // outline or collision shape.
                return new class_3965(from.method_1019(d.method_1021(t)), side, pos.method_10062(), false);
            }
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                pos.method_10100(stepX, 0, 0);
                t = tMaxX;
                tMaxX += tDeltaX;
                side = stepX > 0 ? class_2350.field_11039 : class_2350.field_11034;
            } else if (tMaxY < tMaxZ) {
                pos.method_10100(0, stepY, 0);
                t = tMaxY;
                tMaxY += tDeltaY;
                side = stepY > 0 ? class_2350.field_11033 : class_2350.field_11036;
            } else {
                pos.method_10100(0, 0, stepZ);
                t = tMaxZ;
                tMaxZ += tDeltaZ;
                side = stepZ > 0 ? class_2350.field_11043 : class_2350.field_11035;
            }
        }
        return class_3965.method_17778(to, class_2350.method_10142(d.field_1352, d.field_1351, d.field_1350),
                class_2338.method_49638(to));
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    private static boolean hits(class_2680 state, class_3959 context) {
        if (state.method_26215()) {
            return false;
        }
        boolean fluid = !state.method_26227().method_15769();
        // A state holding fluid is judged by the fluid rule alone here; the game tests its block
        // shape and its fluid shape both and keeps the nearer hit.
        if (fluid) {
            return context.fluidHandling() != class_3959.class_242.field_1348;
        }
        return context.shapeType() == class_3959.class_3960.field_17558 ? state.collides() : true;
    }
}
