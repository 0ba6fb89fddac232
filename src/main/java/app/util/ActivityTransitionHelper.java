/*
 * overridePendingTransition affects only the transition that is pending when it is called, so a
 * call made at any other time changes nothing.
 */
package app.util;

import android.app.Activity;

import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

/**
 * Screen change animation, applied right after startActivity: the new screen slides in from the
 * right while the old one fades out.
 */
public class ActivityTransitionHelper {

    public static void apply(Activity activity) {
        activity.overridePendingTransition(R.anim.transition_enter, R.anim.transition_exit);
    }
}
