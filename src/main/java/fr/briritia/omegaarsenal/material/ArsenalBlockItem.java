/*
 * Block item that, when describe is true, adds one styled tooltip line after the superclass lines.
 */
package fr.briritia.omegaarsenal.material;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

/**
 * Shared block item for the arsenal's materials and ores that can carry a localized
 * {@code .desc} tooltip line.
 */
public class ArsenalBlockItem extends class_1747 {
    /**
     * Fixed at construction; when false the tooltip is exactly the superclass's.
     */
    private final boolean describe;

    public ArsenalBlockItem(class_2248 block, class_1792.class_1793 properties, boolean describe) {
        super(block, properties);
        this.describe = describe;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, context, tooltip, flag);
        if (describe) {
            // Appends ".desc" to the string from method_7876, so an item with key k shows the
            // translation of k.desc, styled with two class_124 formats.
            tooltip.add(class_2561.method_43471(this.method_7876() + ".desc")
                    .method_27695(class_124.field_1056, class_124.field_1080));
        }
    }
}
