/*
 * Prepares the feed home's test data: serve writes every feed's videos and PNG images into a
 * folder, starts the content server on it, and points the start screen's seven static feed
 * addresses at it. Afterwards pages and loaded read MainActivity's static lists in page order, and
 * grid waits until the pager's fragment for a page has a view. No two images in the served set
 * have the same size, so a test can tell which file a thumbnail came from by its dimensions alone.
 */
package com.velridor.player.freetotokvideo.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.host.Host;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import contentserver.ContentServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/** Test data of the feed home: seven feeds on the content server, their addresses stored as the start screen stores them. */
final class FeedData {
    /** The feed names; feed k's images are (10 + k) pixels wide and (1 + item index) high. */
    static final String[] FEEDS = {"trending", "latest", "japanese", "hot", "funny", "dance", "popular"};

    /** The tab labels of the seven pages, in page order. */
    static final int[] TABS = {R.id.txtfirst, R.id.txtsecond, R.id.txtTabPopularHome, R.id.txtTabRecentHome,
            R.id.txtfunny, R.id.txtTabhot, R.id.txtTabdance};

    private FeedData() {
    }

    /** The lists of the seven pages, in page order. */
    static List<?>[] pages() {
        // List names do not match the feeds that fill them: with FeedHomeTest's counts, page 0's
        // funnyItems ends with 1 item, the trending feed's size, and page 3's hotItems ends with
        // 5, the funny feed's size.
        return new List<?>[]{MainActivity.funnyItems, MainActivity.recentItems, MainActivity.dashboardItems, MainActivity.hotItems,
                MainActivity.danceItems, MainActivity.popularItems, MainActivity.trendingItems};
    }

    /** Whether the lists of the seven pages hold these numbers of items. */
    static boolean loaded(int... sizes) {
        for (int page = 0; page < sizes.length; page++) {
            // A null list counts as not loaded, so tests can poll this before the screen has
            // created its lists.
            if (pages()[page] == null || pages()[page].size() != sizes[page]) return false;
        }
        return true;
    }

    /** Writes feed k with items[k] videos and their images into folder, starts the server on it and stores the seven addresses. */
    static ContentServer serve(File folder, int... items) throws IOException {
        for (int k = 0; k < FEEDS.length; k++) {
            File dir = new File(folder, "media/" + FEEDS[k]);
            dir.mkdirs();
            for (int i = 0; i < items[k]; i++) {
                // Item i of feed k is the feed name plus the letter 'a' + i; for example, index 2
                // of trending is "trendingc", and its PNG is 10 by 3 pixels.
                String base = FEEDS[k] + (char) ('a' + i);
                Files.write(new File(dir, base + ".mp4").toPath(), new byte[]{0, 0, 0, 1});
                ImageIO.write(new BufferedImage(10 + k, 1 + i, BufferedImage.TYPE_INT_RGB), "png", new File(dir, base + ".png"));
            }
        }
        // The server starts on the fixed ContentServer.PORT before the addresses are built from
        // server.address().
        ContentServer server = new ContentServer(folder, ContentServer.PORT).start();
        String feed = server.address() + "/feed/";
        MoreAppActivity.trendingUrl = feed + "trending";
        MoreAppActivity.latestUrl = feed + "latest";
        // Only the japanese address asks for the dashboard shape, the JSON layout that
        // FeedRulesTest feeds to page 2's dashboard parser.
        MoreAppActivity.japaneseUrl = feed + "japanese?shape=dashboard";
        MoreAppActivity.hotUrl = feed + "hot";
        MoreAppActivity.funnyUrl = feed + "funny";
        MoreAppActivity.danceUrl = feed + "dance";
        MoreAppActivity.popularUrl = feed + "popular";
        return server;
    }

    /** The grid of a page, once the pager has built it. */
    static RecyclerView grid(MainActivity activity, int page) {
        Host.waitFor("page " + page, () -> view(activity, page) != null);
        View pageView = view(activity, page);
        RecyclerView grid = pageView.findViewById(R.id.rv_recent);
        // Pages use one of two grid ids, rv_recent or rv_popular, so the first one found is
        // returned.
        return grid != null ? grid : pageView.findViewById(R.id.rv_popular);
    }

    private static View view(MainActivity activity, int page) {
        // A FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // which finds a page's fragment without asking the adapter.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return fragment == null ? null : fragment.getView();
    }
}
