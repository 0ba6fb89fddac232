/*
 * Prepares the device's videos for the local tests and drives lists the way a finger would. put
 * and putThreeVideos copy bundled clips onto external storage with chosen ages. startDevice then
 * grants storage, starts the process and registers the media store provider over that storage. The
 * remaining helpers read row texts or press, tap and click, and each idles the main looper so
 * posted work has run before the test looks.
 */
package com.velridor.player.local;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.velridor.player.host.Host;

import mediastore.MediaStoreProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's local videos for a test: clips of src/test/resources/mediastore copied into
 * external storage, with the media store stand-in over them.
 */
final class LocalMedia {
    private LocalMedia() {
    }

    static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /** Copies a clip (clip1s: 873 B 32x32, clip2s: 1594 B 48x32, clip3s: 965 B 64x48) to path, dated minutesAgo. */
    static File put(String clip, String path, int minutesAgo) throws IOException {
        File file = new File(root(), path);
        // Creates folders such as Movies or Movies/Old as needed. Files.copy without a replace
        // option throws FileAlreadyExistsException when the path exists, so each path can be
        // written only once per test.
        file.getParentFile().mkdirs();
        try (InputStream in = LocalMedia.class.getResourceAsStream("/mediastore/" + clip + ".mp4")) {
            Files.copy(in, file.toPath());
        }
        // The long factor keeps the product in long arithmetic; 30 minutes ago is 1,800,000 ms
        // before now.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
        return file;
    }

    /** Movies/beach (3 s, 965 B, oldest), Camera/alps (2 s, 1594 B), Movies/city (1 s, 873 B, newest). */
    static void putThreeVideos() throws IOException {
        // Written oldest first, so modification times and write order agree.
        put("clip3s", "Movies/beach.mp4", 30);
        put("clip2s", "Camera/alps.mp4", 20);
        put("clip1s", "Movies/city.mp4", 10);
    }

    /** Storage permission granted, the process's providers and the media store in place. */
    static void startDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.startProcess();
        MediaStoreProvider.register(root());
    }

    /** The text of view id in each row the list shows. */
    static List<String> rows(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        // getView with a null convert view builds a fresh row for each adapter position, so rows
        // off screen are read too; a missing adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    static String text(View parent, int id) {
        // Fails with an exception if the row has no TextView under that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Presses and holds the row at position until the list's long press fires, as a finger does. */
    static void longPress(AbsListView list, int position) {
        // Lets a pending layout pass run first: the list ignores touches while its data is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Positions are adapter positions; subtracting the first visible one gives the child
        // index, so the row must be on screen or getChildAt returns null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A second on the looper clock is well past the long-press timeout, so the long click has
        // fired before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position. */
    static void tap(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        // Idling runs whatever the click posted, such as starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with id wherever it is in the window tree. */
    static void click(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View view) {
        // True only if the view and every ancestor up to the first parent that is not a ViewGroup
        // are VISIBLE; a VISIBLE grid inside a GONE container counts as hidden.
        return view.getVisibility() == View.VISIBLE && (!(view.getParent() instanceof ViewGroup) || shown((View) view.getParent()));
    }
}
