// Stand-in for Minecraft's SoundEvents (class_3417), for running the mod outside the game.
package net.minecraft;

public final class class_3417 {
    /** ENTITY_GENERIC_EXPLODE */
    public static final class_6880.class_6883<class_3414> field_15152 = class_2378.method_47985(class_7923.field_41172,
            class_2960.method_60656("entity.generic.explode"), class_3414.method_47908(class_2960.method_60656("entity.generic.explode")));
    /** ENTITY_LIGHTNING_BOLT_THUNDER */
    public static final class_3414 field_14865 = register("entity.lightning_bolt.thunder");
    /** BLOCK_FIRE_EXTINGUISH */
    public static final class_3414 field_15102 = register("block.fire.extinguish");
    /** ENTITY_WARDEN_SONIC_BOOM */
    public static final class_3414 field_38830 = register("entity.warden.sonic_boom");
    /** BLOCK_AMETHYST_BLOCK_RESONATE */
    public static final class_3414 field_43154 = register("block.amethyst_block.resonate");

    private class_3417() {
    }

    private static class_3414 register(String id) {
        return class_2378.method_10230(class_7923.field_41172, class_2960.method_60656(id),
                class_3414.method_47908(class_2960.method_60656(id)));
    }
}
