/*
 * Fills JSON entries with device identifiers: collect takes one entry and one type name and puts
 * that identifier under the type's name. It reads the context from AppEnvironment, so setContext
 * must have run first. A type name the switch does not know leaves the entry unchanged. The
 * clientudid value is a random UUID saved in private preferences, so later calls return the same
 * value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads device identifiers through AppEnvironment's context into entries, each under its type's
 * name. The TelephonyManager types throw SecurityException without READ_PHONE_STATE.
 */
public class DeviceInfoCollector {
    public final List<JSONObject> entries = new ArrayList<>();

    public void collect(JSONObject entry, String type) throws JSONException {
        Context context = AppEnvironment.getContext();
        // Fetched before the switch for every type, even for those that never use it.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (type) {
            case "clientudid":
                entry.put(type, clientUdid(context));
                break;
            case "serial_number":
                entry.put(type, Build.SERIAL);
                break;
            case "sim_serial_number":
                entry.put(type, telephony.getSimSerialNumber());
                break;
            case "udid":
                entry.put(type, telephony.getDeviceId());
                break;
            // Both names get the same ANDROID_ID value.
            case "openudid":
            case "device_id":
                entry.put(type, DeviceIdentity.getInstance().getId());
                break;
        }
    }

    /**
     * This app install's own id: made once at random and kept in the app's preferences.
     */
    private static String clientUdid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ssp_sdk", Context.MODE_PRIVATE);
        String id = preferences.getString("clientudid", null);
        // Only a call that finds nothing stored makes a new id; apply writes in the background, so
        // the id is returned at once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("clientudid", id).apply();
        }
        return id;
    }
}
