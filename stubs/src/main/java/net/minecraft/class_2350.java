// Stand-in for Minecraft's Direction (class_2350), for running the mod outside the game.
package net.minecraft;

/**
 * Imitates the six block directions with their unit offsets, axes, axis signs and horizontal and
 * vertical groups.
 */
public enum class_2350 implements class_3542 {
    /** DOWN */
    field_11033("down", 0, -1, 0),
    /** UP */
    field_11036("up", 0, 1, 0),
    /** NORTH */
    field_11043("north", 0, 0, -1),
    /** SOUTH */
    field_11035("south", 0, 0, 1),
    /** WEST */
    field_11039("west", -1, 0, 0),
    /** EAST */
    field_11034("east", 1, 0, 0);

    private static final class_2350[] HORIZONTAL = {field_11043, field_11034, field_11035, field_11039};

    private final String name;
    private final class_2382 vector;

    class_2350(String name, int x, int y, int z) {
        this.name = name;
        this.vector = new class_2382(x, y, z);
    }

    @Override
    public String method_15434() {
        return name;
    }

    /** getOffsetX */
    public int method_10148() {
        return vector.method_10263();
    }

    /** getOffsetY */
    public int method_10164() {
        return vector.method_10264();
    }

    /** getOffsetZ */
    public int method_10165() {
        return vector.method_10260();
    }

    /** getVector */
    public class_2382 method_10163() {
        return vector;
    }

    /** getOpposite */
    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    /** getAxis */
    public class_2351 method_10166() {
        return method_10148() != 0 ? class_2351.field_11048 : method_10164() != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    /** getDirection */
    public class_2352 method_10171() {
        return method_10148() + method_10164() + method_10165() > 0 ? class_2352.POSITIVE : class_2352.NEGATIVE;
    }

    /** getFacing: the direction closest to a vector. */
    public static class_2350 method_10142(double x, double y, double z) {
        // A zero vector gives DOWN here, because DOWN's dot of 0 beats the starting minimum,
        // unlike Minecraft, which starts from Float.MIN_VALUE and so returns NORTH.
        class_2350 best = field_11043;
        double bestDot = -Double.MAX_VALUE;
        for (class_2350 d : values()) {
            double dot = x * d.method_10148() + y * d.method_10164() + z * d.method_10165();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** random */
    public static class_2350 method_10162(class_5819 random) {
        return values()[random.method_43048(values().length)];
    }

    /** getEntityFacingOrder: the six directions sorted by how closely the entity looks along them. */
    public static class_2350[] method_10159(class_1297 entity) {
        class_243 look = entity.method_5828(1.0F);
        class_2350[] order = values().clone();
        java.util.Arrays.sort(order, java.util.Comparator.comparingDouble(
                (class_2350 d) -> -(look.field_1352 * d.method_10148() + look.field_1351 * d.method_10164()
                        + look.field_1350 * d.method_10165())));
        return order;
    }

    public enum class_2351 implements class_3542, java.util.function.Predicate<class_2350> {
        /** X */
        field_11048("x"),
        /** Y */
        field_11052("y"),
        /** Z */
        field_11051("z");

        private final String name;

        class_2351(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }

        @Override
        public boolean test(class_2350 direction) {
            return direction != null && direction.method_10166() == this;
        }
    }

    public enum class_2352 {
        POSITIVE(1),
        NEGATIVE(-1);

        private final int offset;

        class_2352(int offset) {
            this.offset = offset;
        }

        /** offset */
        public int method_10181() {
            return offset;
        }
    }

    public enum class_2353 implements Iterable<class_2350>, java.util.function.Predicate<class_2350> {
        /** HORIZONTAL */
        field_11062,
        VERTICAL;

        private java.util.List<class_2350> list() {
            return this == field_11062 ? java.util.List.of(HORIZONTAL)
                    : java.util.List.of(class_2350.field_11036, class_2350.field_11033);
        }

        /** random */
        public class_2350 method_10183(class_5819 random) {
            java.util.List<class_2350> list = list();
            return list.get(random.method_43048(list.size()));
        }

        @Override
        public boolean test(class_2350 direction) {
            return list().contains(direction);
        }

        @Override
        public java.util.Iterator<class_2350> iterator() {
            return list().iterator();
        }
    }
}
