/*
 * Follows one download end to end on the dance-video swipe screen over the popular feed. A tap
 * queues a DownloadManager request for the page's video, completion shows a toast and posts
 * notification 455 with its completed text, and a second tap on the same page reports the file as
 * present and queues nothing. The popular list is filled with the served clip addresses before
 * SwipeFixture opens the screen at page 1.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.model.ValueHolderA;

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

import java.util.ArrayList;

/**
 * A fixed screen size keeps the swipe pages laid out the same way on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void serveFeed() throws Exception {
        server = SwipeFixture.serve(folder.getRoot(), "popular");
        // A fresh list on each run, so only this server's addresses are in it.
        MainActivity.popularItems = new ArrayList<>();
        for (String clip : SwipeFixture.CLIPS) {
            ValueHolderA item = new ValueHolderA();
            item.setValue1(server.address() + "/media/popular/" + clip + ".mp4");
            item.setValue2(server.address() + "/media/popular/" + clip + ".png");
            MainActivity.popularItems.add(item);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadGoesToDownloadManagerAndCompletes() throws Exception {
        velridor_DanceVideoActivity swipe = SwipeFixture.open(velridor_DanceVideoActivity.class, "pos2", 1);
        DownloadManager downloads = (DownloadManager) swipe.getSystemService(Context.DOWNLOAD_SERVICE);

        SwipeFixture.page(swipe, 1).findViewById(R.id.download_layout).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(swipe.adapter.downloadId);
        assertEquals(server.address() + "/media/popular/clip2.mp4", shadowOf(request).getUri().toString());
        // The target name keeps the word characters of "clip2.mp4" and appends ".mp4", giving
        // clip2mp4.mp4 in the download folder.
        assertEquals(SwipeFixture.downloaded("clip2mp4.mp4"), SwipeFixture.destination(request));

        // After this completion the same button must treat the page's file as already present.
        SwipeFixture.complete(swipe, request);
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) swipe.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(455);
        assertEquals("All Download completed", notification.extras.getString(Notification.EXTRA_TEXT));

        SwipeFixture.page(swipe, 1).findViewById(R.id.download_layout).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        // The count stays at 1, so the second tap queued no new request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
