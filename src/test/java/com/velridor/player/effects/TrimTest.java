/*
 * Tests the trim screen. open() starts it with the clip path extra and tells its VideoView by hand
 * that a 10000 ms clip has loaded. The start and end seek bars then choose a part in milliseconds,
 * and Save cuts it. The first test checks the new file's name, bytes, toast and media-scan
 * broadcast. The second checks that start is held at end, that an empty range is refused, and that
 * a failed cut leaves no new file behind.
 */
package com.velridor.player.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;

import com.velridor.player.host.Host;
import com.velridor.player.velridor_TrimActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrimTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The trim screen as the players' more menu opens it, once its video view has loaded the ten-second clip. */
    private velridor_TrimActivity open(File clip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), velridor_TrimActivity.class)
                .putExtra("media_item_path", clip.getPath());
        velridor_TrimActivity trim = Robolectric.buildActivity(velridor_TrimActivity.class, intent).setup().get();
        // Robolectric's VideoView does not play; it keeps the address and lets the test report the load.
        ShadowVideoView video = shadowOf(trim.videoView);
        assertEquals(clip.getPath(), video.getVideoURIString());
        // The duration is set before the prepared callback runs, so the value the screen reads is
        // already 10000.
        video.setDuration(10000);
        video.getOnPreparedListener().onPrepared(null);
        return trim;
    }

    @Test
    public void chosenPartIsSavedInANewFileBesideTheOriginal() throws Exception {
        File clip = Players.clip(folder.getRoot());
        // Robolectric's extractor hands out a track's bytes as its samples, and its muxer writes
        // the samples it is given, so the new file holds the samples read for the chosen part.
        byte[] samples = "frames of the clip".getBytes("UTF-8");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), samples);
        velridor_TrimActivity trim = open(clip);
        // The end bar starts at the full duration.
        assertEquals(10000, trim.endBar.getProgress());

        trim.startBar.setProgress(2000);
        trim.endBar.setProgress(6000);
        // Progress is shown as mm:ss, so 2000 ms reads 00:02 and 6000 ms reads 00:06.
        assertEquals("Start: 00:02", trim.startText.getText().toString());
        assertEquals("End: 00:06", trim.endText.getText().toString());
        trim.saveButton.performClick();

        // The expected name is the clip's base name, then _trim_ and the start and end seconds (2
        // and 6), then .mp4, in the clip's own folder.
        File part = new File(folder.getRoot(), "clip_trim_2_6.mp4");
        String saved = trim.getString(R.string.trim_saved_to, part.getPath());
        // Saving finishes later than the click, so the test polls for the toast before reading the
        // file.
        Host.waitFor("the saved toast", () -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // The new file equals the registered samples byte for byte.
        assertArrayEquals(samples, Files.readAllBytes(part.toPath()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the scan request for the new file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(part), scan.getData());
    }

    @Test
    public void startCannotPassTheEndAndAnEmptyOrUncuttablePartIsRefused() throws Exception {
        File clip = Players.clip(folder.getRoot());
        velridor_TrimActivity trim = open(clip);

        trim.endBar.setProgress(3000);
        trim.startBar.setProgress(5000);
        // The end is already at 3000, so a start of 5000 is held at 3000.
        assertEquals(3000, trim.startBar.getProgress());
        trim.saveButton.performClick();
        // A range where start equals end is refused at once, without waiting.
        assertEquals(trim.getString(R.string.trim_empty_range), ShadowToast.getTextOfLatestToast());

        // No track is registered for the clip, so the extractor cannot read it.
        trim.startBar.setProgress(1000);
        // The range 1000..3000 is not empty, so the cut is attempted and fails while reading.
        trim.saveButton.performClick();
        String failed = trim.getString(R.string.trim_failed);
        Host.waitFor("the failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Only the original clip remains in the folder, so no partial output is left behind.
        assertEquals(Arrays.asList("clip.mp4"), Arrays.asList(folder.getRoot().list()));
    }
}
