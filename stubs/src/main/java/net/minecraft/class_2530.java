// Stand-in for Minecraft's TntBlock (class_2530), for running the mod outside the game.
package net.minecraft;

public class class_2530 extends class_2248 {
    public class_2530(class_2251 settings) {
        super(settings);
    }

    /** primeTnt: replaces nothing itself; spawns a lit TNT entity at the block */
    public static void method_10738(class_1937 world, class_2338 pos) {
        if (!world.field_9236) {
            class_1541 tnt = new class_1541(world, pos.method_10263() + 0.5, pos.method_10264(),
                    pos.method_10260() + 0.5, null);
            world.method_8649(tnt);
            world.method_43128(null, tnt.method_23317(), tnt.method_23318(), tnt.method_23321(),
                    class_3414.method_47908(class_2960.method_60656("entity.tnt.primed")), class_3419.field_15245, 1.0F, 1.0F);
        }
    }
}
