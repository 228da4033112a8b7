// Stand-in for Minecraft's Fluid (class_3611), for running the mod outside the game.
package net.minecraft;

public class class_3611 {
    static final class_3611 EMPTY = new class_3611("empty");
    static final class_3611 WATER = new class_3611("water");
    static final class_3611 LAVA = new class_3611("lava");

    private final String name;
    private final class_3610 defaultState;

    private class_3611(String name) {
        this.name = name;
        this.defaultState = new class_3610(this);
    }

    /** getDefaultState */
    public class_3610 method_15785() {
        return defaultState;
    }

    public String name() {
        return name;
    }
}
