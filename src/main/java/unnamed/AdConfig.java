package unnamed;

/**
 * An ad's configuration: its display type, such as "half_webview".
 */
public class AdConfig {
    private final String displayType;

    public AdConfig(String displayType) {
        this.displayType = displayType;
    }

    public String getDisplayType() {
        return displayType;
    }
}
