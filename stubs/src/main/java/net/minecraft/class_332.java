// Stand-in for Minecraft's DrawContext (class_332), for running the mod outside the game: HUD drawing is
// not rasterised; the text drawn is kept and the fills, textures and items are counted (standin.Drawn).
package net.minecraft;

import net.minecraft.standin.Drawn;

public class class_332 {
    private final int width;
    private final int height;
    /**
     * Nothing drawn here reads this stack, so pushes and transforms have no effect on what is
     * recorded, unlike the game.
     */
    private final class_4587 matrices = new class_4587();

    public class_332(int scaledWidth, int scaledHeight) {
        this.width = scaledWidth;
        this.height = scaledHeight;
    }

    /** DrawContext.getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** DrawContext.getScaledWindowWidth */
    public int method_51421() {
        return width;
    }

    /** DrawContext.getScaledWindowHeight */
    public int method_51443() {
        return height;
    }

    /** DrawContext.setShaderColor */
    public void method_51422(float red, float green, float blue, float alpha) {
    }

    /** DrawContext.fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Position and colour are ignored and only a count is kept, where the game fills the
        // rectangle.
        Drawn.count("hud fill");
    }

    /** DrawContext.fillGradient */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        Drawn.count("hud fill");
    }

    /** DrawContext.drawTexture */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth,
            int textureHeight) {
        Drawn.count("hud texture " + texture);
    }

    /** DrawContext.drawTexture */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth,
            int regionHeight, int textureWidth, int textureHeight) {
        Drawn.count("hud texture " + texture);
    }

    /** DrawContext.drawText */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        Drawn.text(text);
        return x + renderer.method_1727(text);
    }

    /** DrawContext.drawTextWithShadow */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        return method_51433(renderer, text, x, y, color, true);
    }

    /** DrawContext.drawTextWithShadow */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51433(renderer, text.getString(), x, y, color, true);
    }

    /** DrawContext.drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        method_51433(renderer, s, centerX - renderer.method_1727(s) / 2, y, color, true);
    }

    /** DrawContext.drawItem */
    public void method_51427(class_1799 stack, int x, int y) {
        Drawn.count("hud item " + class_7923.field_41178.method_10221(stack.method_7909()));
    }

    /** DrawContext.drawItemTooltip: each line of the stack's tooltip (Screen.getTooltipFromItem) */
    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        // The lines are recorded instead of drawing the tooltip box the game draws at x, y; the
        // position is ignored.
        for (class_2561 line : class_437.method_25408(class_310.method_1551(), stack)) {
            Drawn.text(line.getString());
        }
    }
}
