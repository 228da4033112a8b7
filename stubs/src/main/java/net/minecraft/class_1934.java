// Stand-in for Minecraft's GameMode (class_1934), for running the mod outside the game.
package net.minecraft;

public enum class_1934 implements class_3542 {
    /** SURVIVAL */
    field_9215("survival"),
    /** CREATIVE */
    field_9220("creative"),
    /** ADVENTURE */
    field_9216("adventure"),
    /** SPECTATOR */
    field_9219("spectator");

    private final String name;

    class_1934(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
