// Stand-in for Minecraft's IntProvider (class_6017), for running the mod outside the game.
package net.minecraft;

import com.mojang.serialization.Codec;

public abstract class class_6017 {
    /** get */
    public abstract int method_35008(class_5819 random);

    /** getMin */
    public abstract int method_35009();

    /** getMax */
    public abstract int method_35011();

    /** createValidatingCodec: a constant (number) or {"min_inclusive", "max_inclusive"}, within the bounds. */
    public static Codec<class_6017> method_35004(int min, int max) {
        return Codec.STRING.xmap(s -> {
            String[] parts = s.split("\\.\\.");
            int lo = Integer.parseInt(parts[0].trim());
            int hi = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : lo;
            if (lo < min || hi > max || lo > hi) {
                throw new IllegalArgumentException("Value provider out of range [" + min + "-" + max + "]: " + s);
            }
            return lo == hi ? class_6016.method_34998(lo) : class_6019.method_35017(lo, hi);
        }, p -> p.method_35009() == p.method_35011() ? Integer.toString(p.method_35009())
                : p.method_35009() + ".." + p.method_35011());
    }
}
