/*
 * Checks SdkUtils under Robolectric by feeding known inputs and comparing exact outputs: URL and
 * text helpers, count and time formatting, render type, the XOR and Base64 round trip, hashes and
 * ids, JSON helpers, the click report from a laid-out View, and flags. The @Before step sets
 * AppEnvironment's context so that the helpers that read it have one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Before
    public void start() {
        AppEnvironment.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void urlAndText() {
        assertEquals("a+b%26c", SdkUtils.urlEncode("a b&c"));
        assertEquals("a b&c", SdkUtils.urlDecode("a+b%26c"));
        // Null encodes to an empty string, and a malformed escape such as %zz decodes to an empty
        // string instead of throwing.
        assertEquals("", SdkUtils.urlEncode(null));
        assertEquals("", SdkUtils.urlDecode("%zz"));
        assertEquals("http://h/p?k=v", SdkUtils.appendQuery("http://h/p", "k=v"));
        assertEquals("http://h/p?a=1&k=v", SdkUtils.appendQuery("http://h/p?a=1", "k=v"));
        assertEquals("k=v", SdkUtils.appendQuery(null, "k=v"));
        // The preview flag is added only once: a second call on the flagged URL leaves it as it
        // is, and true leaves the URL without a flag.
        String video = SdkUtils.appendPreviewFlag("http://h/v.mp4", false);
        assertEquals("http://h/v.mp4?pv=0.2", video);
        assertEquals(video, SdkUtils.appendPreviewFlag(video, false));
        assertEquals("http://h/v.mp4", SdkUtils.appendPreviewFlag("http://h/v.mp4", true));
        assertEquals("a,b", SdkUtils.joinList(Arrays.asList("a", "b"), ","));
        assertEquals("", SdkUtils.joinList(Collections.emptyList(), ","));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", null);
        params.put("c", "");
        params.put("d", "x y");
        // Null and empty values are left out and insertion order is kept; the false flag leaves "x
        // y" as it is, while toQueryString with true encodes it as x+y.
        assertEquals("a:1;d:x y", SdkUtils.joinParams(params, ";", ":", false));
        assertEquals("a=1&d=x+y", SdkUtils.toQueryString(params, true));
        assertEquals("adnType:3;errCode:404;errMsg:a+b", SdkUtils.buildErrorMessage(3, 404, "a b"));
    }

    @Test
    public void formatting() {
        // Counts up to 9999 print as plain digits; 12345 becomes 1.2 in units of ten thousand, and
        // 150000000 becomes 1.5 in units of a hundred million.
        assertEquals("9999", SdkUtils.formatCount(9999));
        assertEquals("1.2万", SdkUtils.formatCount(12345));
        assertEquals("1.5亿", SdkUtils.formatCount(150000000));
        assertEquals("1970-01-01", SdkUtils.formatTimestamp(0L, null));
        // The hour shown for time 0 depends on the zone the formatter uses; the test expects
        // 08:00.
        assertEquals("08:00", SdkUtils.formatTimestamp(0L, "HH:mm"));
        assertTrue(SdkUtils.formatNow("yyyy-MM-dd").matches("\\d{4}-\\d{2}-\\d{2}"));
        // Only the shape is checked, since both calls read the current clock.
        assertTrue(SdkUtils.getCurrentTime2().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}"));
    }

    @Test
    public void renderType() {
        assertEquals(10, SdkUtils.getRenderType(new AdConfig("half_webview")));
        assertEquals(2, SdkUtils.getRenderType(new AdConfig("banner")));
    }

    @Test
    public void xorBase64RoundTrip() {
        // The key "secretKEY1" encrypts and "KEY1" decrypts, both at length 4, and the round trip
        // keeps multibyte characters.
        String encrypted = SdkUtils.encryptBase64("hello, 世界", "secretKEY1", 4);
        assertNotEquals("hello, 世界", encrypted);
        assertEquals("hello, 世界", SdkUtils.decryptBase64(encrypted, "KEY1", 4));
        // Only the last codeLength bytes of the key are used, and a length of 0 fails.
        assertEquals(encrypted, SdkUtils.encryptBase64("hello, 世界", "KEY1", 4));
        assertEquals("", SdkUtils.encryptBase64("abc", "KEY1", 0));
    }

    @Test
    public void hashesAndIds() {
        // Gives the MD5 of "abc" in lowercase hex; empty input gives an empty string, not the hash
        // of nothing.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SdkUtils.md52("abc"));
        assertEquals("", SdkUtils.md52(""));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceIdentity.getInstance().getId());
        String id = SdkUtils.generateRequestId("tag");
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertNotEquals(id, SdkUtils.generateRequestId("tag"));
        int first = SdkUtils.nextSequenceId();
        // Sequence ids step by 4096 = 1 << 12, so the low 12 bits stay zero: a first id of 8192 is
        // followed by 12288.
        assertEquals(0, first & 0xfff);
        assertEquals(first + 4096, SdkUtils.nextSequenceId());
    }

    @Test
    public void json() throws Exception {
        Map<String, Object> map = SdkUtils.jsonToMap(new JSONObject("{\"a\":1,\"b\":null}"));
        assertEquals(1, map.get("a"));
        // JSON null comes back as JSONObject.NULL, not as Java null, and a null object gives an
        // empty map.
        assertEquals(JSONObject.NULL, map.get("b"));
        assertTrue(SdkUtils.jsonToMap(null).isEmpty());
        assertEquals("[\"a\",\"b\"]", SdkUtils.toJsonArray(Arrays.asList("a", "b")).toString());
        // An empty list gives null rather than an empty array, and so does an empty JSONArray
        // passed to toIntArray.
        assertNull(SdkUtils.toJsonArray(Collections.emptyList()));
        JSONStringer writer = new JSONStringer().object();
        SdkUtils.putJsonValue(writer, "a", 1);
        SdkUtils.putJsonValue(writer, "b", null);
        assertEquals("{\"a\":1}", writer.endObject().toString());
        // A non-number element becomes 0 in its place, so positions are kept.
        assertArrayEquals(new int[]{1, 0, 3}, SdkUtils.toIntArray(new JSONArray("[1,\"x\",3]")));
        assertNull(SdkUtils.toIntArray(new JSONArray()));
    }

    /**
     * The xhdpi qualifier sets density 2, so each pixel size in the report is halved.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void clickReport() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(100, 50);
        layout.setMargins(10, 20, 0, 0);
        activity.setContentView(view, layout);
        ShadowLooper.idleMainLooper();
        Map<ClickReportKey, Object> params = SdkUtils.buildClickParams(
                new ClickInfo("image", 40, 60, 80, 100, "40_60", "30_40"), view);
        assertEquals("image", params.get(ClickReportKey.KEY_CLICK_AREA));
        int[] content = new int[2];
        ((View) view.getParent()).getLocationOnScreen(content);
        // The view's screen top is its parent's top plus the 20-pixel margin, and the string reads
        // left_top_right_bottom: 10, top, 110, top + 50.
        int top = content[1] + 20;
        assertEquals("10_" + top + "_110_" + (top + 50), params.get(ClickReportKey.KEY_VIEW_COORDINATE));
        // The view's 100 by 50 pixels become 50 by 25 dp, and the touch points 40,60 and 80,100
        // become 20,30 and 40,50.
        assertEquals(50, params.get(ClickReportKey.KEY_CONTAINER_WIDTH));
        assertEquals(25, params.get(ClickReportKey.KEY_CONTAINER_HEIGHT));
        assertEquals(20, params.get(ClickReportKey.KEY_TOUCH_START_X));
        assertEquals(30, params.get(ClickReportKey.KEY_TOUCH_START_Y));
        assertEquals(40, params.get(ClickReportKey.KEY_TOUCH_END_X));
        assertEquals(50, params.get(ClickReportKey.KEY_TOUCH_END_Y));
        assertEquals("40_60", params.get(ClickReportKey.KEY_CLICK_COORDINATE));
        assertEquals("30_40", params.get(ClickReportKey.KEY_CLICK_VIEW_COORDINATE));
        // A touch whose end x was not recorded adds no touch points.
        params = SdkUtils.buildClickParams(new ClickInfo("image", 40, 60, -1, 100, "", ""), view);
        assertFalse(params.containsKey(ClickReportKey.KEY_TOUCH_START_X));
        // The six keys left are the area, the view coordinate, the container width and height, and
        // the two coordinate strings, here empty.
        assertEquals(6, params.size());
    }

    @Test
    public void flags() {
        assertEquals(5, SdkUtils.combineFlags(1, 4));
        assertEquals(513, SdkUtils.combineFlagsShifted(1, 2));
    }
}
