/*
 * Holds an on/off switch for one activity and, when it is on, rewrites the activity window's flags
 * so a chosen colour resource shows as the status bar. setTransparent(true) must come before
 * setStatusBarColor, which otherwise returns without touching the window.
 */
package core.media.ui.bars.tint;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status-bar tint of one activity. Once enabled, setStatusBarColor colours the status bar while
 * the layout keeps drawing behind it, as with a translucent status bar.
 */
public class StatusBarHelper {
    private final Activity activity;
    /**
     * False until setTransparent(true). Turning it off later does not undo flags a previous
     * setStatusBarColor already set.
     */
    private boolean tintEnabled;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTransparent(boolean enabled) {
        this.tintEnabled = enabled;
    }

    /** @param colorRes a colour resource, e.g. android.R.color.transparent */
    public void setStatusBarColor(int colorRes) {
        if (!tintEnabled) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag draws the system's own dim bar over any colour, so it gives way to
        // a drawn bar background; the layout flags keep the content behind the bar as before.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // ORs into the current flags so that bits set elsewhere are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Expects a resource id. ContextCompat.getColor resolves it to an ARGB value, and an int
        // that is not a colour resource throws Resources.NotFoundException.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
