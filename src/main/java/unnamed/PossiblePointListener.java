package unnamed;

/**
 * Told of each new finder pattern candidate.
 */
public interface PossiblePointListener {
    void foundPossibleResultPoint(PointBase point);
}
