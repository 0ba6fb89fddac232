/*
 * Runs the start, exit and thanks screens under Robolectric against a ContentServer that serves
 * database.json and settings.json from a temporary folder. setUp writes both files, starts the
 * server and resets MoreAppActivity's statics. Each test then builds activities, waits for the
 * start screen's fetch through Host.waitFor, and checks the statics, the grids and the intents the
 * screens start. settings rewrites settings.json, so a test that calls it before startScreen
 * changes what the next fetch reads.
 */
package com.velridor.player.MoreApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.velridor.player.freetotokvideo.ui.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The start screens' jobs: the start screen, its exit screen and the thanks screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    /**
     * A format string with two slots: the first becomes app_status, the second is either empty or
     * an extra appnext_ii pair. settings("1", true) yields "app_status":"1" and ends with
     * "appnext_i":"a1","appnext_ii":"a2".
     */
    private static final String AD = "\"app_status\":\"%s\",\"app_link\":\"https://store.example/app\",\"google_appid\":\"g\","
            + "\"google_i\":\"g1\",\"google_ii\":\"g2\",\"google_iii\":\"g3\",\"google_iiii\":\"g4\",\"google_iiiii\":\"g5\","
            + "\"google_b\":\"gb\",\"google_v\":\"gv\",\"google_n\":\"gn\",\"facebook_i\":\"f1\",\"facebook_ii\":\"f2\","
            + "\"facebook_iii\":\"f3\",\"facebook_iiii\":\"f4\",\"facebook_iiiii\":\"f5\",\"facebook_b\":\"fb\","
            + "\"facebook_n\":\"fn\",\"appnext_i\":\"a1\"%s";
    /**
     * Two entries for the start screen's grid and one for the exit screen's; the logo URLs point
     * at the local server.
     */
    private static final String APPS = "\"APPS\":[{\"app_id\":\"1\",\"app_name\":\"Music\",\"app_logo_url\":\"http://127.0.0.1:8642/media/a.png\",\"app_link\":\"https://store.example/music\"},"
            + "{\"app_id\":\"2\",\"app_name\":\"Photos\",\"app_logo_url\":\"http://127.0.0.1:8642/media/b.png\",\"app_link\":\"https://store.example/photos\"}],"
            + "\"APPS_BACK\":[{\"app_id\":\"3\",\"app_name\":\"Radio\",\"app_logo_url\":\"http://127.0.0.1:8642/media/c.png\",\"app_link\":\"https://store.example/radio\"}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Only Trending points at the local server. The other feed addresses are bare letters the
        // test reads back, such as p for Popular.
        write("database.json", "{\"SS_007_Video\":{\"Trending\":\"http://127.0.0.1:8642/feed/trending\",\"Latest\":\"l\",\"Japanese\":\"j\",\"Hot\":\"h\",\"Funny\":\"f\",\"Dance\":\"d\",\"Popular\":\"p\"}}");
        settings("0", true);
        server = new ContentServer(folder.getRoot(), ContentServer.PORT).start();
        // These statics outlive a single activity, so each test starts them from known values;
        // backAppList would otherwise keep an earlier test's Radio entry.
        MoreAppActivity.appStatus = "0";
        MoreAppActivity.backAppList.clear();
        Host.startProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        // Pairs with the start in setUp. The offline test restarts the server at its end so that
        // there is one to stop here.
        server.stop();
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void settings(String appStatus, boolean complete) throws Exception {
        // Example: settings("0", false) writes app_status 0 and leaves out appnext_ii, which gives
        // the incomplete settings that one test needs.
        write("settings.json", "{\"AD\":{" + String.format(AD, appStatus, complete ? ",\"appnext_ii\":\"a2\"" : "") + "}," + APPS + "}");
    }

    /**
     * Every child added to banner_container7, in order, so a test can see which banner the start
     * screen placed first.
     */
    private final List<View> banners = new ArrayList<>();

    private MoreAppActivity startScreen() {
        ActivityController<MoreAppActivity> controller = Robolectric.buildActivity(MoreAppActivity.class);
        MoreAppActivity activity = controller.create().get();
        ((ViewGroup) activity.findViewById(R.id.banner_container7)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                banners.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        controller.start().postCreate(null).resume().visible();
        // The loading dialog is gone once the fetch is over, whether it succeeded or not, as the
        // offline test checks.
        Host.waitFor("the start screen's fetch", () -> !activity.loadingDialog.isShowing());
        return activity;
    }

    private static String cellText(RecyclerView grid, int position) {
        // RecyclerView creates no holders until it is measured and laid out; the fixed 1080 x 1920
        // size gives it room for the cells the tests read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_app_name)).getText().toString();
    }

    @Test
    public void launcherOpensWithItsStartButton() {
        // setup() returns without waiting for the fetch, so this checks the button before any
        // settings arrive.
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        LinearLayout start = activity.findViewById(R.id.llStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(start.hasOnClickListeners());
        assertEquals(activity.getString(R.string.start), ((TextView) start.getChildAt(0)).getText().toString());
    }

    @Test
    public void startScreenFetchesFeedAddressesSettingsAndApps() {
        MoreAppActivity activity = startScreen();

        assertEquals("http://127.0.0.1:8642/feed/trending", MoreAppActivity.trendingUrl);
        assertEquals("p", MoreAppActivity.popularUrl);
        assertEquals("gn", MoreAppActivity.googleN);
        assertEquals("fb", MoreAppActivity.facebookB);
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Music", cellText(grid, 0));
        assertEquals("Photos", cellText(grid, 1));
        assertEquals(1, MoreAppActivity.backAppList.size());
        // The first child added to the banner container is a Google AdView, not a Facebook banner.
        assertTrue(banners.get(0) instanceof AdView);
    }

    @Test
    public void startButtonPassesTheAdGateToTheFeedHome() {
        MoreAppActivity activity = startScreen();
        activity.findViewById(R.id.llStart).performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        Host.waitFor("the feed home", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appStatusOneShowsTheInfoDialogWhoseImagesOpenTheAppLink() throws Exception {
        settings("1", true);
        MoreAppActivity activity = startScreen();
        activity.findViewById(R.id.llStart).performClick();

        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // With app_status 1, the start button opens the dialog and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        info.findViewById(R.id.instoll1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://store.example/app", intent.getDataString());
    }

    @Test
    public void backGoesThroughTheExitScreenToTheThanksScreen() {
        MoreAppActivity start = startScreen();
        start.onBackPressed();
        Intent toExit = shadowOf(start).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), toExit.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Built from the start screen's intent. Its grid shows Radio from the backAppList that the
        // start screen's fetch filled.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        RecyclerView grid = exit.findViewById(R.id.grid_More_Appse);
        assertEquals("Radio", cellText(grid, 0));
        exit.findViewById(R.id.iv_rate).performClick();
        // Only the link's prefix is checked; the id after it is not.
        assertTrue(shadowOf(exit).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        exit.findViewById(R.id.iv_no).performClick();
        Intent toStart = shadowOf(exit).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), toStart.getComponent().getClassName());
        MoreAppActivity again = Robolectric.buildActivity(MoreAppActivity.class, toStart).setup().get();
        Host.waitFor("the new start screen's fetch", () -> !again.loadingDialog.isShowing());
        assertEquals("Music", cellText(again.findViewById(R.id.grid_More_Apps), 0));

        // Built with no intent. Both the yes button and back lead to the thanks screen.
        ExitActivity exitAgain = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exitAgain.findViewById(R.id.iv_yes).performClick();
        Intent toThanks = shadowOf(exitAgain).getNextStartedActivity();
        assertEquals(ThanksActivity.class.getName(), toThanks.getComponent().getClassName());
        exitAgain.onBackPressed();
        assertEquals(ThanksActivity.class.getName(), shadowOf(exitAgain).getNextStartedActivity().getComponent().getClassName());

        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class, toThanks).setup().get();
        thanks.findViewById(R.id.finishbtn).performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void unreachableDatabaseOrIncompleteSettingsLeaveTheScreenUsable() throws Exception {
        settings("0", false);
        MoreAppActivity incomplete = startScreen();
        assertEquals("gn", MoreAppActivity.googleN);
        // Without appnext_ii the ad keys are still read, as googleN shows, but the grid gets no
        // apps.
        assertEquals(0, ((RecyclerView) incomplete.findViewById(R.id.grid_More_Apps)).getAdapter().getItemCount());

        // Stopping the server makes the next fetch fail. The dialog must still close and the start
        // button must still lead on.
        server.stop();
        MoreAppActivity offline = startScreen();
        assertFalse(offline.loadingDialog.isShowing());
        assertNotNull(offline.findViewById(R.id.llStart));
        offline.findViewById(R.id.llStart).performClick();
        Host.waitFor("the feed home", () -> shadowOf(offline).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        // Restarted on a new server object so that tearDown's stop has a running server.
        server = new ContentServer(folder.getRoot(), ContentServer.PORT).start();
    }
}
