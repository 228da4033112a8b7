// Stand-in helper: the identifiers of the base attack modifiers of items (Item.BASE_ATTACK_DAMAGE_MODIFIER_ID…).
package net.minecraft;

final class BaseAttackModifierIds {
    static final class_2960 BASE_ATTACK_DAMAGE = class_2960.method_60656("base_attack_damage");
    static final class_2960 BASE_ATTACK_SPEED = class_2960.method_60656("base_attack_speed");

    private BaseAttackModifierIds() {
    }
}
