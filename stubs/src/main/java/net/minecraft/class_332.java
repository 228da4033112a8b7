// Stand-in for Minecraft's DrawContext (class_332), for running the mod outside the game.
package net.minecraft;

public class class_332 {
    /** DrawContext.drawTexture */
    public void method_25290(class_2960 p0, int p1, int p2, float p3, float p4, int p5, int p6, int p7, int p8) {
        throw new UnsupportedOperationException("class_332.method_25290");
    }

    /** DrawContext.drawTexture */
    public void method_25293(class_2960 p0, int p1, int p2, int p3, int p4, float p5, float p6, int p7, int p8, int p9, int p10) {
        throw new UnsupportedOperationException("class_332.method_25293");
    }

    /** DrawContext.fill */
    public void method_25294(int p0, int p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("class_332.method_25294");
    }

    /** DrawContext.fillGradient */
    public void method_25296(int p0, int p1, int p2, int p3, int p4, int p5) {
        throw new UnsupportedOperationException("class_332.method_25296");
    }

    /** DrawContext.drawTextWithShadow */
    public int method_25303(class_327 p0, String p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("class_332.method_25303");
    }

    /** DrawContext.drawCenteredTextWithShadow */
    public void method_27534(class_327 p0, class_2561 p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("class_332.method_27534");
    }

    /** DrawContext.drawTextWithShadow */
    public int method_27535(class_327 p0, class_2561 p1, int p2, int p3, int p4) {
        throw new UnsupportedOperationException("class_332.method_27535");
    }

    /** DrawContext.getScaledWindowWidth */
    public int method_51421() {
        throw new UnsupportedOperationException("class_332.method_51421");
    }

    /** DrawContext.setShaderColor */
    public void method_51422(float p0, float p1, float p2, float p3) {
        throw new UnsupportedOperationException("class_332.method_51422");
    }

    /** DrawContext.drawItem */
    public void method_51427(class_1799 p0, int p1, int p2) {
        throw new UnsupportedOperationException("class_332.method_51427");
    }

    /** DrawContext.drawText */
    public int method_51433(class_327 p0, String p1, int p2, int p3, int p4, boolean p5) {
        throw new UnsupportedOperationException("class_332.method_51433");
    }

    /** DrawContext.getScaledWindowHeight */
    public int method_51443() {
        throw new UnsupportedOperationException("class_332.method_51443");
    }

    /** DrawContext.drawItemTooltip */
    public void method_51446(class_327 p0, class_1799 p1, int p2, int p3) {
        throw new UnsupportedOperationException("class_332.method_51446");
    }

    /** DrawContext.getMatrices */
    public class_4587 method_51448() {
        throw new UnsupportedOperationException("class_332.method_51448");
    }
}
