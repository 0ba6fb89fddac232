/*
 * Simulates what the system does for a new app process and drives the main looper in tests.
 * startProcess clears state held in static fields that would otherwise carry over between tests in
 * one JVM: Picasso's singleton and FileProvider's root cache. It also points public storage under
 * the external root and creates the manifest's start-up providers. waitFor and settle alternate
 * real sleeps, which let server and worker threads answer, with main-looper runs and clock
 * advances that deliver the answers they post.
 */
package com.velridor.player.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** The host's part in tests and the start: lets the main looper run until the app has done its work. */
public final class Host {
    private Host() {
    }

    /** Creates the manifest's start-up providers, as the system does when the app's process starts. */
    public static void startProcess() {
        // A new process has no Picasso yet: an earlier test's one would answer from its memory cache.
        try {
            // Picasso's private static singleton is cleared by reflection, so the next
            // Picasso.get() builds a new instance with an empty cache.
            java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field means the library no longer matches this code, and the test fails at
            // once.
            throw new AssertionError(e);
        }
        // As on a device, the public folders (Download, Movies ...) lie in the external storage root, and the
        // FileProvider of a new process has not yet resolved the roots of an earlier test's storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            // FileProvider caches resolved path roots per authority in a static map; clearing it
            // makes them resolve against this test's storage folders.
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Each provider is registered under the package name plus its suffix, the authority it is
        // created with here.
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, packageName + ".firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, packageName + ".com.squareup.picasso");
    }

    /** Runs the main looper, with the clock moving, until the condition holds; fails after a time limit. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 20 s limit is wall-clock time, since the condition often waits on real threads such
        // as the content server.
        long end = System.currentTimeMillis() + 20000;
        // Each round runs what is due, sleeps 20 ms of real time for other threads, then moves the
        // looper's clock by 20 ms so that delayed messages fire.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // One more run after the condition holds delivers anything posted in the same step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets work already started on other threads post its answers, then runs them, with the clock moving. */
    public static void settle(long millis) {
        // Unlike waitFor it has no condition: it always runs for the given wall-clock time, in 20
        // ms steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
