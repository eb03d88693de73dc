package unnamed;

/**
 * Text checks used by SdkUtils.
 */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
