// Stand-in for Minecraft's DamageTypeTags (class_8103), for running the mod outside the game.
package net.minecraft;

public interface class_8103 {
    /** BYPASSES_INVULNERABILITY */
    class_6862<class_8110> field_42242 = class_6862.method_40092(class_7924.field_42534, class_2960.method_60656("bypasses_invulnerability"));
    /** IS_FIRE */
    class_6862<class_8110> field_42246 = class_6862.method_40092(class_7924.field_42534, class_2960.method_60656("is_fire"));
    /** IS_EXPLOSION */
    class_6862<class_8110> field_42249 = class_6862.method_40092(class_7924.field_42534, class_2960.method_60656("is_explosion"));
    /** IS_FALL */
    class_6862<class_8110> field_42250 = class_6862.method_40092(class_7924.field_42534, class_2960.method_60656("is_fall"));
}
