/*
 * Visits every tab of the feed home with ten items per feed and checks each grid row by row. Each
 * grid is then pulled to refresh, and the test checks that the list order changed and the first
 * row was redrawn. shows decides whether a bound row matches its item, reading item fields by
 * reflection through field because the seven lists hold different classes. pull sends the drag
 * gesture, and refreshListener gets the layout's listener so the test can call it directly.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Job 2: each tab's grid shows its own list: thumbnails, view counts, ad rows; pull to refresh shuffles and redraws. */
@RunWith(RobolectricTestRunner.class)
public class FeedGridTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Ten items a feed: the tenth (index 9) is flagged as an ad.
        server = FeedData.serve(folder.getRoot(), 10, 10, 10, 10, 10, 10, 10);
        Host.startProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTabShowsItsOwnListWithAdRowsAndPullToRefreshShufflesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tabs are visited only after all seven lists hold ten items, so each grid's count can be
        // compared with its list.
        Host.waitFor("the seven feeds", () -> FeedData.loaded(10, 10, 10, 10, 10, 10, 10));
        for (int page = 0; page < FeedData.TABS.length; page++) {
            activity.findViewById(FeedData.TABS[page]).performClick();
            List<?> list = FeedData.pages()[page];
            RecyclerView grid = FeedData.grid(activity, page);
            assertEquals(list.size(), grid.getAdapter().getItemCount());
            for (int p = 0; p < list.size(); p++) {
                // Scrolling first makes the row's view holder exist; the wait then polls until its
                // image and count are bound.
                grid.scrollToPosition(p);
                int position = p;
                Host.waitFor("row " + p + " of page " + page, () -> shows(grid, position, list.get(position)));
            }

            // A copy of the order before the refresh, since the refresh changes the static list in
            // place.
            List<Object> before = new ArrayList<>(list);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) grid.getParent();
            grid.scrollToPosition(0);
            // The layout starts a refresh only when the grid cannot scroll further up, so the test
            // waits for the top.
            Host.waitFor("the top of page " + page, () -> !grid.canScrollVertically(-1));
            pull(swipe);
            assertTrue(swipe.isRefreshing());
            // The spinner's animation, at whose end the layout calls its refresh listener, runs only in frames the host
            // does not draw; the test makes that call.
            refreshListener(swipe).onRefresh();
            assertFalse(swipe.isRefreshing());
            // The static list itself must have changed order, and the first row must then show the
            // new first item.
            assertNotEquals(before, list);
            Host.waitFor("the redrawn first row of page " + page, () -> shows(grid, 0, list.get(0)));
        }
    }

    /** A video row shows the item's image and view count; an ad row ends empty once both ad networks had no fill. */
    private boolean shows(RecyclerView grid, int position, Object item) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        if (holder == null) return false;
        // A non-zero count marks an ad row; it passes once the fallback container is GONE and the
        // ad placeholder holds no children.
        if ((int) field(item, "count") != 0) {
            View fallback = holder.itemView.findViewById(R.id.fb_native_ad_container);
            return fallback.getVisibility() == View.GONE
                    && ((ViewGroup) holder.itemView.findViewById(R.id.fl_adplaceholder)).getChildCount() == 0;
        }
        Drawable thumbnail = ((ImageView) holder.itemView.findViewById(R.id.imgThumbList)).getDrawable();
        String count = ((TextView) holder.itemView.findViewById(R.id.txtViewCountList)).getText().toString();
        // A video row needs a drawable, and its count text must equal the item's value3 string.
        if (thumbnail == null || !count.equals(field(item, "value3"))) return false;
        try {
            // value2 is the image URL; cutting the server address leaves a path such as
            // /media/hot/hotb.png under the folder, written 13 by 2 pixels, and matching those
            // exact intrinsic sizes proves the row shows this item's own image.
            BufferedImage image = ImageIO.read(new File(folder.getRoot(), ((String) field(item, "value2")).substring(server.address().length())));
            return thumbnail.getIntrinsicWidth() == image.getWidth() && thumbnail.getIntrinsicHeight() == image.getHeight();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The seven lists hold seven item classes of the same public fields. */
    private static Object field(Object item, String name) {
        try {
            return item.getClass().getField(name).get(item);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // The listener field is private in SwipeRefreshLayout, so it is read by reflection, and
        // this lookup depends on that library's field name.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
    }

    /** A finger drags down across the grid's refresh layout and lets go. */
    private static void pull(SwipeRefreshLayout swipe) {
        long now = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The finger goes down 10 pixels from the top, moves to 60 and then to 400, and lifts at
        // 400; the isRefreshing assertion after pull requires this 390-pixel drag to start a
        // refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 60, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, 400, 0));
    }
}
