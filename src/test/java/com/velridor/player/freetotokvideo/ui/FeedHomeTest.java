/*
 * Runs the feed home against local feeds of 1 to 7 items, so each list's size shows which feed
 * address filled it. The tests check that the pager gets seven pages and that each tab click
 * selects its page and turns only its own label red. They also check that no connection shows a
 * toast while the feeds still load, that closing the screen early hides the loading dialog and
 * leaves the lists empty, and that the three-step tour runs only once. tour finds the visible tour
 * step on the window's decor view, and tapTarget taps the center of a target inside that step.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.velridor.player.host.Host;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Job 1: the feed home loads the seven feeds, shows seven tabs, warns offline and runs the first-run tour once. */
@RunWith(RobolectricTestRunner.class)
public class FeedHomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Feed k of FeedData.FEEDS has k + 1 items, so each list's size tells which address filled it: page 3 shows the
        // funny feed, page 4 the hot one.
        server = FeedData.serve(folder.getRoot(), 1, 2, 3, 4, 5, 6, 7);
        Host.startProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sevenFeedsFillTheListsAndEachTabOpensAndLightsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting on exact sizes rather than non-null lists means every feed has answered before
        // the tabs are clicked.
        Host.waitFor("the seven feeds", () -> FeedData.loaded(1, 2, 3, 5, 4, 6, 7));
        assertEquals(7, activity.viewPager.getAdapter().getCount());
        int red = activity.getResources().getColor(R.color.redcolor);
        // The scrambled order makes each click jump from an unrelated page, not only to a
        // neighboring one.
        for (int page : new int[]{3, 6, 1, 5, 2, 4, 0}) {
            activity.findViewById(FeedData.TABS[page]).performClick();
            Host.waitFor("page " + page, () -> activity.viewPager.getCurrentItem() == page);
            for (int tab = 0; tab < FeedData.TABS.length; tab++) {
                int color = ((TextView) activity.findViewById(FeedData.TABS[tab])).getCurrentTextColor();
                // Being the current page and being red must agree for every tab, so exactly one
                // label is red.
                assertEquals("tab " + tab + " on page " + page, tab == page, color == red);
            }
        }
    }

    @Test
    public void offlineTheToastShowsAndTheFeedsStillLoad() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline state the screen sees here.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        Host.waitFor("the seven feeds", () -> FeedData.loaded(1, 2, 3, 5, 4, 6, 7));
    }

    @Test
    public void aScreenClosedBeforeTheFeedsAnswerLeavesNoDialogAndNoLateItems() {
        // The screen is created but never started before destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(controller.get().loadingDialog.isShowing());
        controller.destroy();
        assertFalse(controller.get().loadingDialog.isShowing());
        // Settling for 1000 ms gives any late feed replies time to arrive; afterwards the lists
        // must still exist and be empty.
        Host.settle(1000);
        assertTrue(FeedData.loaded(0, 0, 0, 0, 0, 0, 0));
    }

    @Test
    public void firstRunShowsTheThreeStepTourOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int target : new int[]{R.id.local, R.id.ictatatak, R.id.txtsecond}) {
            // Each pass reads the current step, then waits until a tap on that step's target is
            // followed by a different step or none.
            TapTargetView step = tour(activity);
            // The step takes taps once its opening animation is over; a tap on the step's own target moves on.
            Host.waitFor("a tap on the tour's target", () -> tapTarget(step, activity.findViewById(target)) && tour(activity) != step);
        }
        Host.waitFor("the end of the tour", () -> tour(activity) == null);
        // Finishing the tour stores isFirstTime as false in the default shared preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isFirstTime", true));

        // The tour's first step is added while the screen is created.
        assertNull(tour(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    private static TapTargetView tour(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only direct children of the decor view are checked, and an invisible step counts as no
        // tour.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TapTargetView && ((TapTargetView) child).isVisible()) return (TapTargetView) child;
        }
        return null;
    }

    private static boolean tapTarget(TapTargetView step, View target) {
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        int[] origin = new int[2];
        step.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        // The touch point is the target's center, converted from screen coordinates into the
        // step's own coordinates; performClick then completes the tap.
        step.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                at[0] - origin[0] + target.getWidth() / 2f, at[1] - origin[1] + target.getHeight() / 2f, 0));
        step.performClick();
        // Always true, so the call can sit inside a waitFor condition and the retry depends only
        // on the step changing.
        return true;
    }
}
