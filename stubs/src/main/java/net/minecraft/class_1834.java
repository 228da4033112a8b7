// Stand-in for Minecraft's ToolMaterials (class_1834), for running the mod outside the game.
package net.minecraft;

/**
 * The durability, speed, damage and enchantability match Minecraft's tiers, but the repair
 * ingredient is the one fixed field_9017 for every tier, where Minecraft returns iron ingots,
 * diamonds or netherite ingots.
 */
public enum class_1834 implements class_1832 {
    /** IRON */
    field_8923(class_3481.field_49927, 250, 6.0F, 2.0F, 14),
    /** DIAMOND */
    field_8930(class_3481.field_49926, 1561, 8.0F, 3.0F, 10),
    /** NETHERITE */
    field_22033(class_3481.field_49925, 2031, 9.0F, 4.0F, 15);

    private final class_6862<class_2248> inverseTag;
    private final int durability;
    private final float speed;
    private final float attackDamage;
    private final int enchantability;

    class_1834(class_6862<class_2248> inverseTag, int durability, float speed, float attackDamage, int enchantability) {
        this.inverseTag = inverseTag;
        this.durability = durability;
        this.speed = speed;
        this.attackDamage = attackDamage;
        this.enchantability = enchantability;
    }

    @Override
    public int method_8025() {
        return durability;
    }

    @Override
    public float method_8027() {
        return speed;
    }

    @Override
    public float method_8028() {
        return attackDamage;
    }

    @Override
    public class_6862<class_2248> method_58419() {
        return inverseTag;
    }

    @Override
    public int method_8026() {
        return enchantability;
    }

    @Override
    public class_1856 method_8023() {
        return class_1856.field_9017;
    }
}
