// Stand-in for Minecraft's LightningEntity (class_1538), for running the mod outside the game.
package net.minecraft;

public class class_1538 extends class_1297 {
    private boolean cosmetic;
    private int ambientTick = 2;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
        this.field_5985 = true;
    }

    /** setCosmetic: a cosmetic bolt hurts nothing and lights no fire */
    public void method_29498(boolean cosmetic) {
        this.cosmetic = cosmetic;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_1937 world = method_37908();
        if (ambientTick == 2 && !world.field_9236) {
            world.method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_14865, class_3419.field_15252, 10000.0F, 0.8F);
            if (!cosmetic) {
                class_2338 pos = method_24515();
                if (world.method_8320(pos).method_26215()) {
                    world.method_8501(pos, class_4770.method_24416(world, pos));
                }
                // Damage and burning are applied directly here, whereas Minecraft calls
                // onStruckByLightning on each entity, which some mob types override.
                for (class_1297 e : world.method_8333(this, method_5829().method_1009(3.0, 3.0, 3.0), class_1297::method_5805)) {
                    e.method_5643(method_48923().lightningBolt(), 5.0F);
                    e.method_20803(e.method_20802() + 20 <= 0 ? 160 : e.method_20802() + 20);
                }
            }
        }
        if (--ambientTick < 0) {
            method_31472();
        }
    }
}
