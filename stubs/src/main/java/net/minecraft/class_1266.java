// Stand-in for Minecraft's LocalDifficulty (class_1266), for running the mod outside the game.
package net.minecraft;

public class class_1266 {
    private final class_1267 difficulty;

    public class_1266(class_1267 difficulty) {
        this.difficulty = difficulty;
    }

    /** getGlobalDifficulty */
    public class_1267 method_5454() {
        return difficulty;
    }
}
