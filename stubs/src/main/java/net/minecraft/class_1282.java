// Stand-in for Minecraft's DamageSource (class_1282), for running the mod outside the game.
package net.minecraft;

public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source;
    private final class_1297 attacker;
    private final class_243 position;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
        this.position = position;
    }

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) {
        this(type, source, attacker, null);
    }

    public class_1282(class_6880<class_8110> type, class_243 position) {
        this(type, null, null, position);
    }

    public class_1282(class_6880<class_8110> type, class_1297 attacker) {
        this(type, attacker, attacker);
    }

    public class_1282(class_6880<class_8110> type) {
        this(type, null, null, null);
    }

    /** getTypeRegistryEntry */
    public class_6880<class_8110> method_48792() {
        return type;
    }

    /** getType */
    public class_8110 getTypeValue() {
        return type.comp_349();
    }

    /** isIn */
    public boolean method_48789(class_6862<class_8110> tag) {
        return type.method_40220(tag);
    }

    /** isOf */
    public boolean method_49708(class_5321<class_8110> key) {
        return type.method_40225(key);
    }

    /** getName: the message id of the damage type */
    public String method_5525() {
        return type.comp_349().comp_1242();
    }

    /** getSource: the entity that dealt the damage directly */
    public class_1297 method_5526() {
        return source;
    }

    /** getAttacker */
    public class_1297 method_5529() {
        return attacker;
    }

    /** getPosition: the explicit position, else the direct source's */
    public class_243 method_5510() {
        if (position != null) {
            return position;
        }
        return source != null ? source.method_19538() : null;
    }

    /** getStoredPosition */
    public class_243 method_48791() {
        return position;
    }

    @Override
    public String toString() {
        return "DamageSource (" + method_5525() + ")";
    }
}
