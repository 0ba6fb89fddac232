/*
 * Converts dp to pixels with the system display density, rounded; 10 dp at density 1.5 gives 15
 * px.
 */
package app.player.base.util;

import android.content.res.Resources;

/**
 * Unit conversion for views that have no Context at hand; uses the system display density.
 */
public class DisplayUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
