/*
 * Checks the share action of the feed swipe player. A clip that is already in the download folder
 * is shared at once through a chooser wrapping an ACTION_SEND with a FileProvider URI. A clip that
 * is not there is first queued with DownloadManager and shared only when that download's
 * completion broadcast arrives. The feed is served locally, and its item list is rebuilt from the
 * server's address before each test. SwipeFixture stands in for the download manager, writing
 * files and sending the broadcasts.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import app.model.ValueHolderB;
import app.video.player.util.FileProviderConfig;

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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The fixed 360x640 dp screen gives each full-height page a known height, so scrolling by the
 * list's height moves exactly one page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void serveFeed() throws Exception {
        server = SwipeFixture.serve(folder.getRoot(), "trending");
        // trendingItems is static and outlives a test, so it is replaced each time with items
        // pointing at this test's server.
        MainActivity.trendingItems = new ArrayList<>();
        for (String clip : SwipeFixture.CLIPS) {
            ValueHolderB item = new ValueHolderB();
            item.setValue1(server.address() + "/media/trending/" + clip + ".mp4");
            item.setValue2(server.address() + "/media/trending/" + clip + ".png");
            MainActivity.trendingItems.add(item);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void shareSendsDownloadedFileOrDownloadsItFirst() throws Exception {
        // The file is placed first under the name the app looks for, so page 0 counts as already
        // downloaded.
        File clip1 = SwipeFixture.downloaded("clip1mp4.mp4");
        clip1.getParentFile().mkdirs();
        Files.write(clip1.toPath(), new byte[]{0, 0, 0, 8});
        // Opens page 0 and returns only once that page has a player.
        FeedSwipeVideoActivity swipe = SwipeFixture.open(FeedSwipeVideoActivity.class, "posss", 0);

        SwipeFixture.page(swipe, 0).findViewById(R.id.shared_layout).performClick();
        assertShared(swipe, clip1);

        // One list height moves from page 0 to page 1.
        swipe.recyclerView.scrollBy(0, swipe.recyclerView.getHeight());
        SwipeFixture.page(swipe, 1).findViewById(R.id.shared_layout).performClick();
        // Page 1's clip is not on disk, so the tap queues a download instead of starting the
        // chooser.
        assertNull(shadowOf(swipe).getNextStartedActivity());
        DownloadManager downloads = (DownloadManager) swipe.getSystemService(Context.DOWNLOAD_SERVICE);
        // The adapter keeps the id of the download it last queued; the shadow looks up that
        // request by it.
        DownloadManager.Request request = shadowOf(downloads).getRequest(swipe.adapter.downloadId);
        assertEquals(server.address() + "/media/trending/clip2.mp4", shadowOf(request).getUri().toString());
        // Writing the file and broadcasting completion for this id is what lets the share go
        // ahead.
        SwipeFixture.complete(swipe, request);
        assertShared(swipe, SwipeFixture.downloaded("clip2mp4.mp4"));
    }

    @Test
    public void anEarlierDownloadsCompletionLeavesThePendingShareWaiting() throws Exception {
        FeedSwipeVideoActivity swipe = SwipeFixture.open(FeedSwipeVideoActivity.class, "posss", 0);
        DownloadManager downloads = (DownloadManager) swipe.getSystemService(Context.DOWNLOAD_SERVICE);
        SwipeFixture.page(swipe, 0).findViewById(R.id.download_layout).performClick();
        // Kept before the share tap, since queueing page 1's download replaces the adapter's
        // downloadId.
        DownloadManager.Request earlier = shadowOf(downloads).getRequest(swipe.adapter.downloadId);
        swipe.recyclerView.scrollBy(0, swipe.recyclerView.getHeight());
        SwipeFixture.page(swipe, 1).findViewById(R.id.shared_layout).performClick();

        // Completion of the first download carries the old id, so nothing may be shared yet and
        // the progress dialog keeps waiting.
        SwipeFixture.complete(swipe, earlier);
        assertNull(shadowOf(swipe).getNextStartedActivity());
        assertTrue(swipe.adapter.progressDialog.isShowing());
        // Only the broadcast for the latest queued id lets the pending share go ahead.
        SwipeFixture.complete(swipe, shadowOf(downloads).getRequest(swipe.adapter.downloadId));
        assertShared(swipe, SwipeFixture.downloaded("clip2mp4.mp4"));
    }

    private static void assertShared(FeedSwipeVideoActivity swipe, File file) {
        Intent chooser = shadowOf(swipe).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the FileProvider URI for the downloaded file, and must not be
        // a file: URI.
        assertEquals(FileProvider.getUriForFile(swipe, FileProviderConfig.AUTHORITY, file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Masks out every other flag, so the check passes if the read grant is set, whatever else
        // is.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("Hey guys!, Explore this amazing HD Video Player App \nLink is given below:\n"
                + "http://play.google.com/store/apps/details?id=" + swipe.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
