// Stand-in for Minecraft's DamageSources (class_8109), for running the mod outside the game.
package net.minecraft;

/**
 * Every call builds a new source, whereas Minecraft builds fixed ones such as generic and fall
 * once and returns that same instance.
 */
public class class_8109 {
    private final class_2378<class_8110> registry;

    public class_8109(class_2378<class_8110> registry) {
        this.registry = registry;
    }

    private class_1282 create(String id, class_1297 source, class_1297 attacker) {
        return new class_1282(registry.method_40290(class_5321.method_29179(class_7924.field_42534,
                class_2960.method_60656(id))), source, attacker);
    }

    /** generic */
    public class_1282 method_48830() {
        return create("generic", null, null);
    }

    /** fall */
    public class_1282 fall() {
        return create("fall", null, null);
    }

    /** onFire */
    public class_1282 onFire() {
        return create("on_fire", null, null);
    }

    /** inFire */
    public class_1282 inFire() {
        return create("in_fire", null, null);
    }

    /** outOfWorld */
    public class_1282 outOfWorld() {
        return create("out_of_world", null, null);
    }

    /** magic */
    public class_1282 magic() {
        return create("magic", null, null);
    }

    /** explosion */
    public class_1282 explosion(class_1297 source, class_1297 attacker) {
        // Only the attacker is checked; Minecraft picks player_explosion only when source and
        // attacker are both non-null.
        return create(attacker != null ? "player_explosion" : "explosion", source, attacker);
    }

    /** playerAttack */
    public class_1282 playerAttack(class_1657 attacker) {
        return create("player_attack", attacker, attacker);
    }

    /** mobAttack */
    public class_1282 mobAttack(class_1309 attacker) {
        return create("mob_attack", attacker, attacker);
    }

    /** lightningBolt */
    public class_1282 lightningBolt() {
        return create("lightning_bolt", null, null);
    }
}
