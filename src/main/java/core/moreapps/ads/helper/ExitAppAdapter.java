/*
 * Reuses MoreAppAdapter unchanged, passing the activity and list straight through; only its type
 * differs from the start screen's adapter.
 */
package core.moreapps.ads.helper;

import android.app.Activity;

import java.util.List;

/**
 * Grid of the exit screen's APPS_BACK entries: the start screen's grid over the other list. Each
 * cell shows the app's logo and name; a tap opens the app's link.
 */
public class ExitAppAdapter extends MoreAppAdapter {

    public ExitAppAdapter(Activity activity, List<AppItem> apps) {
        super(activity, apps);
    }
}
