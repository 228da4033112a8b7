/*
 * Builds a tool item on class_1821 that reports ToolKind.SHOVEL and the ToolSeries given at
 * construction. Each hook defers to ToolAbilities with this item as the first argument. The
 * superclass result is passed in as a base value for mining speed and the name, and as a callback
 * for use on a block, so the helpers decide what finally applies.
 */
package fr.briritia.omegaarsenal.tool.item;

import fr.briritia.omegaarsenal.tool.ArsenalTool;
import fr.briritia.omegaarsenal.tool.ToolAbilities;
import fr.briritia.omegaarsenal.tool.ToolKind;
import fr.briritia.omegaarsenal.tool.ToolSeries;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1821;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

public class ArsenalShovelItem extends class_1821 implements ArsenalTool {
    /**
     * Holds the series that was also passed to the superclass constructor, so series() can return
     * it as a ToolSeries.
     */
    private final ToolSeries series;

    public ArsenalShovelItem(ToolSeries series, class_1792.class_1793 settings) {
        super(series, settings);
        this.series = series;
    }

    @Override
    public ToolSeries series() {
        return series;
    }

    @Override
    public ToolKind kind() {
        return ToolKind.SHOVEL;
    }

    @Override
    public float method_58404(class_1799 stack, class_2680 state) {
        return ToolAbilities.miningSpeed(this, stack, state, super.method_58404(stack, state));
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // Wrapping the super call in a lambda lets ToolAbilities.useOnBlock run the default
        // class_1821 handling only if and when it chooses, and return its own result otherwise.
        return ToolAbilities.useOnBlock(this, context, ctx -> super.method_7884(ctx));
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        ToolAbilities.inventoryTick(this, stack, world);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return ToolAbilities.name(this, super.method_7864(stack));
    }

    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // ToolAbilities.appendTooltip adds lines to the given list from the item and stack alone;
        // the context and tooltip type are not passed on.
        ToolAbilities.appendTooltip(this, stack, tooltip);
    }

    public boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
        return ToolAbilities.allowUpdateAnimation(oldStack, newStack);
    }

    public boolean allowContinuingBlockBreaking(class_1657 player, class_1799 oldStack, class_1799 newStack) {
        return ToolAbilities.allowContinuingBreaking(oldStack, newStack);
    }
}
