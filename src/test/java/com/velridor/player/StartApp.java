/*
 * Builds the more-apps start screen under Robolectric and reports what it shows. A ContentServer
 * is started before the app process and stopped in a finally block, so the port is freed even if a
 * wait fails. After the activity is set up, the test polls until the grid's adapter is set,
 * meaning the fetched list has been bound. It then walks the decor view's text, the activity's app
 * list and trending URL, and renders the decor view into a PNG.
 */
package com.velridor.player;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.host.Host;

import contentserver.ContentServer;
import mediastore.MediaStoreProvider;
import core.moreapps.ads.helper.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part. It starts the content server on the port the app's
 * firebase_database_url and settings_url name, creates the application and the launcher, lets the
 * start screen fetch its data, prints what the screen shows and saves a screenshot to
 * target/start-screen.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server serves the files under stubs/data/start on ContentServer.PORT and must be
        // running before the activity is built and starts its fetch.
        ContentServer server = new ContentServer(new File("stubs/data/start"), ContentServer.PORT).start();
        try {
            Host.startProcess();
            MediaStoreProvider.register(android.os.Environment.getExternalStorageDirectory());
            MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
            // The adapter is null until the screen has received and bound its list, so this is the
            // signal that the fetch finished. The settle call afterwards gives remaining queued
            // work time to run before anything is read.
            Host.waitFor("the more-apps grid", () -> activity.appGrid.getAdapter() != null);
            Host.settle(1500);

            View root = activity.getWindow().getDecorView();
            System.out.println("Start screen of " + activity.getString(activity.getApplicationInfo().labelRes));
            printTexts(root);
            for (AppItem app : activity.appList) {
                System.out.println("  more apps: " + app.getAppName() + " -> " + app.getAppLink());
            }
            System.out.println("  trending feed: " + MoreAppActivity.trendingUrl);

            // The bitmap is sized to the laid-out decor view, which is 360x640 dp at xhdpi (2 px
            // per dp) from the class's qualifiers. NATIVE graphics mode makes draw() produce real
            // pixels rather than an empty image.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File shot = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + shot.getAbsolutePath());
        } finally {
            // This runs on success and on any exception, so a timed-out wait never leaves the port
            // bound.
            server.stop();
        }
    }

    /**
     * Walks the view tree depth-first in child order and prints every visible TextView with
     * non-empty text. Buttons and EditTexts are TextView subclasses, so their labels are printed
     * too.
     */
    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // children are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
