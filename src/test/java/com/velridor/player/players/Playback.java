/*
 * Supplies the device side of the player tests: clip files in Movies with the media info that
 * Robolectric's MediaPlayer shadow needs, the storage permissions, and surface creation and
 * destruction on a video view. Tests call movies and grantStorage before opening a player, then
 * showSurface once the player is built so playback can start. play moves the looper clock on while
 * media plays.
 */
package com.velridor.player.players;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part in the players' tests: video files on the device, their media info and the video surface. */
public final class Playback {
    private Playback() {
    }

    /**
     * Copies the 1 s, 2 s and 3 s clips into Movies on the external storage (the media store
     * stand-in lists them, the FileProvider shares from there) and registers their media info, as
     * Robolectric's MediaPlayer shadow asks. Returns their paths.
     */
    public static List<String> movies() throws Exception {
        // Index i of the result holds clip(i+1)s, so index 0 is the 1 s clip and index 2 the 3 s
        // clip.
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int seconds = 1; seconds <= 3; seconds++) {
            File file = new File(folder, "clip" + seconds + "s.mp4");
            try (InputStream in = Playback.class.getResourceAsStream("/mediastore/" + file.getName())) {
                // REPLACE_EXISTING lets repeated calls copy over files that are already there.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Durations are seconds times 1000, so 1000, 2000 and 3000 ms, which the shadow player
            // reports as the clips' lengths.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
            paths.add(file.getPath());
        }
        return paths;
    }

    /** The user has let the app read and write the storage, as the local home asks at its start. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Creates the video's surface, as the system does once the player's window shows. */
    public static void showSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Iterates a copy because a callback may add or remove callbacks on the holder while it
        // runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** Destroys the video's surface, as the system does once the player's window goes. */
    public static void hideSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }

    /** Lets the main looper's clock run on, so playback moves forward. */
    public static void play(long millis) {
        // Playback in the shadow player advances with the looper clock, so play(2000) lets the 2 s
        // clip finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
