/*
 * Test helpers that start the players on a playable clip. clip() writes a file and registers its
 * media info with ShadowMediaPlayer. open() and start() build the intent and run the activity
 * through setup(). createSurface() stands in for the system raising the surface, and turn() drags
 * an ArcProgressBar. A caller uses clip(), then start(), then createSurface() before waiting for
 * playback.
 */
package com.velridor.player.effects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velridor.player.host.Host;
import com.velridor.player.views.ArcProgressBar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Starts the players as their callers do, with the host's parts (media info, surface) done by hand. */
public final class Players {
    private Players() {
    }

    /** A video file the players can open: Robolectric's media player plays it for ten seconds. */
    public static File clip(File folder) throws IOException {
        File clip = new File(folder, "clip.mp4");
        // Writes the start of an MP4 'ftyp' box so that a real file exists at the path.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // MediaInfo takes the duration (10000 ms) and the preparation delay (0). It is keyed by
        // the path's DataSource, so only a player given this exact path gets it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return clip;
    }

    /** The extras VideoListFragment (player 1) and VideoActivity (player 2) send for a file. */
    public static Intent open(Class<? extends Activity> player, File clip) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), player)
                .putExtra("videoPath", clip.getPath())
                .putExtra("fileName", clip.getName())
                .putExtra("postion", 0)
                .putExtra("historySeek", 0L);
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> player, File clip) {
        // setup() runs the activity through create, start, resume and visible. The controller is
        // returned so a caller can later pause, stop and destroy that instance.
        return Robolectric.buildActivity(player, open(player, clip)).setup();
    }

    /** The window's surface comes up, as the system does once the view is shown. */
    public static void createSurface(SurfaceView view) {
        // Robolectric's SurfaceView never raises a surface itself, so every callback registered on
        // the fake holder is told directly. Only surfaceCreated is called.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * A finger turns the dial clockwise by 1..90 degrees around the centre where the dial is drawn;
     * the dial reports the new percent on its next draw.
     */
    public static void turn(ArcProgressBar dial, double degrees) {
        // The centre is computed from the width and height, so the dial must be laid out before
        // the touch is sent.
        Host.waitFor("the dial laid out", () -> dial.getWidth() > 0);
        float x = dial.getWidth() / 2f;
        float y = dial.getHeight() / 2f;
        double radians = Math.toRadians(degrees);
        long now = SystemClock.uptimeMillis();
        // The touch goes down 100 px right of the centre (angle 0) and moves to the same radius at
        // the given angle. Screen y grows downward, so a positive angle turns clockwise; for
        // example, 90 degrees ends at (x, y + 100), straight below the centre.
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + 100, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE,
                x + (float) (100 * Math.cos(radians)), y + (float) (100 * Math.sin(radians)), 0));
        // The finger lifts at the centre.
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Any canvas will do and its pixels are thrown away; the draw call is only what makes the
        // dial report.
        dial.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }
}
