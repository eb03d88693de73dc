/*
 * Hands out one lazily made shared instance whose getId reads ANDROID_ID from the secure settings
 * on every call, through AppEnvironment's context, so setContext must run first.
 */
package unnamed;

import android.provider.Settings;

/**
 * This device's own id, Settings.Secure.ANDROID_ID, read through AppEnvironment's context.
 */
public class DeviceIdentity {
    private static DeviceIdentity instance;

    public static synchronized DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity();
        }
        return instance;
    }

    public String getId() {
        return Settings.Secure.getString(AppEnvironment.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
