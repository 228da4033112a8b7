// Stand-in for Minecraft's Vec3i (class_2382), for running the mod outside the game.
package net.minecraft;

public class class_2382 implements Comparable<class_2382> {
    private int x;
    private int y;
    private int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Unlike the game's Vec3i, whose setters return the vector itself so they can be chained,
     * these setters return nothing.
     */
    protected void setX(int x) {
        this.x = x;
    }

    protected void setY(int y) {
        this.y = y;
    }

    protected void setZ(int z) {
        this.z = z;
    }

    /** getX */
    public int method_10263() {
        return x;
    }

    /** getY */
    public int method_10264() {
        return y;
    }

    /** getZ */
    public int method_10260() {
        return z;
    }

    /** getSquaredDistance */
    public double method_10262(class_2382 o) {
        double dx = method_10263() - o.method_10263();
        double dy = method_10264() - o.method_10264();
        double dz = method_10260() - o.method_10260();
        return dx * dx + dy * dy + dz * dz;
    }

    /** toShortString */
    public String method_23854() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && v.method_10263() == method_10263() && v.method_10264() == method_10264()
                && v.method_10260() == method_10260();
    }

    @Override
    public int hashCode() {
        return (method_10264() + method_10260() * 31) * 31 + method_10263();
    }

    @Override
    public int compareTo(class_2382 o) {
        if (method_10264() != o.method_10264()) {
            return Integer.compare(method_10264(), o.method_10264());
        }
        if (method_10260() != o.method_10260()) {
            return Integer.compare(method_10260(), o.method_10260());
        }
        return Integer.compare(method_10263(), o.method_10263());
    }

    @Override
    public String toString() {
        return "[" + method_23854() + "]";
    }
}
