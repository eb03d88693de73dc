/*
 * Names the three finder pattern centres from an array that PointBase.orderPatterns has already
 * sorted: index 0 is bottom-left, 1 top-left and 2 top-right. The constructor keeps the array's
 * elements but not the array itself.
 */
package unnamed;

/**
 * The three finder patterns of a QR code, in PointBase.orderPatterns' order.
 */
public class FinderPatternSet {
    private final CandidatePoint bottomLeft;
    private final CandidatePoint topLeft;
    private final CandidatePoint topRight;

    public FinderPatternSet(CandidatePoint[] ordered) {
        this.bottomLeft = ordered[0];
        this.topLeft = ordered[1];
        this.topRight = ordered[2];
    }

    public CandidatePoint getBottomLeft() {
        return bottomLeft;
    }

    public CandidatePoint getTopLeft() {
        return topLeft;
    }

    public CandidatePoint getTopRight() {
        return topRight;
    }
}
