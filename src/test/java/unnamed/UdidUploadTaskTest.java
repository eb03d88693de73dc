/*
 * Runs UdidUploadTask directly on a collector holding two empty entries, while Robolectric's
 * settings and telephony shadow give known identifiers. The first test expects all six identifier
 * types in each entry, with the same clientudid in both. The second turns off the phone-state
 * permission and expects the two telephony types missing and the other four present. It also
 * expects one error log carrying a SecurityException for each missing value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class UdidUploadTaskTest {
    private ShadowTelephonyManager telephony;
    private DeviceInfoCollector collector;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnvironment.setContext(app);
        // Fixed values for ANDROID_ID, the device id and the SIM serial let the results be
        // compared exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("356938035643809");
        telephony.setSimSerialNumber("8986001234567890");
        collector = new DeviceInfoCollector();
        collector.entries.add(new JSONObject());
        collector.entries.add(new JSONObject());
    }

    @Test
    public void collectsEveryIdentifierIntoEveryEntry() {
        new UdidUploadTask(collector).run();
        String clientUdid = collector.entries.get(0).optString("clientudid");
        // A random UUID string has 36 characters; its value can't be known in advance, so the
        // other entry is compared with the first.
        assertEquals(36, clientUdid.length());
        for (JSONObject entry : collector.entries) {
            assertEquals("a1b2c3", entry.optString("openudid"));
            assertEquals(clientUdid, entry.optString("clientudid"));
            assertEquals(Build.SERIAL, entry.optString("serial_number"));
            assertEquals("8986001234567890", entry.optString("sim_serial_number"));
            assertEquals("356938035643809", entry.optString("udid"));
            assertEquals("a1b2c3", entry.optString("device_id"));
        }
    }

    @Test
    public void withheldIdentifiersAreLoggedAndTheRestCollected() {
        telephony.setReadPhoneStatePermission(false);
        new UdidUploadTask(collector).run();
        for (JSONObject entry : collector.entries) {
            assertFalse(entry.has("udid"));
            assertFalse(entry.has("sim_serial_number"));
            // Four of the six types remain: clientudid, serial_number, openudid and device_id.
            assertEquals(4, entry.length());
            assertTrue(entry.has("device_id"));
        }
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("ssp_sdk");
        // Two withheld types in each of two entries make four errors, all logged under the ssp_sdk
        // tag.
        assertEquals(4, errors.size());
        for (ShadowLog.LogItem error : errors) {
            assertEquals(Log.ERROR, error.type);
            assertTrue(error.throwable instanceof SecurityException);
        }
    }
}
