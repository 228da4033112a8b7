// Stand-in for Minecraft's Random (class_5819), for running the mod outside the game.
package net.minecraft;

public interface class_5819 {
    /** create */
    static class_5819 method_43047() {
        return new Impl(new java.util.Random());
    }

    /** create */
    static class_5819 method_43049(long seed) {
        // Both generators here are a plain java.util.Random, which can be used from several
        // threads at once, whereas Minecraft's checked random throws on concurrent access.
        return new Impl(new java.util.Random(seed));
    }

    /** nextInt */
    int method_43054();

    /** nextInt(bound) */
    int method_43048(int bound);

    /** nextLong */
    long method_43055();

    /** nextBoolean */
    boolean method_43056();

    /** nextFloat */
    float method_43057();

    /** nextDouble */
    double method_43058();

    /** nextGaussian */
    double method_43059();

    /** nextBetween (inclusive) */
    default int method_39332(int min, int max) {
        return min + method_43048(max - min + 1);
    }

    final class Impl implements class_5819 {
        private final java.util.Random random;

        Impl(java.util.Random random) {
            this.random = random;
        }

        @Override
        public int method_43054() {
            return random.nextInt();
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long method_43055() {
            return random.nextLong();
        }

        @Override
        public boolean method_43056() {
            return random.nextBoolean();
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }

        @Override
        public double method_43058() {
            return random.nextDouble();
        }

        @Override
        public double method_43059() {
            return random.nextGaussian();
        }
    }
}
