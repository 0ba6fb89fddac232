/*
 * Runs the same player checks against both video players. Each subclass supplies how its player is
 * opened from its caller's list and how to reach the video view, media player, position, list and
 * more menu. start must run first: it copies the three clips, grants storage, registers the media
 * store provider, starts the process, opens the player at an index, creates the surface and waits
 * for playback. The checks act only through the shared view ids and read results from the shadow
 * media player, preferences, dialogs, toasts and started intents.
 */
package com.velridor.player.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.velridor.player.host.Host;
import com.velridor.player.velridor_MainActivity;
import com.velridor.player.velridor_TrimActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.video.player.util.FileProviderConfig;
import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The jobs of both players, run on each through the views of its layout (the two layouts share
 * their ids). Each subclass opens its player the way its caller does, on the clips 1 s, 2 s, 3 s.
 */
public abstract class PlayerTest {
    /**
     * Paths of clip1s, clip2s and clip3s by index, filled by start.
     */
    protected List<String> paths;
    /**
     * controller and player always refer to the currently open player; start, openData and the
     * reopen test replace both together.
     */
    protected ActivityController<? extends Activity> controller;
    protected Activity player;

    /** Opens the player at this index of the list its caller shows. */
    protected abstract ActivityController<? extends Activity> open(int index);

    protected abstract SurfaceView videoView();

    protected abstract MediaPlayer mediaPlayer();

    protected abstract boolean playing();

    protected abstract int position();

    /** The player's place in the list it came from. */
    protected abstract int index();

    /** The rows of the list the player came from. */
    protected abstract List<?> rows();

    protected abstract int moreButton();

    protected abstract PopupMenu moreMenu();

    protected void start(int index) throws Exception {
        paths = Playback.movies();
        Playback.grantStorage();
        MediaStoreProvider.register(Environment.getExternalStorageDirectory());
        Host.startProcess();
        controller = open(index);
        player = controller.get();
        // showSurface needs the view of the built activity, and playback is awaited only after the
        // surface exists.
        Playback.showSurface(videoView());
        Host.waitFor("playback", this::playing);
    }

    /** Opens the same player anew with the video as the intent's data (ACTION_VIEW), which onCreate reads with getData(). */
    protected void openData(Uri data) {
        // The old player goes through pause, stop and destroy before the new one is built, as when
        // a user leaves it.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(player.getClass(), new Intent(Intent.ACTION_VIEW, data)).setup();
        player = controller.get();
        // Does not wait: one caller waits for playback and the other expects an error dialog
        // instead.
        Playback.showSurface(videoView());
    }

    protected void click(int id) {
        player.findViewById(id).performClick();
    }

    protected boolean plays(int index) {
        // True only while playing the clip at index, compared through the data source the shadow
        // recorded.
        return playing() && shadowOf(mediaPlayer()).getDataSource().equals(DataSource.toDataSource(paths.get(index)));
    }

    @Test
    public void controls() throws Exception {
        // Index 2 is the 3 s clip, so the seek bar's maximum is 3000.
        start(2);
        // button3 toggles between pause and play; pausing shows the adlayouts view.
        click(R.id.button3);
        assertFalse(playing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.adlayouts).getVisibility());
        click(R.id.button3);
        assertTrue(playing());

        SeekBar seekBar = player.findViewById(R.id.seekbar);
        assertEquals(3000, seekBar.getMax());
        seekBar.setProgress(2000);
        // setProgress from code is not reported as coming from the user, so the listener's
        // onStopTrackingTouch is called to make the player seek to 2000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Host.waitFor("the chosen position", () -> position() >= 2000);

        // Locking disables the seek bar and hides back; a second press unlocks.
        click(R.id.lock_btn);
        assertFalse(seekBar.isEnabled());
        assertEquals(View.GONE, player.findViewById(R.id.back).getVisibility());
        click(R.id.lock_btn);
        assertTrue(seekBar.isEnabled());

        int orientation = player.getRequestedOrientation();
        click(R.id.rotate_btn);
        // Rotating changes the requested orientation and reloads the video, which must resume at
        // or past the 2000 ms seek.
        Host.waitFor("the reloaded video", () -> playing() && player.getRequestedOrientation() != orientation);
        assertTrue(position() >= 2000);

        String[] modes = {player.getString(R.string.stretch_to_screen), player.getString(R.string.original_screen),
                player.getString(R.string.crop_screen), player.getString(R.string.fit_to_screen)};
        // button1 steps through the four screen modes in this order, naming each in a toast.
        for (String mode : modes) {
            click(R.id.button1);
            assertEquals(mode, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void gestures() throws Exception {
        start(2);
        int width = player.getWindowManager().getDefaultDisplay().getWidth();
        int height = player.getWindowManager().getDefaultDisplay().getHeight();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 0 so the swipe's rise to the maximum can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        // An upward swipe on the left quarter raises brightness, and one at three quarters of the
        // width raises volume.
        swipe(width / 4f, height * 0.75f, 0, -height / 2f);
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.9f);
        swipe(width * 0.75f, height * 0.75f, 0, -height / 2f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A rightward swipe of three quarters of the width seeks to the end of the 3 s clip, shown
        // as 00:03.
        swipe(width / 8f, height * 0.75f, width * 0.75f, 0);
        assertEquals("00:03", ((TextView) player.findViewById(R.id.seedtime)).getText().toString());
    }

    /** A finger down, two moves (the first picks the gesture, the second acts) and up. */
    private void swipe(float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The first move goes 100 px along each nonzero direction, so dx 0 and dy -320 give (x, y
        // - 100), a vertical start. The second move reaches the full offset, and the up event
        // stays there.
        float[][] points = {{x, y}, {x + Math.signum(dx) * 100, y + Math.signum(dy) * 100}, {x + dx, y + dy}, {x + dx, y + dy}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All events share one down time and are 20 ms apart.
            player.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void previousNextAndCompletionFollowTheList() throws Exception {
        // Starts on clip2s; next moves to clip3s and the list index follows.
        start(1);
        click(R.id.button2);
        Host.waitFor("the next video", () -> plays(2));
        assertEquals(2, index());
        assertEquals("clip3s.mp4", ((TextView) player.findViewById(R.id.mediacontroller_file_name)).getText().toString());
        click(R.id.pre_btn);
        Host.waitFor("the previous video", () -> plays(1));
        // clip2s lasts 2000 ms, so running the clock that long finishes it and completion moves on
        // to clip3s.
        Playback.play(2000);
        Host.waitFor("the video after the finished one", () -> plays(2));
        assertEquals(2, index());
        assertEquals("clip3s.mp4", ((TextView) player.findViewById(R.id.mediacontroller_file_name)).getText().toString());
        click(moreButton());
        moreMenu().getMenu().performIdentifierAction(R.id.menu_deletev, 0);
        // bt_close confirms the delete; only the playing clip3s is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        assertFalse(new File(paths.get(2)).exists());
        assertTrue(new File(paths.get(1)).exists());
    }

    @Test
    public void previousAndNextWrapAtTheEnds() throws Exception {
        start(0);
        // From index 0, previous wraps to the last clip, and next from there wraps back to 0.
        click(R.id.pre_btn);
        Host.waitFor("the last video", () -> plays(2));
        click(R.id.button2);
        Host.waitFor("the first video", () -> plays(0));
        assertEquals(0, index());
    }

    @Test
    public void positionIsSavedWhenPausedAndResumedWhenReopened() throws Exception {
        start(2);
        Playback.play(1500);
        int at = position();
        // Pausing writes the current position as historySeek in the video_player preferences; 1500
        // ms of play makes it nonzero.
        controller.pause();
        assertNotEquals(0, at);
        assertEquals(at, player.getSharedPreferences("video_player", Context.MODE_PRIVATE).getLong("historySeek", -1));

        controller.stop().destroy();
        // Reopening at the same index must resume no earlier than the saved position.
        controller = open(2);
        player = controller.get();
        Playback.showSurface(videoView());
        Host.waitFor("the reopened video", this::playing);
        assertTrue(position() >= at);
    }

    @Test
    public void moreMenuSharesTrimsShowsDetailsAndDeletes() throws Exception {
        start(1);
        File file = new File(paths.get(1));
        click(moreButton());

        // Each more-menu action launches or shows one thing, which is read right after it; the
        // share arrives wrapped in a chooser.
        moreMenu().getMenu().performIdentifierAction(R.id.menu_sharev, 0);
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The FileProvider URI carries the external root, followed by Movies/clip2s.mp4 under it.
        assertEquals(Uri.parse("content://" + FileProviderConfig.AUTHORITY + "/external/Movies/clip2s.mp4"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        moreMenu().getMenu().performIdentifierAction(R.id.menu_cutv, 0);
        Intent trim = shadowOf(player).getNextStartedActivity();
        assertEquals(velridor_TrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(file.getPath(), trim.getStringExtra("media_item_path"));

        moreMenu().getMenu().performIdentifierAction(R.id.menu_detailv, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("clip2s.mp4", ((TextView) details.findViewById(R.id.video_title2)).getText().toString());
        assertEquals(file.getPath(), ((TextView) details.findViewById(R.id.video_path2)).getText().toString());
        // clip2s lasts 2000 ms, printed as 00:02.
        assertEquals("00:02", ((TextView) details.findViewById(R.id.video_duration2)).getText().toString());

        moreMenu().getMenu().performIdentifierAction(R.id.menu_deletev, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Deletion waits for the confirm button; the file still exists while the dialog shows.
        assertTrue(ask.isShowing() && file.exists());
        ask.findViewById(R.id.bt_close).performClick();
        assertFalse(file.exists());
        // The list loses the deleted row, leaving 2 of 3. A media scan for the removed file is the
        // first broadcast, and the home is started after it.
        assertEquals(2, rows().size());
        Intent scan = shadowOf(player.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        assertEquals(velridor_MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playsTheVideoGivenAsIntentData() throws Exception {
        start(0);
        Uri uri = Uri.fromFile(new File(paths.get(1)));
        // This media info is keyed by the context and URI form that a player uses for intent data,
        // apart from the path entries that movies registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player, uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
        openData(uri);
        Host.waitFor("the intent's video", this::playing);
    }

    @Test
    public void aVideoThatCannotBeReadIsReportedAndLeavesTheStoredSoundSettings() throws Exception {
        start(0);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(player);
        // A nonzero stored volume level lets the last check show that the failed open left it
        // untouched.
        settings.edit().putInt("vol_lev_video", 80).commit();
        Uri uri = Uri.fromFile(new File(paths.get(1)));
        // The shadow player throws this IOException when the data source is set, so the player
        // shows the errorcontext dialog.
        ShadowMediaPlayer.addException(DataSource.toDataSource(player, uri), new IOException("unreadable"));
        openData(uri);
        assertEquals(player.getString(R.string.errorcontext), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Destroying the surface runs the player's surface teardown, after which vol_lev_video
        // must still be 80.
        Playback.hideSurface(videoView());
        assertEquals(80, settings.getInt("vol_lev_video", 0));
    }
}
