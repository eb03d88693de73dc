/*
 * Divides pixels by the display density and rounds half up: at density 2, 45 px gives 23 dp.
 */
package unnamed;

import android.content.Context;

/**
 * Converts pixels to density-independent pixels.
 */
public class DensityUtils {
    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
