// Stand-in for Minecraft's EquipmentSlot (class_1304), for running the mod outside the game.
package net.minecraft;

public enum class_1304 implements class_3542 {
    /** MAINHAND */
    field_6173("mainhand", 0, true),
    /** OFFHAND */
    field_6171("offhand", 1, true),
    /** FEET */
    field_6166("feet", 0, false),
    /** LEGS */
    field_6172("legs", 1, false),
    /** CHEST */
    field_6174("chest", 2, false),
    /** HEAD */
    field_6169("head", 3, false),
    /** BODY */
    field_48824("body", 0, false);

    private final String name;
    private final int entityId;
    private final boolean hand;

    class_1304(String name, int entityId, boolean hand) {
        this.name = name;
        this.entityId = entityId;
        this.hand = hand;
    }

    @Override
    public String method_15434() {
        return name;
    }

    /** getEntitySlotId: the index within the hand or armor list */
    public int method_5927() {
        return entityId;
    }

    /** isArmorSlot */
    public boolean method_46643() {
        return !hand && this != field_48824;
    }

    public boolean isHand() {
        return hand;
    }
}
