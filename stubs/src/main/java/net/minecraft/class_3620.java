// Stand-in for Minecraft's MapColor (class_3620), for running the mod outside the game.
package net.minecraft;

public class class_3620 {
    /** CLEAR */
    public static final class_3620 field_16008 = new class_3620(0, 0x000000);
    /** PALE_YELLOW */
    public static final class_3620 field_15986 = new class_3620(2, 0xF7E9A3);
    /** STONE_GRAY */
    public static final class_3620 field_16023 = new class_3620(11, 0x707070);
    /** GRAY */
    public static final class_3620 field_15978 = new class_3620(21, 0x4C4C4C);
    /** CYAN */
    public static final class_3620 field_16026 = new class_3620(23, 0x4C7F99);
    /** PURPLE */
    public static final class_3620 field_16014 = new class_3620(24, 0x7F3FB2);
    /** BLACK */
    public static final class_3620 field_16009 = new class_3620(29, 0x191919);
    /** DEEPSLATE_GRAY */
    public static final class_3620 field_33532 = new class_3620(59, 0x646464);

    /** id */
    public final int field_16021;
    /** color */
    public final int field_16011;

    private class_3620(int id, int color) {
        this.field_16021 = id;
        this.field_16011 = color;
    }
}
