// Stand-in for Minecraft's VehicleInventory (class_7265), for running the mod outside the game.
package net.minecraft;

public interface class_7265 extends class_1263 {
    /** VehicleInventory.getBoundingBox */
    default class_238 method_5829() {
        throw new UnsupportedOperationException("class_7265.method_5829");
    }

    /** VehicleInventory.getPos */
    default class_243 method_19538() {
        throw new UnsupportedOperationException("class_7265.method_19538");
    }

    /** VehicleInventory.isRemoved */
    default boolean method_31481() {
        throw new UnsupportedOperationException("class_7265.method_31481");
    }

    /** VehicleInventory.getWorld */
    default class_1937 method_37908() {
        throw new UnsupportedOperationException("class_7265.method_37908");
    }
}
