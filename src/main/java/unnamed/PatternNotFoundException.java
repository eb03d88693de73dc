package unnamed;

/**
 * Thrown when an image holds no three finder patterns that fit a QR code.
 */
public class PatternNotFoundException extends Exception {
    private static final PatternNotFoundException INSTANCE = new PatternNotFoundException();

    public static PatternNotFoundException getInstance() {
        return INSTANCE;
    }
}
