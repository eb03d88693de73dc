package unnamed;

import android.util.Log;

/**
 * Error log lines through android.util.Log.
 */
public class ErrorLogger {
    private static final String TAG = "ssp_sdk";

    public static void e(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
