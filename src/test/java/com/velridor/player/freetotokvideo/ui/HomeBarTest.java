/*
 * Checks that the bottom bar of each of the four home screens opens the other three. Each screen
 * is started on its own, and each button is clicked in turn. The started intent's target class is
 * compared with the screen that button should open. Before each test a small feed is served from a
 * temporary folder and the process start-up is simulated, so screens that load content at start
 * have something to load.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velridor.player.host.Host;
import com.velridor.player.velridor_MainActivity;
import com.velridor.takatak.Activity_TrendingPlayer;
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

/** Job 8: the bottom bar of each of the four home screens opens the other three. */
@RunWith(RobolectricTestRunner.class)
public class HomeBarTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started anew in each setUp and stopped in tearDown, so no test reuses another's server or
     * port.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedData.serve(folder.getRoot(), 1, 1, 1, 1, 1, 1, 1);
        // Runs after the server is up and before any screen is built, so start-up providers and
        // storage roots are ready when the activities are created.
        Host.startProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachHomeScreenOpensTheOthers() {
        assertBar(velridor_MainActivity.class, R.id.video, MainActivity.class, R.id.ictatatak, Activity_TrendingPlayer.class,
                R.id.downloadvideo, velridor_AlbumActivity.class);
        assertBar(MainActivity.class, R.id.local, velridor_MainActivity.class, R.id.ictatatak, Activity_TrendingPlayer.class,
                R.id.downloadvideo, velridor_AlbumActivity.class);
        assertBar(Activity_TrendingPlayer.class, R.id.local, velridor_MainActivity.class, R.id.video, MainActivity.class,
                R.id.downloadvideo, velridor_AlbumActivity.class);
        assertBar(velridor_AlbumActivity.class, R.id.local, velridor_MainActivity.class, R.id.video, MainActivity.class,
                R.id.ictatatak, Activity_TrendingPlayer.class);
    }

    /** Starts the screen and taps each (button, screen it opens) pair in turn. */
    private static void assertBar(Class<? extends Activity> screen, Object... buttonsAndScreens) {
        // setup() drives the activity through create, start and resume, so the bar's views exist
        // and have their click listeners.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Arguments come in pairs of a button id and the screen class that button opens, so the
        // index steps by two; an odd count or a swapped pair fails on the casts below.
        for (int i = 0; i < buttonsAndScreens.length; i += 2) {
            activity.findViewById((Integer) buttonsAndScreens[i]).performClick();
            // Each call takes the intent off the shadow's queue, so every click is checked against
            // its own started activity; a click that starts nothing gives null here and the test
            // fails.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The message names the pair by its position: index 4 gives "button 2", the third
            // pair.
            assertEquals(screen.getSimpleName() + " button " + i / 2, ((Class<?>) buttonsAndScreens[i + 1]).getName(),
                    started.getComponent().getClassName());
        }
    }
}
