// Stand-in for Minecraft's SmithingTemplateItem (class_8052), for running the mod outside the game.
package net.minecraft;

import java.util.List;

public class class_8052 extends class_1792 {
    private final class_2561 appliesToText;
    private final class_2561 ingredientsText;
    private final class_2561 titleText;
    private final class_2561 baseSlotDescriptionText;
    private final class_2561 additionsSlotDescriptionText;
    private final List<class_2960> emptyBaseSlotTextures;
    private final List<class_2960> emptyAdditionsSlotTextures;

    public class_8052(class_2561 appliesToText, class_2561 ingredientsText, class_2561 titleText,
            class_2561 baseSlotDescriptionText, class_2561 additionsSlotDescriptionText,
            List<class_2960> emptyBaseSlotTextures, List<class_2960> emptyAdditionsSlotTextures) {
        super(new class_1793());
        this.appliesToText = appliesToText;
        this.ingredientsText = ingredientsText;
        this.titleText = titleText;
        this.baseSlotDescriptionText = baseSlotDescriptionText;
        this.additionsSlotDescriptionText = additionsSlotDescriptionText;
        this.emptyBaseSlotTextures = emptyBaseSlotTextures;
        this.emptyAdditionsSlotTextures = emptyAdditionsSlotTextures;
    }

    @Override
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(titleText);
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43471("item.minecraft.smithing_template.applies_to").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470(" ").method_10852(appliesToText));
        tooltip.add(class_2561.method_43471("item.minecraft.smithing_template.ingredients").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470(" ").method_10852(ingredientsText));
    }

    /** getEmptyBaseSlotTextures */
    public List<class_2960> method_48418() {
        return emptyBaseSlotTextures;
    }

    /** getEmptyAdditionsSlotTextures */
    public List<class_2960> method_48419() {
        return emptyAdditionsSlotTextures;
    }

    /** getBaseSlotDescription */
    public class_2561 method_48417() {
        return baseSlotDescriptionText;
    }

    /** getAdditionsSlotDescription */
    public class_2561 method_48416() {
        return additionsSlotDescriptionText;
    }
}
