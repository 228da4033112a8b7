package fr.briritia.omegaarsenal.material;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Plain arsenal item whose tooltip shows a leading kind badge in the item's accent
 * color, followed by the item's {@code .desc} line. The {@code Kind} enum holds the
 * badge text ({@code tooltip.*} keys).
 */
public class ArsenalItem extends class_1792 {
    public enum Kind {
        /**
         * These values are translation keys for the badge text. The diamond glyph in front of the
         * badge is a literal and is not translated.
         */
        MATERIAL("tooltip.omega_arsenal.material"),
        COMPONENT("tooltip.omega_arsenal.component"),
        OBLIVION_COMPONENT("tooltip.omega_arsenal.component_oblivion"),
        HELIOS_COMPONENT("tooltip.omega_arsenal.component_helios"),
        COSMOS_COMPONENT("tooltip.omega_arsenal.component_cosmos"),
        NEMESIS_COMPONENT("tooltip.omega_arsenal.component_nemesis"),
        ARMOR_COMPONENT("tooltip.omega_arsenal.component_aegis");

        private final String key;

        Kind(String key) {
            this.key = key;
        }
    }

    private final Kind kind;
    /**
     * This RGB color is applied to both the glyph and the badge text.
     */
    private final int accent;

    public ArsenalItem(class_1792.class_1793 properties, Kind kind, int accent) {
        super(properties);
        this.kind = kind;
        this.accent = accent;
    }

    public Kind kind() { return this.kind; }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        // Accent-colored badge first so it reads as a tag, then the description beneath.
        tooltip.add(class_2561.method_43470("◆ ")
                .method_27694(style -> style.method_36139(this.accent))
                .method_10852(class_2561.method_43471(this.kind.key)
                        .method_27694(style -> style.method_36139(this.accent))));
        // Every ArsenalItem gets a .desc line. Unlike ArsenalBlockItem, there is no flag to turn
        // it off.
        tooltip.add(class_2561.method_43471(this.method_7876() + ".desc")
                .method_27695(class_124.field_1056, class_124.field_1080));
    }
}
