package unnamed;

/**
 * Hints that steer the search for finder patterns.
 */
public enum DecodeHintKey {
    /** Scan every third row, spending more time for a better chance of finding the code. */
    TRY_HARDER
}
