/*
 * Shared setup for the swipe player tests. It writes three placeholder clips and thumbnails under
 * root/media/<feed>, prepares the process and starts the content server on them. It opens a player
 * activity at a given page and waits until that page's player exists. It also stands in for
 * DownloadManager by completing a queued request and broadcasting the result. Call serve before
 * open, and open before page or complete; complete needs a request the activity queued.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velridor.player.host.Host;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The host's part for the swipe players: the feed's media on the content server, a player opened at a page. */
final class SwipeFixture {
    /**
     * Each name gives one .mp4 and one .png under the feed folder; the tests address pages 0 to 2
     * by this order.
     */
    static final String[] CLIPS = {"clip1", "clip2", "clip3"};

    private SwipeFixture() {
    }

    /**
     * Serves media/feed/clipN.mp4 and .png (a few fake bytes: nothing decodes them) and prepares the
     * host: the public Download folder lies under the external storage root, as on a device, and
     * FileProvider forgets the roots an earlier test's storage folders gave it.
     */
    static ContentServer serve(File root, String feed) throws Exception {
        // mkdirs also creates the media parent, so an empty root works.
        File media = new File(root, "media/" + feed);
        media.mkdirs();
        for (String clip : CLIPS) {
            Files.write(new File(media, clip + ".mp4").toPath(), new byte[]{0, 0, 0, 8});
            Files.write(new File(media, clip + ".png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Done before any activity exists, so each test starts with a fresh Picasso, a fresh
        // FileProvider cache and the providers set up.
        Host.startProcess();
        return new ContentServer(root, ContentServer.PORT).start();
    }

    /** Opens the player with the extra a grid tap sends and waits until that page plays. */
    static <A extends Activity> A open(Class<A> player, String extra, int page) {
        // The page index goes under whatever extra name the player class reads, for example
        // "posss" with 0 for the feed player.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player).putExtra(extra, page);
        A activity = Robolectric.buildActivity(player, intent).setup().get();
        // page() is null until the list has laid out that position, so both checks are needed
        // before the player view is looked at.
        Host.waitFor("page " + page + " playing", () -> page(activity, page) != null
                && ((PlayerView) page(activity, page).findViewById(R.id.playerview)).getPlayer() != null);
        return activity;
    }

    static View page(Activity activity, int page) {
        RecyclerView list = activity.findViewById(R.id.recylerview);
        // findViewByPosition gives null for a position that is not laid out, for example a page
        // scrolled far off screen.
        return list.getLayoutManager().findViewByPosition(page);
    }

    /** Where the download manager was asked to write the file. */
    static File destination(DownloadManager.Request request) {
        // The shadow keeps the destination URI the app set on the request; its path is taken as a
        // local file.
        return new File(shadowOf(request).getDestination().getPath());
    }

    /** Download/<folder_name>/name, where the app keeps its downloads. */
    static File downloaded(String name) {
        // This path is built from R.string.folder_name, so it follows that resource if it is
        // renamed.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name) + "/" + name);
    }

    /** Does the download manager's part: writes the file, marks it saved and broadcasts the completion. */
    static void complete(Activity activity, DownloadManager.Request request) throws Exception {
        // The file is written before the broadcast, so the receiver finds it on disk when it goes
        // on to share.
        File file = destination(request);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 8});
        // The status is set before the broadcast, since a receiver that queries the request would
        // otherwise not see it as finished.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        // Runs the receiver and whatever it posts to the main thread before the caller checks for
        // a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
