// Stand-in for Minecraft's Difficulty (class_1267), for running the mod outside the game.
package net.minecraft;

public enum class_1267 implements class_3542 {
    /** PEACEFUL */
    field_5801("peaceful"),
    /** EASY */
    field_5805("easy"),
    /** NORMAL */
    field_5802("normal"),
    /** HARD */
    field_5807("hard");

    private final String name;

    class_1267(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
