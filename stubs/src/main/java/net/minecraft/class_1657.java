// Stand-in for Minecraft's PlayerEntity (class_1657), for running the mod outside the game.
package net.minecraft;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();
    private final class_1796 cooldowns = new class_1796();
    /** playerScreenHandler */
    public final class_1703 field_7498 = new class_1703(0) {
    };
    /** currentScreenHandler */
    public class_1703 field_7512 = field_7498;
    private int nextSyncId;
    private boolean sneaking;
    /** lastAttackedTicks */
    protected int field_6273;

    protected class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
    }

    @Override
    protected Double baseAttributeValue(class_6880<class_1320> attribute) {
        if (attribute == class_5134.field_23721) {
            return 1.0;
        }
        if (attribute == class_5134.field_23719) {
            return 0.1;
        }
        return null;
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getAbilities */
    public class_1656 method_31549() {
        return abilities;
    }

    /** getHungerManager */
    public class_1702 method_7344() {
        return hunger;
    }

    /** getItemCooldownManager */
    public class_1796 method_7357() {
        return cooldowns;
    }

    /** isCreative */
    public boolean method_7337() {
        return abilities.field_7477;
    }

    @Override
    public boolean method_5715() {
        return sneaking;
    }

    /** setSneaking */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** getBlockInteractionRange */
    public double method_55754() {
        // Fixed values in this stub, whereas Minecraft reads the block and entity interaction
        // range attributes, so modifiers to them have no effect here.
        return method_7337() ? 5.0 : 4.5;
    }

    /** getEntityInteractionRange */
    public double method_55755() {
        return method_7337() ? 5.0 : 3.0;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            case field_48824 -> class_1799.field_8037;
            default -> inventory.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        class_1799 value = stack == null ? class_1799.field_8037 : stack;
        switch (slot) {
            case field_6173 -> inventory.field_7547.set(inventory.field_7545, value);
            case field_6171 -> inventory.field_7544.set(0, value);
            case field_48824 -> {
            }
            default -> inventory.field_7548.set(slot.method_5927(), value);
        }
    }

    /** sendMessage: chat, or the action bar when overlay */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    /** sendAbilitiesUpdate */
    public void method_7355() {
    }

    /** incrementStat */
    public void method_7259(class_3445<?> stat) {
    }

    /** dropItem: thrown in front of the player */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        // retainOwnership is ignored here, whereas Minecraft records the player as the item's
        // thrower when it is true.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        class_243 look = method_5720().method_1021(0.3);
        item.method_18800(look.field_1352, look.field_1351 + 0.1, look.field_1350);
        method_37908().method_8649(item);
        return item;
    }

    /** openHandledScreen */
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) {
            return OptionalInt.empty();
        }
        if (field_7512 != field_7498) {
            method_7346();
        }
        nextSyncId = nextSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(nextSyncId, inventory, this);
        if (handler == null) {
            return OptionalInt.empty();
        }
        this.field_7512 = handler;
        return OptionalInt.of(nextSyncId);
    }

    /** closeHandledScreen */
    public void method_7346() {
        field_7512.method_7595(this);
        this.field_7512 = field_7498;
    }

    /** getAttackCooldownProgressPerTick */
    public float method_7279() {
        return (float) (20.0 / method_45325(class_5134.field_23723));
    }

    /** getAttackCooldownProgress */
    public float method_7261(float baseTime) {
        return class_3532.method_15363((field_6273 + baseTime) / method_7279(), 0.0F, 1.0F);
    }

    /** resetLastAttackedTicks */
    public void method_7350() {
        this.field_6273 = 0;
    }

    /** interact: the entity's own interaction first, then the held item's useOnEntity on a living entity */
    public class_1269 method_7287(class_1297 entity, class_1268 hand) {
        class_1269 result = entity.method_5688(this, hand);
        if (result.method_23665()) {
            return result;
        }
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && entity instanceof class_1309 living) {
            result = stack.method_7909().method_7847(stack, this, living, hand);
            if (result.method_23665()) {
                return result;
            }
        }
        return class_1269.field_5811;
    }

    /**
     * attack: a melee hit with the held item. The attribute's damage is scaled by the attack cooldown h
     * (× (0.2 + h² × 0.8), the enchantment bonus × h), the cooldown reset, and only then the item's bonus added.
     */
    public void method_7324(class_1297 target) {
        if (!target.method_5732()) {
            return;
        }
        float damage = (float) method_45325(class_5134.field_23721);
        class_1799 weapon = method_6047();
        class_1282 source = method_48923().playerAttack(this);
        float enchantment = (method_37908() instanceof class_3218 world
                ? class_1890.method_60120(world, weapon, target, source, damage) : damage) - damage;
        float cooldown = method_7261(0.5F);
        damage *= 0.2F + cooldown * cooldown * 0.8F;
        enchantment *= cooldown;
        method_7350();
        if (damage <= 0.0F && enchantment <= 0.0F) {
            return;
        }
        damage += weapon.method_7909().method_58403(target, damage, source);
        // No critical hits, sweeping attack or sprint effects are computed in this stub, unlike
        // Minecraft's attack.
        boolean hit = target.method_5643(source, damage + enchantment);
        if (hit) {
            if (target instanceof class_1309 living) {
                // This push is applied on every hit here, whereas Minecraft adds it only when
                // sprinting or knockback enchantments give some strength, and scales it by that
                // strength.
                living.method_6005(0.5, Math.sin(method_36454() * 0.017453292F), -Math.cos(method_36454() * 0.017453292F));
                if (weapon.method_7909().method_7873(weapon, living, this)) {
                    weapon.method_7909().method_59978(weapon, living, this);
                }
            }
        }
    }

    @Override
    public void method_5773() {
        field_6273++;
        cooldowns.method_7903();
        super.method_5773();
        if (!method_37908().field_9236) {
            inventory.method_7381();
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (abilities.field_7480 && !source.method_48789(class_8103.field_42242)) {
            return false;
        }
        // Damage is passed on unscaled in this stub, whereas Minecraft first adjusts
        // difficulty-scaled damage: none on peaceful, halved plus one on easy, ×1.5 on hard.
        return super.method_5643(source, amount);
    }
}
