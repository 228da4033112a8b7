// Stand-in for Minecraft's Text (class_2561), for running the mod outside the game.
package net.minecraft;

import java.util.List;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** The text of this node alone, without siblings (translation resolved). */
    String contentString();

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(contentString());
        for (class_2561 sibling : method_10855()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** copy */
    default class_5250 method_27661() {
        // Throws ClassCastException unless this is a class_5250; Minecraft's Text.copy works on
        // any Text.
        class_5250 copy = new class_5250(((class_5250) this).content(), ((class_5250) this).args());
        copy.method_10862(method_10866());
        for (class_2561 sibling : method_10855()) {
            copy.method_10852(sibling);
        }
        return copy;
    }

    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("", null);
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(key, new Object[0]);
    }

    /** translatable */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args);
    }
}
