// Stand-in for Minecraft's ItemStack (class_1799), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class class_1799 implements class_9322 {
    private static final Object REMOVED = new Object();
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((Void) null);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> changes = new HashMap<>();

    private class_1799(Void empty) {
        this.item = null;
        this.count = 0;
    }

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    /** isEmpty */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** isOf */
    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        this.count = count;
    }

    /** increment */
    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    /** decrement */
    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** split: takes up to {@code amount} items into a new stack */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 out = method_46651(taken);
        method_7934(taken);
        return out;
    }

    /** getMaxCount */
    public int method_7914() {
        return method_57825(class_9334.field_50071, 1);
    }

    /** isStackable */
    public boolean method_7946() {
        return method_7914() > 1 && !method_7986();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        if (method_7960()) {
            return null;
        }
        Object changed = changes.get(type);
        if (changed == REMOVED) {
            return null;
        }
        if (changed != null) {
            return (T) changed;
        }
        return (T) item.defaultComponents().get(type);
    }

    /** set: returns the previous value */
    public <T> T method_57379(class_9331<? super T> type, T value) {
        @SuppressWarnings("unchecked")
        T previous = (T) method_57824((class_9331<? extends T>) (class_9331<?>) type);
        changes.put(type, value == null ? REMOVED : value);
        return previous;
    }

    /** remove: returns the previous value */
    public <T> T method_57381(class_9331<? extends T> type) {
        T previous = method_57824(type);
        changes.put(type, REMOVED);
        return previous;
    }

    /** getComponentChanges as a plain map (stand-in accessor) */
    public Map<class_9331<?>, Object> componentChanges() {
        Map<class_9331<?>, Object> out = new LinkedHashMap<>();
        changes.forEach((k, v) -> out.put(k, v == REMOVED ? null : v));
        return out;
    }

    /** copy */
    public class_1799 method_7972() {
        return method_46651(method_7947());
    }

    /** copyWithCount */
    public class_1799 method_46651(int newCount) {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, newCount);
        copy.changes.putAll(changes);
        return copy;
    }

    /** areItemsAndComponentsEqual */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7909() != b.method_7909()) {
            return false;
        }
        return a.method_7960() && b.method_7960() || Objects.equals(a.comparableComponents(), b.comparableComponents());
    }

    /** areEqual: same item, count and components */
    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    private Map<class_9331<?>, Object> comparableComponents() {
        Map<class_9331<?>, Object> out = new HashMap<>(item.defaultComponents());
        changes.forEach((k, v) -> {
            if (v == REMOVED) {
                out.remove(k);
            } else {
                out.put(k, v);
            }
        });
        return out;
    }

    /** isDamageable */
    public boolean method_7963() {
        // The unbreakable component is ignored; in Minecraft an unbreakable stack is not
        // damageable, so it neither wears nor shows a damage bar.
        return method_57826(class_9334.field_50072) && method_57826(class_9334.field_49629);
    }

    /** isDamaged */
    public boolean method_7986() {
        return method_7963() && method_7919() > 0;
    }

    /** getDamage */
    public int method_7919() {
        return Math.max(0, Math.min(method_57825(class_9334.field_49629, 0), method_7936()));
    }

    /** setDamage */
    public void method_7974(int damage) {
        method_57379(class_9334.field_49629, Math.max(0, Math.min(damage, method_7936())));
    }

    /** getMaxDamage */
    public int method_7936() {
        return method_57825(class_9334.field_50072, 0);
    }

    /** damage: wears the stack; it breaks (and is removed) at its maximum damage. Creative players are exempt. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        // This runs on either side and applies the full amount; Minecraft damages only in a server
        // world and first reduces the amount by Unbreaking.
        if (!method_7963() || amount <= 0) {
            return;
        }
        if (entity instanceof class_1657 player && player.method_31549().field_7477) {
            return;
        }
        int damage = method_7919() + amount;
        method_7974(damage);
        if (damage >= method_7936()) {
            class_1792 broken = method_7909();
            method_7934(1);
            if (entity != null) {
                entity.onEquipmentBroken(broken, slot);
            }
        }
    }

    /** getUseAction */
    public class_1839 method_7976() {
        return method_7909().method_7853(this);
    }

    /** getMaxUseTime */
    public int method_7935(class_1309 user) {
        return method_7909().method_7881(this, user);
    }

    /** getMiningSpeedMultiplier */
    public float method_7924(class_2680 state) {
        return method_7909().method_58404(this, state);
    }

    /** isSuitableFor: the tool is correct for the drops of this block */
    public boolean method_7951(class_2680 state) {
        return method_7909().method_7856(this, state);
    }

    /** isEnchantable: enchantable item without enchantments */
    public boolean method_7923() {
        if (!method_7909().method_7870(this)) {
            return false;
        }
        Map<?, ?> enchantments = method_57824(class_9334.field_49633);
        return enchantments == null || enchantments.isEmpty();
    }

    /** hasEnchantments */
    public boolean method_7942() {
        Map<?, ?> enchantments = method_57824(class_9334.field_49633);
        return enchantments != null && !enchantments.isEmpty();
    }

    /** addEnchantment */
    public void method_7978(class_6880<class_1887> enchantment, int level) {
        Map<class_6880<class_1887>, Integer> map = new LinkedHashMap<>(
                method_57825(class_9334.field_49633, Map.<class_6880<class_1887>, Integer>of()));
        // Any level is stored as given; Minecraft skips levels of zero or below and caps levels at
        // 255 before keeping the higher one.
        map.put(enchantment, Math.max(level, map.getOrDefault(enchantment, 0)));
        method_57379(class_9334.field_49633, Map.copyOf(map));
    }

    /** hasGlint */
    public boolean method_7958() {
        Boolean override = method_57824(class_9334.field_49641);
        return override != null ? override : method_7909().method_7886(this);
    }

    /** getName */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    /** getTooltip: the name, then the item's own lines (the game's component lines are not rebuilt here) */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        method_7909().method_7851(this, context, lines, type);
        return lines;
    }

    /** getRarity */
    public class_1814 method_7932() {
        // The stored rarity is returned as is; Minecraft raises it one step for an enchanted stack
        // (common and uncommon to rare, rare to epic).
        return method_57825(class_9334.field_50073, class_1814.field_8906);
    }

    /** inventoryTick */
    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (!method_7960()) {
            method_7909().method_7888(this, world, entity, slot, selected);
        }
    }

    /** postMine */
    public void method_7952(class_1937 world, class_2680 state, class_2338 pos, class_1657 miner) {
        if (!method_7960()) {
            // The boolean result is dropped; Minecraft increments the player's item-used statistic
            // when postMine returns true.
            method_7909().method_7879(this, world, state, pos, miner);
        }
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
