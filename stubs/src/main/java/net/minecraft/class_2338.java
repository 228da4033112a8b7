// Stand-in for Minecraft's BlockPos (class_2338), for running the mod outside the game.
package net.minecraft;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class class_2338 extends class_2382 {
    /** ORIGIN */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    private static final int SIZE_BITS_XZ = 26;
    private static final int SIZE_BITS_Y = 12;
    private static final long BITS_XZ = (1L << SIZE_BITS_XZ) - 1L;
    private static final long BITS_Y = (1L << SIZE_BITS_Y) - 1L;

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338(class_2382 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /** ofFloored */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    /** ofFloored */
    public static class_2338 method_49638(class_2374 pos) {
        return method_49637(pos.method_10216(), pos.method_10214(), pos.method_10215());
    }

    /** asLong */
    public static long method_10064(int x, int y, int z) {
        return ((x & BITS_XZ) << (SIZE_BITS_XZ + SIZE_BITS_Y)) | ((z & BITS_XZ) << SIZE_BITS_Y) | (y & BITS_Y);
    }

    /** unpackLongX */
    public static int method_10061(long packed) {
        return (int) (packed << (64 - SIZE_BITS_XZ - SIZE_BITS_XZ - SIZE_BITS_Y) >> (64 - SIZE_BITS_XZ));
    }

    /** unpackLongY */
    public static int method_10071(long packed) {
        return (int) (packed << (64 - SIZE_BITS_Y) >> (64 - SIZE_BITS_Y));
    }

    /** unpackLongZ */
    public static int method_10083(long packed) {
        return (int) (packed << (64 - SIZE_BITS_XZ - SIZE_BITS_Y) >> (64 - SIZE_BITS_XZ));
    }

    /** fromLong */
    public static class_2338 method_10092(long packed) {
        return new class_2338(method_10061(packed), method_10071(packed), method_10083(packed));
    }

    /** asLong */
    public long method_10063() {
        return method_10064(method_10263(), method_10264(), method_10260());
    }

    /** add */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    /** subtract */
    public class_2338 method_10059(class_2382 v) {
        return method_10069(-v.method_10263(), -v.method_10264(), -v.method_10260());
    }

    /** up */
    public class_2338 method_10084() {
        return method_10086(1);
    }

    /** up */
    public class_2338 method_10086(int n) {
        return method_10079(class_2350.field_11036, n);
    }

    /** down */
    public class_2338 method_10074() {
        return method_10079(class_2350.field_11033, 1);
    }

    /** offset */
    public class_2338 method_10093(class_2350 direction) {
        return method_10079(direction, 1);
    }

    /** offset */
    public class_2338 method_10079(class_2350 direction, int n) {
        return n == 0 ? this : new class_2338(method_10263() + direction.method_10148() * n,
                method_10264() + direction.method_10164() * n, method_10260() + direction.method_10165() * n);
    }

    /** toImmutable */
    public class_2338 method_10062() {
        return this;
    }

    /** mutableCopy */
    public class_2339 method_25503() {
        return new class_2339(method_10263(), method_10264(), method_10260());
    }

    /** iterate: every position of the box between two corners; one mutable position is reused. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        int minX = Math.min(a.method_10263(), b.method_10263());
        int minY = Math.min(a.method_10264(), b.method_10264());
        int minZ = Math.min(a.method_10260(), b.method_10260());
        int sizeX = Math.abs(a.method_10263() - b.method_10263()) + 1;
        int sizeY = Math.abs(a.method_10264() - b.method_10264()) + 1;
        int sizeZ = Math.abs(a.method_10260() - b.method_10260()) + 1;
        // Counted in a long here; the game's iterate counts in an int.
        long total = (long) sizeX * sizeY * sizeZ;
        return () -> new Iterator<>() {
            private final class_2339 pos = new class_2339();
            private long index;

            @Override
            public boolean hasNext() {
                return index < total;
            }

            @Override
            public class_2338 next() {
                if (index >= total) {
                    throw new NoSuchElementException();
                }
                int x = (int) (index % sizeX);
                long rest = index / sizeX;
                int y = (int) (rest % sizeY);
                int z = (int) (rest / sizeY);
                index++;
                return pos.method_10103(minX + x, minY + y, minZ + z);
            }
        };
    }

    public static class class_2339 extends class_2338 {
        public class_2339() {
            this(0, 0, 0);
        }

        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        /** set */
        public class_2339 method_10103(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        /** set */
        public class_2339 method_10102(double x, double y, double z) {
            return method_10103(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
        }

        /** set */
        public class_2339 method_16363(long packed) {
            return method_10103(method_10061(packed), method_10071(packed), method_10083(packed));
        }

        /** setY */
        public class_2339 method_33098(int y) {
            setY(y);
            return this;
        }

        /** move */
        public class_2339 method_10100(int dx, int dy, int dz) {
            return method_10103(method_10263() + dx, method_10264() + dy, method_10260() + dz);
        }

        @Override
        public class_2338 method_10069(int dx, int dy, int dz) {
            return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
        }

        @Override
        public class_2338 method_10079(class_2350 direction, int n) {
            return new class_2338(method_10263() + direction.method_10148() * n,
                    method_10264() + direction.method_10164() * n, method_10260() + direction.method_10165() * n);
        }

        @Override
        public class_2338 method_10062() {
            return new class_2338(method_10263(), method_10264(), method_10260());
        }
    }
}
