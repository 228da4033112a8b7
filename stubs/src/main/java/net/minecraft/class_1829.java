// Stand-in for Minecraft's SwordItem (class_1829), for running the mod outside the game.
package net.minecraft;

public class class_1829 extends class_1831 {
    public class_1829(class_1832 material, class_1793 settings) {
        // The game's sword also mines cobwebs at speed 15, but only the sword-efficient rule is
        // set here.
        super(material, settings.method_57349(class_9334.field_50077, new class_9424(null, class_3481.SWORD_EFFICIENT, 1.5F, 2)));
    }

    /** createAttributeModifiers */
    public static class_9285 method_57394(class_1832 material, int baseAttackDamage, float attackSpeed) {
        return class_1766.method_57346(material, baseAttackDamage, attackSpeed);
    }

    @Override
    public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 miner) {
        return !miner.method_7337();
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return true;
    }

    @Override
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        stack.method_7970(1, attacker, class_1304.field_6173);
    }
}
