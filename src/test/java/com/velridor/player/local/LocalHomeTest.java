/*
 * Drives the local home screen end to end on a 360x640 dp screen. Before each test, three copied
 * clips are placed in two folders. Each test then builds the main activity and waits until both
 * the folder list and the video list are filled before touching anything. The helpers read the
 * toolbar menu and the video rows through the static list view that the fragment fills, and they
 * settle the host around every menu action so the re-sorted list is drawn before it is read. Sort,
 * view mode and search are checked in one test because it also proves which of them survive a
 * rebuild of the activity.
 */
package com.velridor.player.local;

import static com.velridor.player.local.LocalMedia.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.video.folders.VideoListFragment;

import com.velridor.player.MoreApp.ExitActivity;
import com.velridor.player.host.Host;
import com.velridor.player.velridor_MainActivity;
import com.velridor.player.velridor_VideoPlayerActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalHomeTest {

    @Before
    public void device() throws Exception {
        LocalMedia.putThreeVideos();
        LocalMedia.startDevice();
    }

    /**
     * Returns only once the folder adapter exists and the video adapter holds all three clips, so
     * no test reads a partly loaded list.
     */
    private static velridor_MainActivity start(ActivityController<velridor_MainActivity> controller) {
        velridor_MainActivity home = controller.setup().get();
        Host.waitFor("the folder list", () -> home.folderFragment.listView.getAdapter() != null);
        Host.waitFor("the video list", () -> home.videoFragment.videoListView.getAdapter().getCount() == 3);
        return home;
    }

    private static void videosTab(velridor_MainActivity home) {
        // Tab 1 holds the video list; waiting on the pager makes later reads hit that page rather
        // than the folder page.
        home.tabLayout.getTabAt(1).select();
        Host.waitFor("the videos tab", () -> home.viewPager.getCurrentItem() == 1);
    }

    private static String menu(velridor_MainActivity home, int id) {
        // Settles the host for 50 ms first so a title changed by the last choice has been applied
        // before it is read.
        Host.settle(50);
        return home.toolbar.getMenu().findItem(id).getTitle().toString();
    }

    private static void choose(velridor_MainActivity home, int id) {
        Host.settle(50);
        // performIdentifierAction runs the same handler as a tap on the item; the settle after it
        // lets the re-sort and redraw finish.
        home.toolbar.getMenu().performIdentifierAction(id, 0);
        Host.settle(50);
    }

    private static java.util.List<String> shownVideos(velridor_MainActivity home) {
        // Reads the static field VideoListFragment.videoListView, not a field of home, so the same
        // helper also serves the activity rebuilt later in the test.
        return rows(VideoListFragment.videoListView, R.id.video_row_name);
    }

    @Test
    public void localHomeListsFoldersAndVideosSortsSearchesAndKeepsTheChoice() {
        ActivityController<velridor_MainActivity> first = Robolectric.buildActivity(velridor_MainActivity.class);
        velridor_MainActivity home = start(first);
        ListView folders = home.folderFragment.listView;
        // Camera holds alps only and Movies holds beach and city, hence the counts 1 and 2.
        assertEquals(Arrays.asList("Camera", "Movies"), rows(folders, R.id.name));
        assertEquals(Arrays.asList("Videos : 1", "Videos : 2"), rows(folders, R.id.videoCount));

        videosTab(home);
        assertEquals(Arrays.asList("alps.mp4", "beach.mp4", "city.mp4"), shownVideos(home));
        // The active sort key's title carries its direction; name ascending is the starting order.
        assertEquals("Name  asc", menu(home, R.id.menu_sort_name));

        // The first size choice sorts ascending: city 873 B, beach 965 B, alps 1594 B. The name
        // item then loses its direction suffix.
        choose(home, R.id.menu_sort_size);
        assertEquals(Arrays.asList("city.mp4", "beach.mp4", "alps.mp4"), shownVideos(home));
        assertEquals("Size  asc", menu(home, R.id.menu_sort_size));
        assertEquals("Name", menu(home, R.id.menu_sort_name));
        // Choosing the active key again flips it to descending.
        choose(home, R.id.menu_sort_size);
        assertEquals(Arrays.asList("alps.mp4", "beach.mp4", "city.mp4"), shownVideos(home));
        assertEquals("Size  desc", menu(home, R.id.menu_sort_size));
        // Date order puts beach, written 30 minutes ago, before alps (20) and city (10), which is
        // also the order they were written in.
        choose(home, R.id.menu_sort_date);
        assertEquals(Arrays.asList("beach.mp4", "alps.mp4", "city.mp4"), shownVideos(home));
        // Duration ascending gives city 1 s, alps 2 s, beach 3 s; the second choice flips it to
        // descending, which is checked only through the title.
        choose(home, R.id.menu_sort_duration);
        assertEquals(Arrays.asList("city.mp4", "alps.mp4", "beach.mp4"), shownVideos(home));
        choose(home, R.id.menu_sort_duration);
        assertEquals("Duration  desc", menu(home, R.id.menu_sort_duration));

        // change2 switches to the grid, after which the toolbar offers change, the item that
        // switches back.
        choose(home, R.id.change2);
        assertTrue(LocalMedia.shown(home.videoFragment.gridView));
        assertFalse(LocalMedia.shown(home.videoFragment.listView));
        assertTrue(home.toolbar.getMenu().findItem(R.id.change).isVisible());

        SearchView search = (SearchView) home.toolbar.getMenu().findItem(R.id.search).getActionView();
        // The filter matches regardless of case, so ITY finds city. It stays applied through the
        // two name choices, which end on name descending.
        search.setQuery("ITY", false);
        assertEquals(Arrays.asList("city.mp4"), shownVideos(home));
        choose(home, R.id.menu_sort_name);
        choose(home, R.id.menu_sort_name);
        assertEquals(Arrays.asList("city.mp4"), shownVideos(home));
        // Clearing the query shows all three clips again, in the name-descending order chosen
        // while the filter was on.
        search.setQuery("", false);
        assertEquals(Arrays.asList("city.mp4", "beach.mp4", "alps.mp4"), shownVideos(home));

        // Tears down the first activity and builds a fresh one. Name descending and the grid must
        // come back from what the first activity stored, and change2 is hidden because the grid is
        // already on.
        first.pause().stop().destroy();
        velridor_MainActivity again = start(Robolectric.buildActivity(velridor_MainActivity.class));
        videosTab(again);
        assertEquals(Arrays.asList("city.mp4", "beach.mp4", "alps.mp4"), shownVideos(again));
        assertEquals("Name  desc", menu(again, R.id.menu_sort_name));
        assertTrue(LocalMedia.shown(again.videoFragment.gridView));
        assertTrue(again.toolbar.getMenu().findItem(R.id.change).isVisible());
        assertFalse(again.toolbar.getMenu().findItem(R.id.change2).isVisible());
    }

    @Test
    public void aTappedVideoPlaysInPlayerOneAndTheLastPlayedButtonResumesIt() {
        velridor_MainActivity home = start(Robolectric.buildActivity(velridor_MainActivity.class));
        // Before anything has played, the last-played button starts no activity.
        View lastPlayed = home.findViewById(R.id.lastplays);
        lastPlayed.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        videosTab(home);
        // In name-ascending order, row 1 is beach, the 3 s, 64x48 clip; its list position arrives
        // under the key postion.
        LocalMedia.tap(VideoListFragment.videoListView, 1);
        Intent play = shadowOf(home).getNextStartedActivity();
        String beach = new File(LocalMedia.root(), "Movies/beach.mp4").getAbsolutePath();
        assertEquals(velridor_VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(beach, play.getStringExtra("videoPath"));
        assertEquals("beach.mp4", play.getStringExtra("fileName"));
        assertEquals(1, play.getIntExtra("postion", -1));
        assertEquals(3000L, play.getLongExtra("videoduration2", 0));
        assertEquals("64x48", play.getStringExtra("videoresolution2"));

        // The player saves where it stopped when paused.
        home.playerPreferences.edit().putLong("historySeek", 10000L).commit();
        // The stored 10000 ms comes back as 7000 ms, so resuming starts three seconds before the
        // saved point.
        lastPlayed.performClick();
        Intent resume = shadowOf(home).getNextStartedActivity();
        assertEquals(velridor_VideoPlayerActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(beach, resume.getStringExtra("videoPath"));
        assertEquals("beach.mp4", resume.getStringExtra("fileName"));
        assertEquals(7000L, resume.getLongExtra("historySeek", 0));
    }

    @Test
    public void backFromTheLocalHomeOpensTheExitScreen() {
        velridor_MainActivity home = start(Robolectric.buildActivity(velridor_MainActivity.class));
        // Back on the home hands over to the exit screen and finishes the home.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
