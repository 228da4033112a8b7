// Stand-in for Minecraft's NativeImage (class_1011), for running the mod outside the game: pixels in memory
// (ABGR, as the game's), written as PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** getWidth */
    public int method_4307() {
        return width;
    }

    /** getHeight */
    public int method_4323() {
        return height;
    }

    /** getColor (ABGR) */
    public int method_4315(int x, int y) {
        return pixels[y * width + x];
    }

    /** setColor (ABGR) */
    public void method_4305(int x, int y, int color) {
        pixels[y * width + x] = color;
    }

    /** NativeImage.writeTo: a PNG file */
    public void method_4314(Path path) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < pixels.length; i++) {
            int abgr = pixels[i];
            image.setRGB(i % width, i / width, abgr & 0xFF00FF00 | (abgr & 0xFF) << 16 | abgr >> 16 & 0xFF);
        }
        ImageIO.write(image, "png", path.toFile());
    }

    @Override
    public void close() {
    }
}
