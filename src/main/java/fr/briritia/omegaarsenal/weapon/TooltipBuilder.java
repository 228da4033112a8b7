/*
 * Appends styled lines straight into the caller's tooltip list, and each method returns the
 * builder so rows chain in display order. Headers, stats and controls share the accent color for
 * their markers, while labels, separators and hints use fixed formatting.
 */
package fr.briritia.omegaarsenal.weapon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Fluent helper building the consistent tooltip layout. */
public final class TooltipBuilder {
    /**
     * The list belongs to the caller and nothing is buffered, so rows appear in call order.
     */
    private final List<class_2561> lines;
    private final int accent;

    public TooltipBuilder(List<class_2561> lines, int accent) {
        this.lines = lines;
        this.accent = accent;
    }

    public TooltipBuilder line(class_2561 text) {
        lines.add(text);
        return this;
    }

    /** Empty separator line (spacing). */
    public TooltipBuilder blank() {
        lines.add(class_2561.method_43473());
        return this;
    }

    public TooltipBuilder subtitle(class_2561 text) {
        lines.add(text.method_27661().method_27695(class_124.field_1080, class_124.field_1056));
        return this;
    }

    public TooltipBuilder header(class_2561 text) {
        lines.add(class_2561.method_43470("◆ ").method_27694(s -> s.method_36139(accent))
                .method_10852(text.method_27661().method_27695(class_124.field_1068, class_124.field_1067)));
        return this;
    }

    public TooltipBuilder stat(String key, Object value) {
        // Text values keep their own content; anything else goes through String.valueOf, so 350
        // becomes "350" and null becomes "null".
        class_5250 v = value instanceof class_2561 t ? t.method_27661() : class_2561.method_43470(String.valueOf(value));
        // Row layout is accent marker, translated key, separator, value: " ▸ key : value".
        lines.add(class_2561.method_43470(" ▸ ").method_27694(s -> s.method_36139(accent))
                .method_10852(class_2561.method_43471(key).method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(" : ").method_27692(class_124.field_1063))
                .method_10852(v.method_27692(class_124.field_1068)));
        return this;
    }

    public TooltipBuilder control(String actionKey, String effectKey) {
        // Action and effect are both translation keys, joined as "action » effect" with the effect
        // in the accent color.
        lines.add(class_2561.method_43471(actionKey).method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(" » ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43471(effectKey).method_27694(s -> s.method_36139(accent).method_10982(true))));
        return this;
    }

    public TooltipBuilder hint(String key) {
        lines.add(class_2561.method_43471(key).method_27695(class_124.field_1063, class_124.field_1056));
        return this;
    }
}
