// Stand-in for Minecraft's ArmorItem (class_1738), for running the mod outside the game.
package net.minecraft;

public class class_1738 extends class_1792 implements class_5151 {
    private final class_6880<class_1741> material;
    private final class_8051 type;

    public class_1738(class_6880<class_1741> material, class_8051 type, class_1793 settings) {
        super(settings.method_57349(class_9334.field_49636, modifiers(material.comp_349(), type)));
        this.material = material;
        this.type = type;
    }

    private static class_9285 modifiers(class_1741 material, class_8051 type) {
        class_2960 id = class_2960.method_60656("armor." + type.method_15434());
        class_1304 slot = type.method_48399();
        return class_9285.method_57480()
                .method_57487(class_5134.field_23724, new class_1322(id, material.method_48403(type),
                        class_1322.class_1323.field_6328), slot)
                .method_57487(class_5134.field_23725, new class_1322(id, material.comp_2301(),
                        class_1322.class_1323.field_6328), slot)
                .method_57487(class_5134.field_23718, new class_1322(id, material.comp_2302(),
                        class_1322.class_1323.field_6328), slot)
                .method_57486();
    }

    /** getType */
    public class_8051 method_48398() {
        return type;
    }

    /** getMaterial */
    public class_6880<class_1741> method_7686() {
        return material;
    }

    /** getProtection */
    public int method_7687() {
        return material.comp_349().method_48403(type);
    }

    /** getSlotType */
    @Override
    public class_1304 method_7685() {
        return type.method_48399();
    }

    /** getEquipSound */
    @Override
    public class_6880<class_3414> method_31570() {
        return material.comp_349().comp_2298();
    }

    @Override
    public int method_7837() {
        return material.comp_349().comp_2297();
    }

    @Override
    public boolean method_7878(class_1799 stack, class_1799 ingredient) {
        return material.comp_349().comp_2299().get().test(ingredient) || super.method_7878(stack, ingredient);
    }

    /** use: equips the piece when that slot is free */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        class_1304 slot = method_7685();
        // This stub fails when the slot is taken, while Minecraft swaps the worn piece into the
        // hand and plays the equip sound, unless that piece has Curse of Binding and the player is
        // not in creative.
        if (!user.method_6118(slot).method_7960()) {
            return class_1271.method_22431(stack);
        }
        // The hand is always emptied here; Minecraft leaves a creative player's hand stack in
        // place.
        user.method_5673(slot, stack.method_7972());
        stack.method_7939(0);
        return class_1271.method_29237(stack, world.field_9236);
    }

    public enum class_8051 implements class_3542 {
        /** HELMET */
        field_41934("helmet", class_1304.field_6169, 11),
        /** CHESTPLATE */
        field_41935("chestplate", class_1304.field_6174, 16),
        /** LEGGINGS */
        field_41936("leggings", class_1304.field_6172, 15),
        /** BOOTS */
        field_41937("boots", class_1304.field_6166, 13),
        /** BODY */
        field_48838("body", class_1304.field_48824, 16);

        private final String name;
        private final class_1304 slot;
        private final int baseDurability;

        class_8051(String name, class_1304 slot, int baseDurability) {
            this.name = name;
            this.slot = slot;
            this.baseDurability = baseDurability;
        }

        @Override
        public String method_15434() {
            return name;
        }

        /** getEquipmentSlot */
        public class_1304 method_48399() {
            return slot;
        }

        /** getMaxDamage */
        public int method_56690(int multiplier) {
            return baseDurability * multiplier;
        }

        /** getName */
        public String method_48400() {
            return name;
        }
    }
}
