/*
 * Checks the saved-videos album screen against two small video files written into the app's
 * download folder. The grid must list both files, and a row's share and card buttons must share or
 * play the file through one content URI. The player's buttons must share the file generally, or to
 * three named apps once those apps are installed, and a second test walks the delete confirmation
 * through cancel and then confirm. The album activity is built only after setup has written the
 * files, and the player activity is built from the very intent the album started.
 */
package com.velridor.player.freetotokvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.video.adapter.CreationAdapter;
import app.video.player.util.FileProviderConfig;

import com.velridor.player.host.Host;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * The album folder under the public Downloads directory, named by the folder_name string
     * resource; the album must list exactly the files in it.
     */
    private File folder;

    @Before
    public void saveTwoVideos() throws Exception {
        Host.startProcess();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name));
        // mkdirs returns false when the folder already exists, so this also asserts every run
        // starts with no album folder and therefore with exactly the two files below.
        assertTrue(folder.mkdirs());
        // Each file gets the same four bytes; the tests need only two distinct .mp4 names, and
        // none of them reads the content back.
        for (String name : new String[]{"first.mp4", "second.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[]{0, 0, 0, 24});
            }
        }
    }

    private static CreationAdapter.CreationViewHolder row(velridor_AlbumActivity album, int position) {
        // A row has no view holder until the list has laid it out, so this polls until the
        // position is bound instead of reading null.
        Host.waitFor("album row " + position, () -> album.creationList.findViewHolderForAdapterPosition(position) != null);
        return (CreationAdapter.CreationViewHolder) album.creationList.findViewHolderForAdapterPosition(position);
    }

    /**
     * The chooser must wrap an ACTION_SEND whose flags are exactly the read-URI grant and no other
     * flag; the returned EXTRA_STREAM is what callers compare with the expected content URI.
     */
    private static Uri shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void tapPlaysTheSavedFileWhoseButtonsShareIt() {
        velridor_AlbumActivity album = Robolectric.buildActivity(velridor_AlbumActivity.class).setup().get();
        RecyclerView.Adapter<?> grid = album.creationList.getAdapter();
        assertEquals(2, grid.getItemCount());
        // Index 1 of the adapter's own list, so the test uses whichever file the adapter placed
        // second rather than assuming the order of the two names.
        File tapped = ((CreationAdapter) grid).files.get(1);
        // The expected URI under the app's provider authority; the row share, playback, the send
        // button and every app button below must all use this same URI.
        Uri uri = FileProvider.getUriForFile(album, FileProviderConfig.AUTHORITY, tapped);

        row(album, 1).shareButton.performClick();
        // getNextStartedActivity removes the intent it returns, so each later read sees only what
        // the following click started.
        assertEquals(uri, shared(shadowOf(album).getNextStartedActivity()));

        row(album, 1).cardView.performClick();
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(velridor_PlaySavedVideoActivity.class.getName(), play.getComponent().getClassName());

        // Building the player from the intent the card started proves that intent alone carries
        // enough to find the file.
        velridor_PlaySavedVideoActivity player = Robolectric.buildActivity(velridor_PlaySavedVideoActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.simpleVideoView));
        assertEquals(uri.toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.findViewById(R.id.iv_send).performClick();
        assertEquals(uri, shared(shadowOf(player).getNextStartedActivity()));

        // The three arrays run in parallel: button i, the package it targets and the app name
        // shown in its toast.
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_insta};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        String[] names = {"Whatsapp", "Facebook", "Instagram"};
        for (int i = 0; i < buttons.length; i++) {
            player.findViewById(buttons[i]).performClick();
            // Before the package is installed, the tap only shows this toast and starts nothing.
            assertEquals(names[i] + " is not Install", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(player).getNextStartedActivity());

            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            // Registering a PackageInfo with the shadow package manager makes the package count as
            // installed; the same tap then starts a chooser whose share intent is pinned to that
            // package.
            shadowOf(player.getPackageManager()).installPackage(app);
            player.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(player).getNextStartedActivity();
            assertEquals(uri, shared(chooser));
            assertEquals(packages[i], ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        }
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheRow() {
        velridor_AlbumActivity album = Robolectric.buildActivity(velridor_AlbumActivity.class).setup().get();
        File doomed = ((CreationAdapter) album.creationList.getAdapter()).files.get(0);

        // The first round cancels: the dialog closes while the file and both rows stay.
        row(album, 0).deleteButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.bt_cancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(doomed.exists());
        assertEquals(2, album.creationList.getAdapter().getItemCount());

        row(album, 0).deleteButton.performClick();
        ask = ShadowDialog.getLatestDialog();
        // bt_close is the confirming button: after it the file is gone from disk, the toast
        // appears, and the adapter's list shrinks by one and no longer holds that file.
        ask.findViewById(R.id.bt_close).performClick();
        assertFalse(ask.isShowing());
        assertFalse(doomed.exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, album.creationList.getAdapter().getItemCount());
        assertFalse(((CreationAdapter) album.creationList.getAdapter()).files.contains(doomed));
    }
}
