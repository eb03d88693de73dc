package unnamed;

/**
 * A point in an image.
 */
public class PointBase {
    private final float x;
    private final float y;

    public PointBase(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    /**
     * Orders three finder pattern centres in place as bottom-left, top-left, top-right. Top-left
     * is the one opposite the longest side; the sign of the cross product tells the other two
     * apart, so a mirrored code swaps them.
     */
    public static void orderPatterns(PointBase[] patterns) {
        double d01 = distance(patterns[0], patterns[1]);
        double d12 = distance(patterns[1], patterns[2]);
        double d02 = distance(patterns[0], patterns[2]);
        PointBase topLeft;
        PointBase a;
        PointBase c;
        if (d12 >= d01 && d12 >= d02) {
            topLeft = patterns[0];
            a = patterns[1];
            c = patterns[2];
        } else if (d02 >= d01) {
            topLeft = patterns[1];
            a = patterns[0];
            c = patterns[2];
        } else {
            topLeft = patterns[2];
            a = patterns[0];
            c = patterns[1];
        }
        // With y pointing down, top-left to top-right crossed with top-left to bottom-left is
        // positive.
        if ((c.x - topLeft.x) * (a.y - topLeft.y) - (c.y - topLeft.y) * (a.x - topLeft.x) < 0) {
            PointBase swap = a;
            a = c;
            c = swap;
        }
        patterns[0] = a;
        patterns[1] = topLeft;
        patterns[2] = c;
    }

    private static double distance(PointBase a, PointBase b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
