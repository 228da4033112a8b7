// Stand-in for Minecraft's ItemEntity (class_1542), for running the mod outside the game.
package net.minecraft;

public class class_1542 extends class_1297 implements class_8046 {
    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay;
    private int itemAge;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        method_18800(world.field_9229.method_43058() * 0.2 - 0.1, 0.2, world.field_9229.method_43058() * 0.2 - 0.1);
        this.stack = stack;
    }

    /** getStack */
    public class_1799 method_6983() {
        return stack;
    }

    /** setStack */
    public void method_6979(class_1799 stack) {
        this.stack = stack;
    }

    /** setPickupDelay */
    public void method_6982(int delay) {
        this.pickupDelay = delay;
    }

    /** setToDefaultPickupDelay */
    public void method_6988() {
        this.pickupDelay = 10;
    }

    /** setPickupDelayInfinite */
    public void method_6989() {
        this.pickupDelay = Short.MAX_VALUE;
    }

    @Override
    public class_1297 method_24921() {
        // Always null in this stub, unlike Minecraft's item entity, which returns the entity
        // stored as its owner.
        return null;
    }

    @Override
    public class_2561 method_5477() {
        return method_16914() ? super.method_5477() : stack.method_7964();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || stack.method_7909().defaultComponents().containsKey(class_9334.field_50076)
                && source.method_48789(class_8103.field_42246)) {
            return false;
        }
        // Any accepted hit removes the item here, whereas Minecraft's item entity has 5 health and
        // is removed only once hits bring it to zero.
        method_31472();
        return true;
    }

    @Override
    public boolean method_5753() {
        return stack.method_57826(class_9334.field_50076) || super.method_5753();
    }

    /** Falls and slides; a nearby player picks it up once the delay is over; despawns after 5 minutes. */
    @Override
    public void method_5773() {
        if (stack.method_7960()) {
            method_31472();
            return;
        }
        super.method_5773();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) {
            pickupDelay--;
        }
        class_243 v = method_18798();
        if (!method_5740()) {
            v = v.method_1031(0.0, -0.04, 0.0);
        }
        method_18799(v);
        move(v);
        class_243 after = method_18798();
        double friction = method_24828() ? 0.588 : 0.98;
        method_18800(after.field_1352 * friction, after.field_1351 * 0.98, after.field_1350 * friction);
        if (method_37908().field_9236) {
            return;
        }
        // Nearby item entities are never merged in this stub, unlike Minecraft, which merges
        // matching stacks during the tick.
        if (++itemAge >= 6000) {
            method_31472();
            return;
        }
        if (pickupDelay == 0) {
            for (class_1657 player : method_37908().method_18456()) {
                if (player.method_5805() && player.method_5829().method_1014(1.0).method_994(method_5829())
                        && player.method_31548().method_7394(stack)) {
                    if (stack.method_7960()) {
                        method_31472();
                        return;
                    }
                }
            }
        }
    }
}
