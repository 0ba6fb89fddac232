/*
 * Previews a local video and writes a chosen time range of it to a new MP4 by copying samples. On
 * the first preparation of the preview, both seek bars get the duration in milliseconds as their
 * range. RangeBarListener keeps start at or before end and seeks the preview to a dragged bar.
 * Save hands the two values to TrimTask, which runs the static trim off the main thread. Back on
 * the main thread, it enables Save again, reports the result and asks the media scanner to index
 * the new file.
 */
package com.velridor.player;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a part out of the video whose path comes in the "media_item_path" extra. Two bars choose
 * the start and the end in milliseconds; Save copies the video and audio samples between them
 * into name_trim_start_end.mp4 (seconds) beside the original, without re-encoding.
 */
public class velridor_TrimActivity extends AppCompatActivity {

    /**
     * Used both as the preview's URI and as the plain file path given to MediaExtractor,
     * MediaMetadataRetriever and File, so it is expected to be a filesystem path.
     */
    public String sourcePath;
    public VideoView videoView;
    public SeekBar startBar;
    public SeekBar endBar;
    public TextView startText;
    public TextView endText;
    public Button saveButton;
    /** Set once the bars span the video; a later preparation keeps the chosen range. */
    public boolean rangeSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim);

        sourcePath = getIntent().getStringExtra("media_item_path");

        videoView = findViewById(R.id.trim_video_view);
        startBar = findViewById(R.id.trim_start_bar);
        endBar = findViewById(R.id.trim_end_bar);
        startText = findViewById(R.id.trim_start_text);
        endText = findViewById(R.id.trim_end_text);
        saveButton = findViewById(R.id.trim_save_button);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both bars span the whole video in milliseconds; the end starts at the last one. The
                // view prepares again when its surface comes back, and the chosen range stays.
                int duration = videoView.getDuration();
                if (!rangeSet) {
                    rangeSet = true;
                    // Duration and bar progress share the millisecond unit; a clip of 95500 ms
                    // gives both bars a maximum of 95500.
                    startBar.setMax(duration);
                    endBar.setMax(duration);
                    startBar.setProgress(0);
                    endBar.setProgress(duration);
                    updateLabels();
                }
                saveButton.setEnabled(true);
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(sourcePath));

        startBar.setOnSeekBarChangeListener(new RangeBarListener());
        endBar.setOnSeekBarChangeListener(new RangeBarListener());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RangeBarListener keeps end at or after start, so equal values are the only case
                // caught here. They would give an empty file.
                if (endBar.getProgress() <= startBar.getProgress()) {
                    Toast.makeText(velridor_TrimActivity.this, getString(R.string.trim_empty_range), Toast.LENGTH_LONG).show();
                    return;
                }
                // The preview stops while the background task reads the same file.
                videoView.pause();
                saveButton.setEnabled(false);
                // The range is copied into the task now, so moving the bars during the trim does
                // not change what is written.
                new TrimTask(startBar.getProgress(), endBar.getProgress()).execute();
            }
        });
    }

    @Override
    public void onPause() {
        videoView.pause();
        super.onPause();
    }

    public final void updateLabels() {
        // Progress is in ms and is cut to whole seconds; 95500 ms shows as 01:35.
        startText.setText(getString(R.string.trim_start, DateUtils.formatElapsedTime(startBar.getProgress() / 1000)));
        endText.setText(getString(R.string.trim_end, DateUtils.formatElapsedTime(endBar.getProgress() / 1000)));
    }

    /**
     * Keeps the start at or before the end, and shows the frame at the moved bar's position.
     */
    public class RangeBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress here calls this listener again with the clamped value and fromUser
            // false. That call updates the labels, so this one just returns, and a clamped move
            // never seeks the preview.
            if (seekBar == startBar && progress > endBar.getProgress()) {
                seekBar.setProgress(endBar.getProgress());
                return;
            }
            if (seekBar == endBar && progress < startBar.getProgress()) {
                seekBar.setProgress(startBar.getProgress());
                return;
            }
            updateLabels();
            // Only drags by the user seek the preview. The initial setup in onPrepared and the
            // clamps above do not.
            if (fromUser) {
                videoView.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * An inner class, so it reaches the activity's views and sourcePath. doInBackground runs off
     * the main thread and onPostExecute on it.
     */
    public class TrimTask extends AsyncTask<Void, Void, File> {
        public int startMs;
        public int endMs;

        public TrimTask(int startMs, int endMs) {
            this.startMs = startMs;
            this.endMs = endMs;
        }

        /**
         * Returns the new file, or null when the source cannot be cut (for example a container or
         * codec MediaMuxer does not write to MP4).
         */
        @Override
        public File doInBackground(Void... voids) {
            File source = new File(sourcePath);
            String baseName = source.getName();
            // dot > 0 leaves a name whose only dot is its first character, such as .clip, whole;
            // holiday.mkv becomes holiday.
            int dot = baseName.lastIndexOf('.');
            if (dot > 0) {
                baseName = baseName.substring(0, dot);
            }
            // Example: a range of 12300 to 47900 ms on holiday.mkv gives holiday_trim_12_47.mp4
            // beside it. Seconds are truncated, so ranges that fall within the same seconds get
            // the same name.
            File target = new File(source.getParentFile(), baseName + "_trim_" + (startMs / 1000) + "_" + (endMs / 1000) + ".mp4");
            try {
                // trim works in microseconds, and the long factor keeps large values from
                // overflowing int. For example, 3000000 ms (50 minutes) becomes 3000000000 µs,
                // above Integer.MAX_VALUE.
                trim(sourcePath, target.getPath(), startMs * 1000L, endMs * 1000L);
                return target;
            } catch (Exception e) {
                e.printStackTrace();
                // Removes whatever part of the output was written, so no unplayable file is left
                // beside the source.
                target.delete();
                return null;
            }
        }

        @Override
        public void onPostExecute(File target) {
            saveButton.setEnabled(true);
            if (target == null) {
                Toast.makeText(velridor_TrimActivity.this, getString(R.string.trim_failed), Toast.LENGTH_LONG).show();
                return;
            }
            // The media scanner adds the new file to MediaStore, so the video lists show it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(target));
            sendBroadcast(intent);
            Toast.makeText(velridor_TrimActivity.this, getString(R.string.trim_saved_to, target.getPath()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the samples of the video and audio tracks from startUs to endUs into an MP4 file.
     * Reading starts at the last key frame at or before startUs, so the cut may begin slightly
     * early; times are shifted so that the new file starts at 0.
     */
    public static void trim(String sourcePath, String targetPath, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(sourcePath);
            muxer = new MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Indexed by source track. Entries of tracks that are not video or audio stay 0 but
            // are never read, as those tracks are never selected.
            int[] muxerTracks = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any chosen track
            // declares, since readSampleData needs room for a whole sample.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/") || mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    // MediaMuxer accepts tracks only before start, so every track is added in this
                    // loop first.
                    muxerTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }

            // Portrait recordings keep their rotation as metadata; the new file needs the same.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(sourcePath);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) {
                // The hint, in degrees such as 90, must also be set before start.
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }

            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The extractor hands out the earliest sample of all tracks first, so this is the
            // smallest time written.
            long firstUs = extractor.getSampleTime();

            // One buffer serves every sample; readSampleData fills it from offset 0 and returns
            // the sample's size.
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                // A negative size means no selected track has samples left, either at the end of
                // the file or because every track was unselected below.
                if (size < 0) {
                    break;
                }
                long sampleUs = extractor.getSampleTime();
                int sourceTrack = extractor.getSampleTrackIndex();
                // Tracks are interleaved, so one track can pass the end while another has not; a
                // track is dropped once it passes it, and reading ends when no track is left.
                if (sampleUs > endUs) {
                    extractor.unselectTrack(sourceTrack);
                    // No advance here. After unselectTrack, the next read comes from the tracks
                    // still selected.
                    continue;
                }
                info.offset = 0;
                info.size = size;
                // Example: a start of 10 s with the previous key frame at 8.2 s gives firstUs
                // 8200000, so a sample at 9000000 µs is written at 800000.
                info.presentationTimeUs = sampleUs - firstUs;
                // Only the key-frame mark is carried over, translated from the extractor's flag to
                // the muxer's.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTracks[sourceTrack], buffer, info);
                extractor.advance();
            }
            // stop completes the MP4. After an exception it is skipped, and the finally block
            // still releases both objects.
            muxer.stop();
        } finally {
            if (muxer != null) {
                // Null when the MediaMuxer constructor threw.
                muxer.release();
            }
            extractor.release();
        }
    }
}
