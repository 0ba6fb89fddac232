/*
 * Checks the download rules of the swipe players: how a video URL becomes a file name, and that
 * the already-downloaded check looks only at the current page's file. It also checks that a
 * completion broadcast for one download does not finish another page's pending share, and that a
 * failed download is neither reported as done nor shared. Each test starts a local content server
 * with the japanese clips, fills the dashboard list with their addresses, then opens a swipe
 * activity at a page through SwipeFixture and taps that page's download or share button. The
 * adapter's downloadId is read right after a tap to fetch the DownloadManager request that tap
 * queued.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.model.ValueHolderF;
import app.model.ValueHolderG;

import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A fixed screen size keeps page heights the same on every run, which the tests rely on when a
 * scroll by the list's height must land on the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void serveFeed() throws Exception {
        server = SwipeFixture.serve(folder.getRoot(), "japanese");
        // The static list is replaced rather than cleared, so no items from an earlier test remain
        // in it.
        MainActivity.dashboardItems = new ArrayList<>();
        for (String clip : SwipeFixture.CLIPS) {
            ValueHolderF item = new ValueHolderF();
            // value1 holds the clip's video address and value2 its image, both under
            // /media/japanese on the server.
            item.setValue1(server.address() + "/media/japanese/" + clip + ".mp4");
            item.setValue2(server.address() + "/media/japanese/" + clip + ".png");
            MainActivity.dashboardItems.add(item);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fileNameKeepsTheLastSegmentsWordCharactersPlusMp4() {
        // The second-video tests build recentItems themselves; here it holds a plain URL and one
        // whose last segment has a dash, dots and a query.
        MainActivity.recentItems = new ArrayList<>();
        for (String video : new String[]{"/media/latest/clip1.mp4", "/media/latest/my-clip.v2.mp4?src=feed"}) {
            ValueHolderG item = new ValueHolderG();
            item.setValue1(server.address() + video);
            MainActivity.recentItems.add(item);
        }
        velridor_SecondVideoActivity swipe = SwipeFixture.open(velridor_SecondVideoActivity.class, "possecond", 1);
        SwipeFixture.page(swipe, 1).findViewById(R.id.download_layout).performClick();
        DownloadManager downloads = (DownloadManager) swipe.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(swipe.adapter.downloadId);
        // Only the word characters of the last segment survive: "my-clip.v2.mp4?src=feed" loses
        // its dash, dots, question mark and equals sign to give "myclipv2mp4srcfeed", and ".mp4"
        // is then appended although the segment already held mp4.
        assertEquals(SwipeFixture.downloaded("myclipv2mp4srcfeed.mp4"), SwipeFixture.destination(request));
    }

    @Test
    public void alreadyDownloadedOnlyForThePagesOwnFile() throws Exception {
        // Page 1's target, clip2mp4.mp4, is written into the download folder before the screen
        // opens, so that page's button must report the file as present.
        File clip2 = SwipeFixture.downloaded("clip2mp4.mp4");
        clip2.getParentFile().mkdirs();
        Files.write(clip2.toPath(), new byte[]{0, 0, 0, 8});
        velridor_SwipeVideoActivity swipe = SwipeFixture.open(velridor_SwipeVideoActivity.class, "pos", 1);
        DownloadManager downloads = (DownloadManager) swipe.getSystemService(Context.DOWNLOAD_SERVICE);

        SwipeFixture.page(swipe, 1).findViewById(R.id.download_layout).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        // No request reaches DownloadManager while the page's own file exists.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Scrolling by the list's own height moves to page 2, whose clip3mp4.mp4 does not exist,
        // so the same check now lets a request through.
        swipe.recyclerView.scrollBy(0, swipe.recyclerView.getHeight());
        SwipeFixture.page(swipe, 2).findViewById(R.id.download_layout).performClick();
        assertEquals("Start Downloading", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = shadowOf(downloads).getRequest(swipe.adapter.downloadId);
        assertEquals(SwipeFixture.downloaded("clip3mp4.mp4"), SwipeFixture.destination(request));
    }

    @Test
    public void anotherDownloadsCompletionKeepsTheNotificationBack() throws Exception {
        velridor_SwipeVideoActivity swipe = SwipeFixture.open(velridor_SwipeVideoActivity.class, "pos", 0);
        DownloadManager downloads = (DownloadManager) swipe.getSystemService(Context.DOWNLOAD_SERVICE);
        SwipeFixture.page(swipe, 0).findViewById(R.id.download_layout).performClick();
        // The page-0 request is captured before the share tap on page 1, because after that tap
        // the adapter's downloadId names the share's download.
        DownloadManager.Request other = shadowOf(downloads).getRequest(swipe.adapter.downloadId);
        swipe.recyclerView.scrollBy(0, swipe.recyclerView.getHeight());
        SwipeFixture.page(swipe, 1).findViewById(R.id.shared_layout).performClick();

        // Finishing the earlier download still toasts, but the test asserts neither notification
        // 455 nor a started activity, so one download's completion must not complete a different
        // pending share.
        SwipeFixture.complete(swipe, other);
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) swipe.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(455));
        assertNull(shadowOf(swipe).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadIsNeitherReportedCompletedNorShared() {
        MainActivity.recentItems = new ArrayList<>();
        ValueHolderG item = new ValueHolderG();
        item.setValue1(server.address() + "/media/japanese/clip1.mp4");
        MainActivity.recentItems.add(item);
        velridor_SecondVideoActivity swipe = SwipeFixture.open(velridor_SecondVideoActivity.class, "possecond", 0);
        SwipeFixture.page(swipe, 0).findViewById(R.id.shared_layout).performClick();
        DownloadManager downloads = (DownloadManager) swipe.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow request is marked failed first, so the completion broadcast below arrives for
        // a download whose status is failed.
        shadowOf(shadowOf(downloads).getRequest(swipe.adapter.downloadId)).setStatus(DownloadManager.STATUS_FAILED);

        swipe.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, swipe.adapter.downloadId));
        // Idling the main looper delivers the broadcast to its receiver before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown for the share must be closed on failure as well, and no share
        // activity may start.
        assertFalse(swipe.adapter.progressDialog.isShowing());
        assertNull(shadowOf(swipe).getNextStartedActivity());
    }
}
