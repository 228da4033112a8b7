// Stand-in for Minecraft's MiningToolItem (class_1766), for running the mod outside the game.
package net.minecraft;

public class class_1766 extends class_1831 {
    public class_1766(class_1832 material, class_6862<class_2248> effectiveBlocks, class_1793 settings) {
        super(material, settings.method_57349(class_9334.field_50077, material.method_58418(effectiveBlocks)));
    }

    /** createAttributeModifiers: attack damage (base + material) and attack speed in the main hand */
    public static class_9285 method_57346(class_1832 material, float baseAttackDamage, float attackSpeed) {
        return class_9285.method_57480()
                .method_57487(class_5134.field_23721, new class_1322(BaseAttackModifierIds.BASE_ATTACK_DAMAGE,
                        baseAttackDamage + material.method_8028(), class_1322.class_1323.field_6328), class_1304.field_6173)
                .method_57487(class_5134.field_23723, new class_1322(BaseAttackModifierIds.BASE_ATTACK_SPEED,
                        attackSpeed, class_1322.class_1323.field_6328), class_1304.field_6173)
                .method_57486();
    }

    /** postHit: a mining tool takes 2 damage per hit */
    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return true;
    }

    @Override
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
        stack.method_7970(2, attacker, class_1304.field_6173);
    }
}
