package unnamed;

/**
 * The keys of a click report built by SdkUtils.buildClickParams.
 */
public enum ClickReportKey {
    KEY_CLICK_AREA,
    KEY_VIEW_COORDINATE,
    KEY_CONTAINER_WIDTH,
    KEY_CONTAINER_HEIGHT,
    KEY_TOUCH_START_X,
    KEY_TOUCH_START_Y,
    KEY_TOUCH_END_X,
    KEY_TOUCH_END_Y,
    KEY_CLICK_COORDINATE,
    KEY_CLICK_VIEW_COORDINATE
}
