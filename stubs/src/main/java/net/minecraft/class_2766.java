// Stand-in for Minecraft's NoteBlockInstrument (class_2766), for running the mod outside the game.
package net.minecraft;

public enum class_2766 implements class_3542 {
    HARP("harp"),
    /** BASEDRUM */
    field_12653("basedrum"),
    /** CHIME */
    field_12647("chime"),
    /** IRON_XYLOPHONE */
    field_18284("iron_xylophone");

    private final String name;

    class_2766(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
