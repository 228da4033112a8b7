// Stand-in for Minecraft's ChunkGenerator (class_2794), for running the mod outside the game:
// flat layered terrain per dimension, then the biome's features (the mods' ores included).
package net.minecraft;

import java.util.List;

public class class_2794 {
    /** A layer of blocks, from {@code fromY} to {@code toY} inclusive. */
    public record Layer(int fromY, int toY, class_2680 state) {
    }

    private final List<Layer> layers;
    private final String dimension;
    private final long seed;

    public class_2794(String dimension, List<Layer> layers, long seed) {
        this.dimension = dimension;
        this.layers = layers;
        this.seed = seed;
    }

    /** The overworld: bedrock, deepslate, stone, dirt and grass up to y = 63. */
    public static class_2794 overworld(long seed) {
        return new class_2794("overworld", List.of(
                new Layer(-64, -64, class_2246.field_9987.method_9564()),
                new Layer(-63, -1, class_2246.field_28888.method_9564()),
                new Layer(0, 59, class_2246.field_10340.method_9564()),
                new Layer(60, 62, class_2246.field_10566.method_9564()),
                new Layer(63, 63, class_2246.field_10219.method_9564())), seed);
    }

    /** The End: an end-stone island layer from y = 0 to 55 everywhere. */
    public static class_2794 end(long seed) {
        return new class_2794("the_end", List.of(new Layer(0, 55, class_2246.field_10471.method_9564())), seed);
    }

    public String dimension() {
        return dimension;
    }

    /** The biome at a column: the End's central island within 1000 blocks of the origin, highlands beyond. */
    public class_5321<class_1959> biomeAt(int x, int z) {
        if (dimension.equals("the_end")) {
            return (long) x * x + (long) z * z <= 1000L * 1000L ? class_1972.field_9411 : class_1972.field_9442;
        }
        return class_1972.field_9451;
    }

    /** getHeight: the top of the terrain + 1 */
    public int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig) {
        int top = world.method_31607();
        for (Layer layer : layers) {
            top = Math.max(top, layer.toY() + 1);
        }
        return top;
    }

    /** Fills a new chunk with the layers, then places the features of its biome. */
    public void generate(class_3218 world, class_2818 chunk) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        int baseX = chunk.method_12004().field_9181 << 4;
        int baseZ = chunk.method_12004().field_9180 << 4;
        for (Layer layer : layers) {
            for (int y = layer.fromY(); y <= layer.toY(); y++) {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        chunk.setState(pos.method_10103(baseX + x, y, baseZ + z), layer.state());
                    }
                }
            }
        }
        class_1959 biome = world.method_30349().method_30530(class_7924.field_41236)
                .method_29107(biomeAt(baseX + 8, baseZ + 8));
        class_5819 random = class_5819.method_43049(seed ^ (chunk.method_12004().method_8324() * 341873128712L));
        biome.method_30970().method_30983().get(class_2893.class_2895.field_13176.ordinal()).method_40239().forEach(
                feature -> feature.comp_349().method_39644(world.generationView(chunk), this, random,
                        new class_2338(baseX, 0, baseZ)));
    }
}
