/*
 * Carries one click's area name, start and end touch points and two coordinate strings, all fixed
 * at construction. SdkUtils.buildClickParams reads it together with a View, and a negative endX
 * there drops every touch point from the report.
 */
package unnamed;

/**
 * The user's touch data for a click report. Coordinates are in pixels; a negative x means the
 * point was not recorded.
 */
public class ClickInfo {
    private final String clickArea;
    /**
     * Touch points are raw pixels: in SdkUtilsTest at xhdpi, a start x of 40 is reported as 20.
     */
    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;
    /**
     * Preformatted strings such as "40_60" reach the report unchanged in SdkUtilsTest.
     */
    private final String clickCoordinate;
    private final String clickViewCoordinate;

    public ClickInfo(String clickArea, float startX, float startY, float endX, float endY,
                     String clickCoordinate, String clickViewCoordinate) {
        this.clickArea = clickArea;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.clickCoordinate = clickCoordinate;
        this.clickViewCoordinate = clickViewCoordinate;
    }

    public String getClickArea() {
        return clickArea;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public String getClickCoordinate() {
        return clickCoordinate;
    }

    public String getClickViewCoordinate() {
        return clickViewCoordinate;
    }
}
