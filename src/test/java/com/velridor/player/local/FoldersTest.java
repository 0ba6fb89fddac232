/*
 * Drives the local video screens over three videos placed in the device's storage and media store:
 * two under Movies and one under Camera. The first test selects folders by long press and tap,
 * reads the details dialogs and deletes a folder. The second opens the Movies folder, plays a
 * video, shares one or two, reads the video details and deletes one. Deletions run in the
 * background and are checked in two steps. First the store and files change while the main thread
 * runs nothing, so the list still shows the old count. Then the main looper runs and the list
 * catches up.
 */
package com.velridor.player.local;

import static com.velridor.player.local.LocalMedia.click;
import static com.velridor.player.local.LocalMedia.longPress;
import static com.velridor.player.local.LocalMedia.rows;
import static com.velridor.player.local.LocalMedia.tap;
import static com.velridor.player.local.LocalMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velridor.player.fragments.VideoActivity;
import com.velridor.player.host.Host;
import com.velridor.player.velridor_MainActivity;
import com.velridor.player.velridor_VideoPlayer2Activity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.video.player.util.FileProviderConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Fixed size and density keep list rows laid out in the same way in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FoldersTest {
    /**
     * These paths must match the files LocalMedia.putThreeVideos writes, since the checks read
     * their parents and whether they exist.
     */
    private final File beach = new File(LocalMedia.root(), "Movies/beach.mp4");
    private final File city = new File(LocalMedia.root(), "Movies/city.mp4");
    private final File alps = new File(LocalMedia.root(), "Camera/alps.mp4");

    private velridor_MainActivity home;

    @Before
    public void device() throws Exception {
        // The files and store rows are put in place before the device start and before the screen,
        // so the first folder scan sees them.
        LocalMedia.putThreeVideos();
        LocalMedia.startDevice();
        home = Robolectric.buildActivity(velridor_MainActivity.class).setup().get();
        Host.waitFor("the folder list", () -> home.folderFragment.listView.getAdapter() != null);
    }

    /** Chooses an item of the selection's action bar. */
    private static void act(AbsListView list, int item) {
        // AbsListView keeps its multi-choice action mode in a private field, so reflection is the
        // only way to reach its menu.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(item, 0);
        // Gives the chosen action 20 ms to open its dialog or start its activity.
        Host.settle(20);
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static int storedVideos() {
        // Counts every external video row; try-with-resources closes the cursor whichever way the
        // count is read.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    /** Presses OK and waits for the background deletion while the main thread runs nothing. */
    private static void deleteWithoutMainThread(View ask, int left) throws InterruptedException {
        // After the click, only this thread sleeps and the main looper is never run, so the list's
        // update stays queued.
        ask.findViewById(R.id.btn_ok).performClick();
        // The loop ends when the store reaches the expected count or after 20 s; it does not fail
        // on timeout, and the assertions after it catch that.
        for (long end = System.currentTimeMillis() + 20000; storedVideos() != left && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // The extra 200 ms lets the file deletions after the row deletions finish.
        Thread.sleep(200);
    }

    @Test
    public void longPressSelectsFoldersForDetailsAndDelete() throws Exception {
        ListView list = home.folderFragment.listView;
        // Row 0 is the Camera folder; one long press starts the action mode with one item chosen.
        longPress(list, 0);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        assertEquals("1 selected", mode.getTitle());
        mode.finish();

        // Row 1 is Movies, the folder holding beach and city.
        longPress(list, 1);
        act(list, R.id.menu_details);
        View details = latestDialog();
        assertEquals("Movies", text(details, R.id.folder_name));
        assertEquals(beach.getParent(), text(details, R.id.folder_path));
        assertEquals("2", text(details, R.id.total_videos));
        assertEquals("1.8 kB", text(details, R.id.size));
        click(details, R.id.btn_ok);

        // Tapping Camera while in the mode adds it, so the details cover both folders and the
        // total size is that of all three videos.
        tap(list, 0);
        act(list, R.id.menu_details);
        View several = latestDialog();
        assertEquals("2", text(several, R.id.total_selected));
        assertEquals("3.4 kB", text(several, R.id.video_size));
        click(several, R.id.btn_ok);

        // A second tap takes Camera back out, so only Movies is deleted.
        tap(list, 0);
        act(list, R.id.menu_delete);
        View ask = latestDialog();
        assertEquals("Delete folder", text(ask, R.id.title_text));
        // The folder's files and rows go on a background task; the list drops it on the main
        // thread, where it is notified.
        deleteWithoutMainThread(ask, 1);
        // The main thread has not run yet, so the adapter still has both folders.
        assertEquals(2, list.getAdapter().getCount());
        Host.waitFor("the folder to go", () -> list.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("Camera"), rows(list, R.id.name));
        // Three videos less the two under Movies leaves one store row.
        assertTrue(storedVideos() == 1 && !beach.exists() && !city.exists());
        assertTrue(alps.exists());
    }

    @Test
    public void aFolderOpensItsVideosWhichShareDeleteShowDetailsAndPlayInPlayerTwo() throws Exception {
        // Row 1, Movies, opens the folder screen with its path and name as extras.
        tap(home.folderFragment.listView, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(beach.getParent(), open.getStringExtra("path"));
        assertEquals("Movies", open.getStringExtra("name"));

        VideoActivity folder = Robolectric.buildActivity(VideoActivity.class, open).setup().get();
        ListView list = folder.listView;
        Host.waitFor("the folder's videos", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("beach", "city"), rows(list, R.id.name));
        // Rows keep the order beach then city, each with its own duration.
        assertEquals(Arrays.asList("00:03", "00:01"), rows(list, R.id.duration));

        tap(list, 1);
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(velridor_VideoPlayer2Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(city.getAbsolutePath(), play.getStringExtra("videoPath"));
        assertEquals("city.mp4", play.getStringExtra("fileName"));
        // The extra key is read as "postion", spelled so, and carries the tapped row's index.
        assertEquals(1, play.getIntExtra("postion", -1));
        assertEquals("00:01", play.getStringExtra("videoduration"));
        assertEquals(873L, play.getLongExtra("videosize", 0));
        // The index of the tapped video is also kept in a static field of the main activity.
        assertEquals(1, velridor_MainActivity.currentVideoIndex);

        // Long press selects city; the two taps on beach add it and remove it again, so the share
        // sends only city.
        longPress(list, 1);
        tap(list, 0);
        tap(list, 0);
        act(list, R.id.sharesv);
        Intent chooser = shadowOf(folder).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProviderConfig.AUTHORITY, stream.getAuthority());
        // The URI goes through the app's FileProvider authority, and its path ends with the file's
        // folder and name.
        assertTrue(stream.getPath().endsWith("/Movies/city.mp4"));

        act(list, R.id.info);
        View details = latestDialog();
        assertEquals("city.mp4", text(details, R.id.video_title));
        assertEquals(city.getAbsolutePath(), text(details, R.id.video_path));
        assertEquals("32x32", text(details, R.id.video_resolution));
        assertEquals("00:01", text(details, R.id.video_duration));
        assertEquals("873 B", text(details, R.id.video_size));
        click(details, R.id.btn_ok);
        // Beach is selected again, so the next share holds two streams.
        tap(list, 0);
        act(list, R.id.sharesv);
        Intent both = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, both.getAction());
        assertEquals(2, both.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        ((ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).finish();

        longPress(list, 0);
        // Only beach is selected here, so one of the three videos goes.
        act(list, R.id.delete);
        View ask = latestDialog();
        assertEquals("Delete video", text(ask, R.id.title_text));
        deleteWithoutMainThread(ask, 2);
        assertEquals(2, list.getAdapter().getCount());
        Host.waitFor("the video to go", () -> list.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("city"), rows(list, R.id.name));
        assertFalse(beach.exists());
        assertTrue(city.exists());
        assertEquals(2, storedVideos());
    }
}
