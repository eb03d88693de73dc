package unnamed;

import android.content.Context;

/**
 * Holds the application context that the app hands the library once at start-up.
 */
public class AppEnvironment {
    private static Context context;

    public static void setContext(Context context) {
        AppEnvironment.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
