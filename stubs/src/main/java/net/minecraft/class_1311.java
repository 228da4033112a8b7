// Stand-in for Minecraft's SpawnGroup (class_1311), for running the mod outside the game.
package net.minecraft;

/**
 * Only three of the game's spawn groups are here.
 */
public enum class_1311 implements class_3542 {
    /** MONSTER */
    field_6302("monster"),
    /** CREATURE */
    field_6294("creature"),
    /** MISC */
    field_17715("misc");

    private final String name;

    class_1311(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
