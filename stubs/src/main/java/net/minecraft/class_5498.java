// Stand-in for Minecraft's Perspective (class_5498), for running the mod outside the game.
package net.minecraft;

public enum class_5498 {
    field_26664 /* constant FIRST_PERSON (sure) */,
    field_26665 /* constant THIRD_PERSON_BACK (sure) */;

    /** Perspective.isFirstPerson */
    public boolean method_31034() {
        throw new UnsupportedOperationException("class_5498.method_31034");
    }
}
