/*
 * Converts dp to px and reads the default display's usable and real sizes. Each navigation bar
 * size is the difference between the two along one axis.
 */
package common.media.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes in px. The screen size is the area apps can use, without the navigation bar;
 * callers add the bar along its axis to cover the whole display.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 is 44.0, so 44 px, while 0.1 dp at
        // density 2 rounds down to 0.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return usableSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return usableSize(context).y;
    }

    /** Width of a navigation bar at the side of the screen (landscape); 0 when there is none. */
    public static int getNavigationBarWidth(Context context) {
        return realSize(context).x - usableSize(context).x;
    }

    /** Height of a navigation bar at the bottom of the screen (portrait); 0 when there is none. */
    public static int getNavigationBarHeight(Context context) {
        // Example: a real height of 1920 and a usable height of 1794 give 126. In landscape, with
        // the bar at the side, the heights match and this returns 0.
        return realSize(context).y - usableSize(context).y;
    }

    /** Switches BaseActivity's transparent status bar; on for every screen that extends it. */
    public static boolean isStatusBarEnabled() {
        return true;
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private static Point usableSize(Context context) {
        Point size = new Point();
        display(context).getSize(size);
        return size;
    }

    private static Point realSize(Context context) {
        Point size = new Point();
        display(context).getRealSize(size);
        return size;
    }
}
