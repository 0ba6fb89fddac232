/*
 * Checks the swipe players end to end against a locally served feed. One test taps a grid
 * thumbnail on the feed home, opens the swipe player from the intent that tap started, and walks
 * through page changes. It checks that each page plays the right item on the one shared player,
 * that a banner is shown and how the interstitial counter grows. The other test opens each of
 * seven swipe players at page 0. It checks that a scroll while online builds one banner and a
 * player, and that a scroll while offline shows a toast and builds neither.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.video.adapter.FirstVideoAdapter;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/**
 * The fixed screen size makes each page exactly one list height, which the scroll arithmetic below
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SwipePlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void serveFeed() throws Exception {
        // Each tab's list has three items; the first tab's (funnyItems) is read from the trending address.
        server = FeedData.serve(folder.getRoot(), 3, 3, 3, 3, 3, 3, 3);
        Host.startProcess();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thumbnailTapOpensSwipePlayerThatPlaysEachPage() {
        // The first tab's grid on the feed home.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // funnyItems is static and filled off the main thread, so the test waits for all three
        // items before touching the grid.
        Host.waitFor("the first tab's list", () -> MainActivity.funnyItems != null && MainActivity.funnyItems.size() == 3);
        RecyclerView grid = FeedData.grid(home, 0);
        // The view holder exists only once the grid has bound position 1.
        Host.waitFor("the grid", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgThumbList).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(velridor_FirstVideoActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the started activity, so the test builds it from the
        // captured intent.
        velridor_FirstVideoActivity swipe = Robolectric.buildActivity(velridor_FirstVideoActivity.class, intent).setup().get();
        Host.waitFor("the tapped item playing", () -> swipe.player != null);
        assertPlaying(swipe, 1);

        PlayerView page = swipe.layoutManager.findViewByPosition(1).findViewById(R.id.playerview);
        // A tap toggles playWhenReady: the first pauses, the second resumes.
        tap(page);
        assertFalse(page.getPlayer().getPlayWhenReady());
        tap(page);
        assertTrue(page.getPlayer().getPlayWhenReady());
        shadowOf(Looper.getMainLooper()).idle();

        // Page changes 2 to 9; the 4th goes through the first interstitial, the 8th the other.
        int[] pages = {2, 1, 0, 1, 2, 1, 0, 1};
        for (int change = 2; change <= 9; change++) {
            int target = pages[change - 2];
            // The scroll is the page difference times one page height; from page 1 to target 0 it
            // scrolls back by one height.
            swipe.recyclerView.scrollBy(0, (target - swipe.currentPage) * swipe.recyclerView.getHeight());
            LinearLayout banner = swipe.findViewById(R.id.banner_container7);
            assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            assertPlaying(swipe, target);
            // Integer division: changes 2 and 3 give 0, changes 4 to 7 give 1, and changes 8 and 9
            // give 2.
            assertEquals(change / 4, swipe.adCounter);
            // Runs posted work, such as the next page's player setup, before the next scroll.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachSwipePlayerLoadsAPageOnceOnlineAndNotOffline() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The players read the static lists, so all seven must be loaded before any player is
        // opened.
        Host.waitFor("the seven lists", () -> FeedData.loaded(3, 3, 3, 3, 3, 3, 3));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that each round can go back online after the previous round went offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Each entry pairs a player class with the extra name it reads the start page from.
        Object[][] players = {{velridor_FirstVideoActivity.class, "posfirst"}, {velridor_SecondVideoActivity.class, "possecond"},
                {velridor_SwipeVideoActivity.class, "pos"}, {velridor_HotSwipeVideoActivity.class, "pos1"}, {velridor_FunnyVideoActivity.class, "pos3"},
                {velridor_DanceVideoActivity.class, "pos2"}, {FeedSwipeVideoActivity.class, "posss"}};
        for (Object[] player : players) {
            // Back online, since the previous round left no active network.
            shadowOf(connectivity).setActiveNetworkInfo(online);
            @SuppressWarnings("unchecked")
            Activity swipe = SwipeFixture.open((Class<Activity>) player[0], (String) player[1], 0);
            RecyclerView list = swipe.findViewById(R.id.recylerview);
            // Each banner load adds its banner to the container, in the same call that builds the page's player.
            List<View> banners = new ArrayList<>();
            ((LinearLayout) swipe.findViewById(R.id.banner_container7)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    banners.add(child);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
            list.scrollBy(0, list.getHeight());
            // One scroll while online must add exactly one banner.
            assertEquals(player[0] + " online", 1, banners.size());

            shadowOf(connectivity).setActiveNetworkInfo(null);
            // With no active network, the change to page 2 must show the toast and neither add a
            // banner nor build a player.
            list.scrollBy(0, list.getHeight());
            assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
            assertEquals(player[0] + " offline", 1, banners.size());
            assertNull(player[0] + " offline", ((PlayerView) SwipeFixture.page(swipe, 2).findViewById(R.id.playerview)).getPlayer());
        }
    }

    /**
     * Passes only if the page's view holds the activity's one player, that player's current item
     * is the page's value1 URL, and it is set to play.
     */
    private static void assertPlaying(velridor_FirstVideoActivity swipe, int page) {
        PlayerView view = swipe.layoutManager.findViewByPosition(page).findViewById(R.id.playerview);
        Player player = view.getPlayer();
        assertSame(swipe.player, player);
        assertEquals(MainActivity.funnyItems.get(page).value1, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }

    /**
     * Sends a down and an up at (10,10), 50 ms apart, as touch events rather than a click.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
