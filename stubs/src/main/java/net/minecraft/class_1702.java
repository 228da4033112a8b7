// Stand-in for Minecraft's HungerManager (class_1702), for running the mod outside the game.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;

    /** setFoodLevel */
    public void method_7580(int level) {
        this.foodLevel = level;
    }

    /** getFoodLevel */
    public int method_7586() {
        return foodLevel;
    }
}
