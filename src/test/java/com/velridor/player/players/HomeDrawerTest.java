/*
 * Exercises each item of the home's navigation drawer: a network stream, the last played file,
 * reloading the storage, and the items that hand an intent to other apps. startHome must run first
 * in every test. It copies the clips, grants storage, registers ImageStore so shared images have
 * somewhere to go, starts the process and waits for three videos. started pops the next activity
 * the home launched, so each call consumes one intent in launch order.
 */
package com.velridor.player.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.velridor.player.host.Host;
import com.velridor.player.velridor_MainActivity;
import com.velridor.player.velridor_VideoPlayerActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.video.folders.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The drawer of the local home (issue 10 job 5). */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    private velridor_MainActivity home;
    /**
     * Holds the paths of clip1s, clip2s and clip3s in that order, as Playback.movies returns them.
     */
    private List<String> paths;

    private void startHome() throws Exception {
        paths = Playback.movies();
        Playback.grantStorage();
        ImageStore.register();
        Host.startProcess();
        home = Robolectric.buildActivity(velridor_MainActivity.class).setup().get();
        // Waits on the static videoList, which holds all three clips once the media store has been
        // read.
        Host.waitFor("the videos tab", () -> VideoListFragment.videoList.size() == 3);
    }

    private void choose(int item) {
        // Runs the drawer item's handler as a tap would.
        home.navigationView.getMenu().performIdentifierAction(item, 0);
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerItemsPlayReloadAndHandTheirIntentsToTheSystem() throws Exception {
        startHome();
        // Playing row 1 makes clip2s the last played file; started discards that launch so the
        // next call sees the stream's intent.
        home.videoFragment.listView.performItemClick(null, 1, 0);
        started();
        String url = "http://127.0.0.1:8642/media/stream.mp4";
        // Robolectric's MediaPlayer shadow plays only data sources it has media info for, so the
        // stream URL gets a 3000 ms entry before the player opens it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        choose(R.id.nav_network);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_setting_url_edt)).setText(url);
        dialog.findViewById(R.id.dialog_setting_url_btn_sure).performClick();
        Intent stream = started();
        assertEquals(url, stream.getStringExtra("videoWebPath"));
        // Robolectric does not launch started activities, so the player is built from the home's
        // intent here. showSurface plays the system's part in creating the surface, and playback
        // is awaited after it.
        velridor_VideoPlayerActivity player = Robolectric.buildActivity(velridor_VideoPlayerActivity.class, stream).setup().get();
        Playback.showSurface(player.videoView);
        Host.waitFor("the stream", () -> player.videoView.isPlaying());
        // A stream has no file name, so the title shows the network_flow text.
        assertEquals(home.getString(R.string.network_flow), player.title.getText().toString());
        player.onBackPressed();

        choose(R.id.last_play);
        // The last played entry points at clip2s, the row tapped before the stream, and not at the
        // stream itself.
        Intent last = started();
        assertEquals(velridor_VideoPlayerActivity.class.getName(), last.getComponent().getClassName());
        assertEquals(paths.get(1), last.getStringExtra("videoPath"));
        velridor_VideoPlayerActivity lastPlayed = Robolectric.buildActivity(velridor_VideoPlayerActivity.class, last).setup().get();
        Playback.showSurface(lastPlayed.videoView);
        Host.waitFor("the saved file", () -> lastPlayed.videoView.isPlaying());
        assertEquals(DataSource.toDataSource(paths.get(1)), shadowOf(lastPlayed.videoView.mediaPlayer).getDataSource());

        File added = new File(new File(paths.get(0)).getParentFile(), "added.mp4");
        Files.copy(new File(paths.get(0)).toPath(), added.toPath());
        // The copied added.mp4 appears only after refresh reloads the storage; the pager moves to
        // the videos page so the wait can see the fourth row.
        choose(R.id.refresh);
        home.viewPager.setCurrentItem(1);
        Host.waitFor("the reloaded videos tab", () -> VideoListFragment.videoList.size() == 4);

        choose(R.id.moreapps);
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Velridor"), started().getData());
        choose(R.id.shares);
        // Sharing goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND. Its stream is
        // the image ImageStore accepted, whose URI path has images as its second segment.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.app_name) + " Created By"));
        assertEquals("images", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPathSegments().get(1));
        choose(R.id.rate);
        // Rate opens a market link; only the scheme is checked.
        assertEquals("market", started().getData().getScheme());
        choose(R.id.privacy);
        assertEquals(Uri.parse("https://policy.example/privacypolicy/"), started().getData());
    }

    @Test
    public void anEmptyAddressIsRefused() throws Exception {
        startHome();
        choose(R.id.nav_network);
        // Confirming with the address field untouched shows the please_input_url toast and starts
        // nothing.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_setting_url_btn_sure).performClick();
        assertEquals(home.getString(R.string.please_input_url), ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void theAppIsSharedWithoutItsImageWhenStorageIsDenied() throws Exception {
        startHome();
        // Without write permission ImageStore refuses the image, yet the share still goes out with
        // its text and no stream.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(R.id.shares);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.app_name) + " Created By"));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
