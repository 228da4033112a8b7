// Stand-in for Minecraft's Formatting (class_124), for running the mod outside the game.
package net.minecraft;

public enum class_124 implements class_3542 {
    BLACK("black", 0x000000),
    DARK_BLUE("dark_blue", 0x0000AA),
    DARK_GREEN("dark_green", 0x00AA00),
    DARK_AQUA("dark_aqua", 0x00AAAA),
    DARK_RED("dark_red", 0xAA0000),
    DARK_PURPLE("dark_purple", 0xAA00AA),
    GOLD("gold", 0xFFAA00),
    /** GRAY */
    field_1080("gray", 0xAAAAAA),
    /** DARK_GRAY */
    field_1063("dark_gray", 0x555555),
    /** BLUE */
    field_1078("blue", 0x5555FF),
    /** GREEN */
    field_1060("green", 0x55FF55),
    /** AQUA */
    field_1075("aqua", 0x55FFFF),
    /** RED */
    field_1061("red", 0xFF5555),
    LIGHT_PURPLE("light_purple", 0xFF55FF),
    YELLOW("yellow", 0xFFFF55),
    /** WHITE */
    field_1068("white", 0xFFFFFF),
    /** BOLD */
    field_1067("bold", null),
    /** ITALIC */
    field_1056("italic", null);

    private final String name;
    private final Integer color;

    class_124(String name, Integer color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public String method_15434() {
        return name;
    }

    /** getColorValue */
    public Integer colorValue() {
        return color;
    }
}
