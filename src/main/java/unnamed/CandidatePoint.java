package unnamed;

/**
 * A possible finder pattern centre, with its estimated module size and how often it was seen.
 */
public class CandidatePoint extends PointBase {
    private final float moduleSize;
    private final int count;

    public CandidatePoint(float x, float y, float moduleSize) {
        this(x, y, moduleSize, 1);
    }

    private CandidatePoint(float x, float y, float moduleSize, int count) {
        super(x, y);
        this.moduleSize = moduleSize;
        this.count = count;
    }

    public float getModuleSize() {
        return moduleSize;
    }

    public int getCount() {
        return count;
    }

    /**
     * True when both coordinates lie within moduleSize of this centre and the sizes differ by at
     * most 1 or by at most this one's size.
     */
    public boolean matches(float moduleSize, float y, float x) {
        if (Math.abs(y - getY()) > moduleSize || Math.abs(x - getX()) > moduleSize) {
            return false;
        }
        float sizeDiff = Math.abs(moduleSize - this.moduleSize);
        return sizeDiff <= 1.0f || sizeDiff <= this.moduleSize;
    }

    /**
     * Returns a new candidate at the count-weighted average of this one and the given sighting.
     */
    public CandidatePoint combine(float y, float x, float newModuleSize) {
        int combinedCount = count + 1;
        return new CandidatePoint((count * getX() + x) / combinedCount,
                (count * getY() + y) / combinedCount,
                (count * moduleSize + newModuleSize) / combinedCount,
                combinedCount);
    }
}
