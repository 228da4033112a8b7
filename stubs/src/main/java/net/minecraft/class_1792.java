// Stand-in for Minecraft's Item (class_1792), for running the mod outside the game.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.item.v1.FabricItem;

public class class_1792 implements class_1935, FabricItem {
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();

    private final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        this.components = Map.copyOf(settings.components);
    }

    static class_1792 blockItem(class_2248 block) {
        class_1792 item = BLOCK_ITEMS.get(block);
        return item != null ? item : class_1802.field_8162;
    }

    /** The item's default components (stand-in accessor). */
    public Map<class_9331<?>, Object> defaultComponents() {
        return components;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** getRegistryEntry */
    public class_6880.class_6883<class_1792> method_40131() {
        // The item is looked up in the registry, which throws when it is not registered; Minecraft
        // returns the entry the item creates for itself at construction.
        return class_7923.field_41178.method_55841(class_7923.field_41178.method_10221(this)).orElseThrow();
    }

    /** getDefaultStack */
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    /** use */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Food is ignored here: Minecraft starts eating when the stack has a food component and
        // the user can eat. getMaxUseTime, getUseAction and finishUsing below also skip the food
        // cases that Minecraft handles.
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** useOnBlock */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** useOnEntity */
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** getMaxUseTime */
    public int method_7881(class_1799 stack, class_1309 user) {
        return 0;
    }

    /** getUseAction */
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    /** usageTick */
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
    }

    /** onStoppedUsing */
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
    }

    /** finishUsing */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return stack;
    }

    /** postHit */
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        return false;
    }

    /** postDamageEntity */
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {
    }

    /** postMine: a tool loses its per-block damage on a block that is not instantly broken */
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
        class_9424 tool = stack.method_57824(class_9334.field_50077);
        if (tool == null) {
            return false;
        }
        if (!world.field_9236 && state.method_26214(world, pos) != 0.0F && tool.damagePerBlock() > 0) {
            stack.method_7970(tool.damagePerBlock(), miner, class_1304.field_6173);
        }
        return true;
    }

    /** canMine */
    public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 miner) {
        return true;
    }

    /** getMiningSpeed */
    public float method_58404(class_1799 stack, class_2680 state) {
        class_9424 tool = stack.method_57824(class_9334.field_50077);
        return tool != null ? tool.method_58425(state) : 1.0F;
    }

    /** isCorrectForDrops */
    public boolean method_7856(class_1799 stack, class_2680 state) {
        class_9424 tool = stack.method_57824(class_9334.field_50077);
        return tool != null && tool.method_58427(state);
    }

    /** inventoryTick */
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    /** getEnchantability */
    public int method_7837() {
        return 0;
    }

    /** isEnchantable */
    public boolean method_7870(class_1799 stack) {
        return stack.method_7914() == 1 && stack.method_7963();
    }

    /** canRepair */
    public boolean method_7878(class_1799 stack, class_1799 ingredient) {
        return false;
    }

    /** getBonusAttackDamage */
    public float method_58403(class_1297 target, float baseAttackDamage, class_1282 damageSource) {
        return 0.0F;
    }

    /** isItemBarVisible */
    public boolean method_31567(class_1799 stack) {
        return stack.method_7986();
    }

    /** getItemBarStep */
    public int method_31569(class_1799 stack) {
        return Math.round(13.0F - stack.method_7919() * 13.0F / stack.method_7936());
    }

    /** getItemBarColor */
    public int method_31571(class_1799 stack) {
        float f = Math.max(0.0F, (stack.method_7936() - (float) stack.method_7919()) / stack.method_7936());
        return java.awt.Color.HSBtoRGB(f / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    /** hasGlint */
    public boolean method_7886(class_1799 stack) {
        Map<?, ?> enchantments = stack.method_57824(class_9334.field_49633);
        return enchantments != null && !enchantments.isEmpty();
    }

    /** getTranslationKey */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** getTranslationKey(stack) */
    public String method_7866(class_1799 stack) {
        return method_7876();
    }

    /** getName */
    public class_2561 method_7848() {
        return class_2561.method_43471(method_7876());
    }

    /** getName(stack) */
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(method_7866(stack));
    }

    /** appendTooltip */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }

    public static class class_1793 {
        final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

        public class_1793() {
            // Only stack size, rarity and attribute modifiers start set here. Minecraft's item
            // defaults also hold empty lore, empty enchantments and a repair cost of zero, so in
            // this stub those read as null on a fresh stack.
            components.put(class_9334.field_50071, 64);
            components.put(class_9334.field_50073, class_1814.field_8906);
            components.put(class_9334.field_49636, class_9285.field_49326);
        }

        /** component */
        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }

        /** maxCount */
        public class_1793 method_7889(int count) {
            return method_57349(class_9334.field_50071, count);
        }

        /** maxDamage */
        public class_1793 method_7895(int damage) {
            method_57349(class_9334.field_50072, damage);
            method_57349(class_9334.field_50071, 1);
            return method_57349(class_9334.field_49629, 0);
        }

        /** rarity */
        public class_1793 method_7894(class_1814 rarity) {
            return method_57349(class_9334.field_50073, rarity);
        }

        /** fireproof */
        public class_1793 method_24359() {
            return method_57349(class_9334.field_50076, class_3902.field_17274);
        }

        /** attributeModifiers */
        public class_1793 method_57348(class_9285 modifiers) {
            return method_57349(class_9334.field_49636, modifiers);
        }
    }

    public interface class_9635 {
        /** DEFAULT */
        class_9635 field_51353 = new class_9635() {
        };

        /** create(World): the world's registries, tick rate and maps (none read here) */
        static class_9635 method_59528(class_1937 world) {
            return world == null ? field_51353 : new class_9635() {
            };
        }
    }
}
