// Stand-in for Minecraft's BlockSoundGroup (class_2498), for running the mod outside the game.
package net.minecraft;

/**
 * Keeps only a name and builds sound ids from it on each call, whereas Minecraft's groups hold
 * fixed sound events plus a volume and a pitch.
 */
public class class_2498 {
    /** STONE */
    public static final class_2498 field_11544 = new class_2498("stone");
    /** WOOD */
    public static final class_2498 field_11547 = new class_2498("wood");
    /** GRASS */
    public static final class_2498 field_11535 = new class_2498("grass");
    /** GLASS */
    public static final class_2498 field_11537 = new class_2498("glass");
    /** METAL */
    public static final class_2498 field_11533 = new class_2498("metal");
    /** NETHERITE */
    public static final class_2498 field_22150 = new class_2498("netherite_block");
    /** ANCIENT_DEBRIS */
    public static final class_2498 field_22151 = new class_2498("ancient_debris");
    /** AMETHYST_BLOCK */
    public static final class_2498 field_27197 = new class_2498("amethyst_block");
    /** DEEPSLATE */
    public static final class_2498 field_29033 = new class_2498("deepslate");

    private final String name;

    private class_2498(String name) {
        this.name = name;
    }

    /** getBreakSound */
    public class_3414 method_10595() {
        return class_3414.method_47908(class_2960.method_60656("block." + name + ".break"));
    }

    /** getPlaceSound */
    public class_3414 method_10598() {
        return class_3414.method_47908(class_2960.method_60656("block." + name + ".place"));
    }
}
