/*
 * Makes one pass over the library under Robolectric and prints each result: URL and text helpers,
 * formatting, render type, the XOR and Base64 round trip, hashes and ids, JSON helpers, a click
 * report from a laid-out View, flag combining, finder pattern location on a drawn grid, and device
 * identifier collection on a separate thread. setContext comes first because the device helpers
 * read their context from AppEnvironment.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's example: does an app's part under Robolectric and runs each job once.
 * Run it with `mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // The app hands the library its application context once, at start-up.
        AppEnvironment.setContext(RuntimeEnvironment.getApplication());

        System.out.println("url and text: " + SdkUtils.appendPreviewFlag(
                SdkUtils.appendQuery("http://example.test/v.mp4", "q=" + SdkUtils.urlEncode("a b")), false)
                + " | " + SdkUtils.joinList(Arrays.asList("a", "b"), ",")
                + " | " + SdkUtils.toQueryString(Collections.singletonMap("k", "v w"), true)
                + " | " + SdkUtils.buildErrorMessage(3, 404, "not found"));
        System.out.println("formatting: " + SdkUtils.formatCount(12345) + " | "
                + SdkUtils.formatTimestamp(0L, "yyyy-MM-dd HH:mm") + " | " + SdkUtils.formatNow("yyyy-MM-dd")
                + " | " + SdkUtils.getCurrentTime2());
        System.out.println("render type: " + SdkUtils.getRenderType(new AdConfig("half_webview")));
        // The key and the length of 4 must match on both sides; SdkUtilsTest shows that only the
        // last 4 bytes of the key take part.
        String secret = SdkUtils.encryptBase64("hello", "KEY1", 4);
        System.out.println("xor and base64: " + secret + " -> " + SdkUtils.decryptBase64(secret, "KEY1", 4));
        System.out.println("hashes and ids: " + SdkUtils.md52("abc") + " | " + SdkUtils.generateRequestId("demo")
                + " | " + SdkUtils.nextSequenceId());
        // The writer is opened as an object so that putJsonValue can add a key, and endObject
        // closes it before printing.
        JSONStringer writer = new JSONStringer().object();
        SdkUtils.putJsonValue(writer, "a", 1);
        System.out.println("json: " + SdkUtils.jsonToMap(new JSONObject("{\"a\":1}")) + " | "
                + SdkUtils.toJsonArray(Arrays.asList("x", "y")) + " | " + writer.endObject() + " | "
                + Arrays.toString(SdkUtils.toIntArray(new JSONArray("[1,2]"))));

        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 50));
        // Running the main looper lets the layout pass finish, so the view has a size and a screen
        // position before the click report reads them.
        ShadowLooper.idleMainLooper();
        System.out.println("click report: " + SdkUtils.buildClickParams(
                new ClickInfo("image", 40, 60, 80, 100, "40_60", "40_60"), view));
        System.out.println("flags: " + SdkUtils.combineFlags(1, 4) + " | " + SdkUtils.combineFlagsShifted(1, 2));

        // The patterns' top-left modules sit at (4,4), (18,4) and (4,18), 4 pixels a module, in a
        // 116-pixel square; the listener and the hints are both null, so TRY_HARDER is off.
        FinderPatternSet set = new FinderPatternLocator(
                FinderPatternLocatorTest.drawFinderPatterns(116, 116, 4, 4, 4, 18, 4, 4, 18), null).locate(null);
        System.out.println("finder patterns: bottom-left " + set.getBottomLeft().getX() + "," + set.getBottomLeft().getY()
                + " top-left " + set.getTopLeft().getX() + "," + set.getTopLeft().getY()
                + " top-right " + set.getTopRight().getX() + "," + set.getTopRight().getY());

        DeviceInfoCollector collector = new DeviceInfoCollector();
        collector.entries.add(new JSONObject());
        // join waits for the task to end, so the print below sees every identifier it added to the
        // single entry.
        Thread thread = new Thread(new UdidUploadTask(collector));
        thread.start();
        thread.join();
        System.out.println("device identifiers: " + collector.entries);
    }
}
