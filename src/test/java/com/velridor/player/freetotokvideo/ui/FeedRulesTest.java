/*
 * Feeds hand-built JSON to the seven feed parsers of a running feed home and checks the lists they
 * fill and the view counts the grids show. setUp starts the screen on empty feeds and collects the
 * parsers in page order, so parser k fills FeedData.pages()[k]. feed builds either the general
 * shape or the dashboard shape used by page 2. Each list is cleared before a parse, so the
 * assertions see only that call's items.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velridor.player.host.Host;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import contentserver.ContentServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

/** The rules under the feed home: the seven feed parsers and the view-count format of the seven grids. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;
    private MainActivity activity;
    private List<Consumer<String>> parsers;

    @Before
    public void setUp() throws Exception {
        // Empty feeds let the screen start without filling its lists, leaving them to the parsers
        // called below.
        server = FeedData.serve(folder.getRoot(), 0, 0, 0, 0, 0, 0, 0);
        Host.startProcess();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor("the pager", () -> activity.viewPager != null);
        // The parser of each page's list, in page order.
        parsers = Arrays.asList(activity::parseFunnyFeed, activity::parseRecentFeed, activity::parseDashboard, activity::parseHotFeed,
                activity::parseDanceFeed, activity::parsePopularFeed, activity::parseTrendingFeed);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyNinthItemIsAnAdAndAMissingKeyKeepsTheItemsBeforeIt() throws Exception {
        // Nineteen items of count "5" are enough to reach the second ad position.
        String[] counts = new String[19];
        Arrays.fill(counts, "5");
        for (int page = 0; page < 7; page++) {
            List<?> list = FeedData.pages()[page];
            list.clear();
            parsers.get(page).accept(feed(page == 2, -1, counts));
            TreeSet<String> ads = new TreeSet<>();
            for (Object item : list) {
                // value1 holds the video key and value2 the image key, so item 7 reads v7 and i7;
                // value3 holds the count string.
                assertEquals("page " + page, "i" + field(item, "value1").substring(1), field(item, "value2"));
                assertEquals("page " + page, "5", field(item, "value3"));
                // With 19 items, only indices 9 and 18 are flagged, giving v9 and v18; the TreeSet
                // makes the check independent of order.
                if ((int) item.getClass().getField("count").get(item) != 0) ads.add(field(item, "value1"));
            }
            assertEquals("page " + page, 19, list.size());
            assertEquals("page " + page, new TreeSet<>(Arrays.asList("v18", "v9")), ads);

            list.clear();
            // Item 3 lacks its image key: the list keeps v0 to v2 and drops both item 3 and item 4
            // after it.
            parsers.get(page).accept(feed(page == 2, 3, "1", "2", "3", "4", "5"));
            TreeSet<String> kept = new TreeSet<>();
            for (Object item : list) kept.add(field(item, "value1"));
            assertEquals("page " + page, new TreeSet<>(Arrays.asList("v0", "v1", "v2")), kept);
        }
    }

    @Test
    public void viewCountsFromAThousandShowInThousands() throws Exception {
        // The funny and recent parsers, which rebuild the pages, run last.
        for (int page = 6; page >= 0; page--) {
            parsers.get(page).accept(feed(page == 2, -1, "999", "1000", "1200"));
        }
        for (int page = 0; page < 7; page++) {
            activity.findViewById(FeedData.TABS[page]).performClick();
            RecyclerView grid = FeedData.grid(activity, page);
            TreeSet<String> shown = new TreeSet<>();
            for (int p = 0; p < 3; p++) {
                grid.scrollToPosition(p);
                int position = p;
                Host.waitFor("row " + p + " of page " + page, () -> grid.findViewHolderForAdapterPosition(position) != null);
                shown.add(((TextView) grid.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.txtViewCountList)).getText().toString());
            }
            // Counts below 1000 show as they are, and counts from 1000 on show in thousands with
            // one decimal: 1000 gives 1.0k and 1200 gives 1.2k.
            assertEquals("page " + page, new TreeSet<>(Arrays.asList("999", "1.0k", "1.2k")), shown);
        }
    }

    /** A feed (or, for the dashboard, its own shape) of one item per count; item withoutImage lacks its image key. */
    private static String feed(boolean dashboard, int withoutImage, String... counts) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < counts.length; i++) {
            // The dashboard shape names the id, video and count keys module_data_id, url and
            // visit_count, and wraps the array in dashboard_list instead of feed_list.
            JSONObject item = new JSONObject().put(dashboard ? "module_data_id" : "id", String.valueOf(i))
                    .put(dashboard ? "url" : "video", "v" + i).put(dashboard ? "visit_count" : "downloads", counts[i]);
            // A withoutImage of -1 matches no index, so every item keeps its image key.
            if (i != withoutImage) item.put("image", "i" + i);
            list.put(item);
        }
        return new JSONObject().put(dashboard ? "dashboard_list" : "feed_list", list).toString();
    }

    private static String field(Object item, String name) throws ReflectiveOperationException {
        return (String) item.getClass().getField(name).get(item);
    }
}
