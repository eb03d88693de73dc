package unnamed;

import android.util.Log;

/**
 * Debug log lines through android.util.Log.
 */
public class Logger {
    public static void d(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }
}
