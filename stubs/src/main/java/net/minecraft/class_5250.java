// Stand-in for Minecraft's MutableText (class_5250), for running the mod outside the game.
// A literal (args == null) or translatable (key + args) node with a style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String content;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content, Object[] args) {
        this.content = content;
        this.args = args;
    }

    String content() {
        return content;
    }

    Object[] args() {
        return args;
    }

    /** The translation key, or null for a literal. */
    public String translationKey() {
        return args == null ? null : content;
    }

    /** The translation arguments (empty for a literal). */
    public Object[] translationArgs() {
        return args == null ? new Object[0] : args.clone();
    }

    @Override
    public String contentString() {
        return args == null ? content : class_2477.method_10517().format(content, args);
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append (literal) */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** styled */
    public class_5250 method_27694(UnaryOperator<class_2583> operator) {
        return method_10862(operator.apply(style));
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.withFormatting(formatting));
    }

    /** formatted */
    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) {
            method_27692(f);
        }
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
