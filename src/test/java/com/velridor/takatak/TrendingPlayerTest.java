/*
 * Tests Activity_TrendingPlayer against a local ContentServer that serves an eight-clip trending
 * feed from a temporary folder. Robolectric shadows record the video views, download requests,
 * toasts, started activities and receivers. Each setup serves the files, points the static
 * MoreAppActivity.trendingUrl at the server and clears the static TrendingFeed.videoItems. Helpers
 * open the player and wait for its first page, drag to the next page, and play the download
 * manager's part by setting a request's status and broadcasting its completion. The tests cover
 * reloading the feed, paging with play and pause, download, share and WhatsApp, a chosen start
 * position, which download a share waits for, and unregistering on destroy.
 */
package com.velridor.takatak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import app.player.feed.data.TrendingFeed;
import app.player.feed.data.VideoItem;
import app.video.player.util.FileProviderConfig;

import com.velridor.player.MoreApp.MoreAppActivity;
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
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrendingPlayerTest {

    /**
     * Gives each test a fresh root folder, which is deleted afterwards, so the server's files do
     * not carry over between tests.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private ContentServer server;
    private File saved;

    @Before
    public void serveTrendingFeed() throws Exception {
        // Creates media/trending inside the root; this is the path that clip() builds its URLs
        // from.
        File media = data.newFolder("media", "trending");
        // Eight clips, numbered 1 to 8, each with a clip file and an image file; this is why the
        // tests expect eight adapter items.
        for (int i = 1; i <= 8; i++) {
            Files.write(new File(media, "clip-" + i + ".mp4").toPath(), new byte[]{0, 0, 0, 24});
            Files.write(new File(media, "clip-" + i + ".png").toPath(), new byte[]{1});
        }
        // The server is rooted at the temporary folder and listens on the fixed
        // ContentServer.PORT.
        server = new ContentServer(data.getRoot(), ContentServer.PORT).start();
        // The URL must be set before any player activity starts, because the player loads the feed
        // from this static field.
        MoreAppActivity.trendingUrl = server.address() + "/feed/trending";
        // The list is static and would otherwise still hold an earlier test's items.
        TrendingFeed.videoItems.clear();
        Host.startProcess();
        // The path where the download of the second clip is expected: the app's folder_name folder
        // under the public Downloads directory.
        saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name)), "clip2mp4.mp4");
    }

    @After
    public void stopServer() {
        // The port is fixed, so each test's server is stopped before the next test starts its own.
        server.stop();
    }

    private String clip(int number) {
        // Builds the URL the server gives clip number n, for n from 1 to 8, matching the files
        // written in setup.
        return server.address() + "/media/trending/clip-" + number + ".mp4";
    }

    private static Activity_TrendingPlayer start() {
        Activity_TrendingPlayer player = Robolectric.buildActivity(Activity_TrendingPlayer.class).setup().get();
        // A first child in the recycler shows that the feed arrived and page 0 was bound.
        Host.waitFor("the first page", () -> player.recyclerView.getChildCount() > 0);
        return player;
    }

    /** Drags the pager up by one page, as a finger does, and waits until the next page is selected. */
    private static void nextPage(Activity_TrendingPlayer player) {
        // The target page is taken before scrolling, so the wait is for exactly one step, for
        // example from 0 to 1.
        int page = player.currentIndex + 1;
        // A scroll of one full recycler height moves the pager by exactly one page.
        player.recyclerView.smoothScrollBy(0, player.recyclerView.getHeight());
        Host.waitFor("page " + page, () -> player.currentIndex == page);
    }

    /** The download manager's part: the download ends with this status, then the completion broadcast. */
    private static void finishDownload(Activity_TrendingPlayer player, long id, int status) {
        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // The status goes on the shadow request, so the app's query of that id finds it.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(status);
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper runs the receiver before this helper returns, so callers can
        // assert straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowVideoView shownVideo(Activity_TrendingPlayer player) {
        // Takes child 0 to be the page shown; the tests read the video URI and play state from it.
        return shadowOf((VideoView) player.recyclerView.getChildAt(0).findViewById(R.id.video_view));
    }

    @Test
    public void aLaterVisitShowsTheFeedOnceAgainNotTwice() {
        start();
        // Copies the first visit's items, so the wait below can tell when the list has been
        // replaced.
        List<VideoItem> firstVisit = new ArrayList<>(TrendingFeed.videoItems);
        Activity_TrendingPlayer again = Robolectric.buildActivity(Activity_TrendingPlayer.class).setup().get();
        // The first item no longer being one of the old items shows that the second activity
        // reloaded the feed.
        Host.waitFor("the feed loaded again", () -> !firstVisit.contains(TrendingFeed.videoItems.get(0)));
        // Eight items and not sixteen: the reload replaced the list and did not add to it.
        assertEquals(8, again.adapter.getItemCount());
    }

    @Test
    public void eachPagePlaysItsOwnVideoAndEverySeventhGoesThroughTheInterstitial() {
        Activity_TrendingPlayer player = start();
        assertEquals(8, player.adapter.getItemCount());
        assertEquals(clip(1), shownVideo(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shownVideo(player).getCurrentVideoState());

        // The play button toggles: the first click pauses and the second starts the video again.
        player.recyclerView.getChildAt(0).findViewById(R.id.img_play).performClick();
        assertEquals(ShadowVideoView.PAUSE, shownVideo(player).getCurrentVideoState());
        player.recyclerView.getChildAt(0).findViewById(R.id.img_play).performClick();
        assertEquals(ShadowVideoView.START, shownVideo(player).getCurrentVideoState());

        // Seven steps move from clip 1 to clip 8, the last clip, so page p shows clip(p + 1).
        for (int page = 1; page <= 7; page++) {
            nextPage(player);
            assertEquals(clip(page + 1), shownVideo(player).getVideoURIString());
            assertEquals(ShadowVideoView.START, shownVideo(player).getCurrentVideoState());
            // Paused for the interstitial and started again when it is over, on the seventh page only.
            assertEquals(page == 7, shownVideo(player).getPrevVideoState() == ShadowVideoView.PAUSE);
        }
    }

    @Test
    public void downloadShareAndWhatsappActOnThePageShown() throws Exception {
        Activity_TrendingPlayer player = start();
        // Moves to page 2, so every action below concerns clip 2 and the saved file.
        nextPage(player);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE));

        player.downloadButton.performClick();
        assertEquals("Start Downloading", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = downloads.getRequest(player.downloadId);
        assertEquals(Uri.parse(clip(2)), shadowOf(request).getUri());
        // The destination is compared as a File path, so the URI form of the destination does not
        // affect the match.
        assertEquals(saved.getPath(), new File(shadowOf(request).getDestination().getPath()).getPath());

        player.shareButton.performClick();
        // Two requests: the share also asked for a download, because the file was not on disk yet.
        assertEquals(2, downloads.getRequestCount());
        assertTrue(player.progressDialog.isShowing());
        // Nothing is started while the share waits for its file.
        assertEquals(null, shadowOf(player).getNextStartedActivity());

        // The download manager's part: the file arrives, then the completion broadcast.
        assertTrue(saved.getParentFile().mkdirs());
        Files.write(saved.toPath(), new byte[]{0, 0, 0, 24});
        // The status goes on the share's request, which is the latest downloadId.
        shadowOf(downloads.getRequest(player.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, player.downloadId));
        // The broadcast is not idled here, so the test waits until the dialog closes to know the
        // share has run.
        Host.waitFor("the share after the download", () -> !player.progressDialog.isShowing());
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        Uri uri = FileProvider.getUriForFile(player, FileProviderConfig.AUTHORITY, saved);
        // The started intent is a chooser; the share itself travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The share text carries a store link built from the app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + player.getPackageName()));

        // WhatsApp reuses the file now on disk, so no third download is made and its intent is
        // started at once.
        player.whatsappButton.performClick();
        share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        player.downloadButton.performClick();
        // With the file present, the download button refuses: there is no new request and no
        // dialog.
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(2, downloads.getRequestCount());
        assertFalse(player.progressDialog.isShowing());
    }

    @Test
    public void aChosenStartPositionShowsThatVideo() {
        start();
        List<VideoItem> firstVisit = new ArrayList<>(TrendingFeed.videoItems);
        // Position 2 counts from zero, so the player opens on clip 3.
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), Activity_TrendingPlayer.class).putExtra("position", 2);
        Activity_TrendingPlayer player = Robolectric.buildActivity(Activity_TrendingPlayer.class, chosen).setup().get();
        Host.waitFor("the feed loaded again", () -> !firstVisit.contains(TrendingFeed.videoItems.get(0)));
        assertEquals(clip(3), shownVideo(player).getVideoURIString());
        player.downloadButton.performClick();
        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download follows the chosen page and is not tied to page 0.
        assertEquals(Uri.parse(clip(3)), shadowOf(shadowOf(downloads).getRequest(player.downloadId)).getUri());
    }

    @Test
    public void aShareWaitsForItsOwnDownloadAndSendsOnlyAFileThatArrived() {
        Activity_TrendingPlayer player = start();
        nextPage(player);
        player.downloadButton.performClick();
        // Keeps the first download's id before the share replaces downloadId.
        long download = player.downloadId;
        nextPage(player);
        player.shareButton.performClick();

        // Completion of the earlier page's download must not end the wait of the share on page 3.
        finishDownload(player, download, DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(player.progressDialog.isShowing());
        assertNull(shadowOf(player).getNextStartedActivity());

        // Its own download failed, so the dialog closes and no share starts without a file.
        finishDownload(player, player.downloadId, DownloadManager.STATUS_FAILED);
        assertFalse(player.progressDialog.isShowing());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void aClosedPlayerNoLongerHearsDownloads() {
        ActivityController<Activity_TrendingPlayer> controller = Robolectric.buildActivity(Activity_TrendingPlayer.class).setup();
        controller.destroy();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // After destroy, no receiver is left for the completion action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).isEmpty());
    }
}
