/*
 * A SurfaceView that plays one video through its own MediaPlayer and implements MediaPlayerControl
 * so a MediaController can drive it. It also keeps a chain of audio effects tied to the player's
 * audio session: equalizer, bass boost, virtualizer, preset reverb, and pan and volume. openVideo
 * runs when the surface is created and whenever a path or URI is set. It builds a fresh player,
 * prepares it asynchronously, loads the stored effect settings once and rebuilds the effects;
 * saveSettings writes the settings back when the surface is destroyed. Start and seek requests
 * made before preparation are parked in startOnPrepare and seekWhenPrepared. They are applied by
 * the prepared listener or by surfaceChanged, whichever sees a prepared player on a surface that
 * matches the video size. Static flags on the main and player activities choose path or URI
 * playback and carry orientation, seeking and pause state.
 */
package com.velridor.player.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.widget.MediaController;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import common.media.base.utils.ScreenUtils;

import com.velridor.player.velridor_MainActivity;
import com.velridor.player.velridor_VideoPlayer2Activity;

import java.io.IOException;

public class VideoView2 extends SurfaceView implements MediaPlayerControl {
    /**
     * Must be an Activity, because the prepared listener casts it to request a screen orientation.
     */
    public Context context;
    public String logTag;
    /**
     * Each effect object is null until setSoundEffectEnabled(true), or setReverb for the reverb,
     * creates it on audioSessionId, and it is set back to null when effects are disabled.
     */
    public BassBoost bassBoost;
    /**
     * Bass strength as stored in preferences (default 500), narrowed to short and passed to
     * BassBoost.setStrength, whose range is 0 to 1000.
     */
    public short bassLevel;
    /**
     * Last percentage from the buffering callback, 0 to 100, reset to 0 by each openVideo.
     */
    public int bufferPercentage;
    public OnCompletionListener completionListener;
    /**
     * Cached duration in ms. A value of -1 means not yet known, and getDuration asks the player
     * again while it is zero or less.
     */
    public int duration;
    public Equalizer equalizer;
    /**
     * Set by onPrepared and cleared by each openVideo. Every player query here checks it so the
     * player is not asked for position, state or duration before it is ready.
     */
    public boolean prepared;
    public OnErrorListener errorListener;
    /**
     * When true, start and openVideo rebuild the effect chain. It is persisted under
     * effect_on_video.
     */
    public boolean effectOn;
    /**
     * Guards the one-time load in openVideo and the write in saveSettings. It stays false if the
     * load throws, so the next openVideo tries again.
     */
    public boolean effectsInitialized;
    /**
     * Five equalizer band levels in millibels, kept even while no Equalizer exists so they can be
     * reapplied later. Only indices 0 to 4 are valid.
     */
    public int[] bandLevels;
    /**
     * Band level range read from the equalizer in openVideo. Both stay 0 until then, so
     * setBandLevel clamps every value to 0 before the range is known.
     */
    public short maxEqLevel;
    public short minEqLevel;
    public MediaController mediaController;
    public PresetReverb reverb;
    /**
     * Preset index passed to PresetReverb.setPreset, 0 by default.
     */
    public short reverbLevel;
    public SizeChangeListener sizeChangeListener;
    public SurfaceHolder surfaceHolder;
    /**
     * Last size reported by surfaceChanged. It is compared with the video size to decide whether
     * onPrepared may seek and start at once.
     */
    public int surfaceHeight;
    public int surfaceWidth;
    public SharedPreferences preferences;
    public OnPreparedListener preparedListener;
    public MediaPlayer mediaPlayer;
    /**
     * Session id captured right after the player is created, and every effect is attached to it.
     * openVideo disables and then re-enables the effects so they are rebuilt on the new id.
     */
    public int audioSessionId;
    public int videoHeight;
    public int videoWidth;
    public Virtualizer virtualizer;
    public short virtualizerLevel;
    /**
     * Data source used when velridor_MainActivity.playFromPath is set; otherwise videoUri is used.
     */
    public String videoPath;
    public Uri videoUri;
    /**
     * Pan and volume both run from 0 to 100, where pan 0 is full left, 50 is centre and 100 is
     * full right; setVolume turns them into channel gains.
     */
    public int pan;
    public int volume;
    /**
     * Set by start before preparation and consumed by onPrepared; pause and setVideoURI clear it.
     */
    public boolean startOnPrepare;
    /**
     * Seek target in ms, parked by seekTo before preparation. Zero means no pending seek, so a
     * parked seek to 0 is not replayed.
     */
    public int seekWhenPrepared;

    /**
     * Programmatic constructor. It starts with effectOn false where the three-argument constructor
     * starts with true, though openVideo overwrites the flag from preferences on the first load.
     */
    public VideoView2(Context context) {
        super(context);
        this.logTag = "VideoView";
        this.effectOn = false;
        this.effectsInitialized = false;
        this.bandLevels = new int[5];
        this.surfaceHolder = null;
        this.mediaPlayer = null;
        this.audioSessionId = 0;
        this.videoPath = "";
        // Keeps the cached video size current. The size listener is told even when a dimension is
        // 0, but the surface buffer is fixed only for a real size.
        this.videoSizeListener = new OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                VideoView2.this.videoWidth = mp.getVideoWidth();
                VideoView2.this.videoHeight = mp.getVideoHeight();
                if (VideoView2.this.sizeChangeListener != null) {
                    VideoView2.this.sizeChangeListener.onSizeChanged();
                }
                if (VideoView2.this.videoWidth != 0 && VideoView2.this.videoHeight != 0) {
                    VideoView2.this.getHolder().setFixedSize(VideoView2.this.videoWidth, VideoView2.this.videoHeight);
                }
            }
        };
        // Finishes the prepareAsync started by openVideo. prepared is set before the client
        // listener runs, so the client can already query position and duration.
        this.internalPreparedListener = new OnPreparedListener() {
            @SuppressLint("WrongConstant")
            public void onPrepared(MediaPlayer mp) {
                VideoView2.this.prepared = true;
                if (VideoView2.this.preparedListener != null) {
                    VideoView2.this.preparedListener.onPrepared(VideoView2.this.mediaPlayer);
                }
                if (VideoView2.this.mediaController != null) {
                    VideoView2.this.mediaController.setEnabled(true);
                }
                VideoView2.this.videoWidth = mp.getVideoWidth();
                VideoView2.this.videoHeight = mp.getVideoHeight();
                velridor_VideoPlayer2Activity.isSeeking = false;
                // Orientation 0 is landscape and 1 is portrait, matching the isLandscape value
                // stored. With isRotated set, a 1280x720 video requests landscape; without it, the
                // test is width < height, so 720x1280 requests landscape and 1280x720 portrait.
                if (velridor_VideoPlayer2Activity.isRotated) {
                    if (VideoView2.this.videoWidth >= VideoView2.this.videoHeight) {
                        ((Activity) VideoView2.this.context).setRequestedOrientation(0);
                        velridor_VideoPlayer2Activity.isLandscape = true;
                    } else {
                        ((Activity) VideoView2.this.context).setRequestedOrientation(1);
                        velridor_VideoPlayer2Activity.isLandscape = false;
                    }
                } else if (VideoView2.this.videoWidth < VideoView2.this.videoHeight) {
                    ((Activity) VideoView2.this.context).setRequestedOrientation(0);
                    velridor_VideoPlayer2Activity.isLandscape = true;
                } else {
                    ((Activity) VideoView2.this.context).setRequestedOrientation(1);
                    velridor_VideoPlayer2Activity.isLandscape = false;
                }
                // A zero dimension, as with audio only, means there is no fixed size to wait for,
                // so the pending seek and start are applied right away.
                if (VideoView2.this.videoWidth == 0 || VideoView2.this.videoHeight == 0) {
                    if (VideoView2.this.seekWhenPrepared != 0) {
                        VideoView2.this.mediaPlayer.seekTo(VideoView2.this.seekWhenPrepared);
                        VideoView2.this.seekWhenPrepared = 0;
                    }
                    if (VideoView2.this.startOnPrepare) {
                        VideoView2.this.mediaPlayer.start();
                        VideoView2.this.startOnPrepare = false;
                        return;
                    }
                    return;
                }
                // Fixing the buffer size makes surfaceChanged report the video size. If the
                // surface already has that size, seek and start happen here; otherwise they wait
                // for surfaceChanged. For example, a 1280x720 video on a 1080x1920 surface starts
                // only after surfaceChanged reports 1280x720.
                VideoView2.this.getHolder().setFixedSize(VideoView2.this.videoWidth, VideoView2.this.videoHeight);
                if (VideoView2.this.surfaceWidth == VideoView2.this.videoWidth && VideoView2.this.surfaceHeight == VideoView2.this.videoHeight) {
                    if (VideoView2.this.seekWhenPrepared != 0) {
                        VideoView2.this.mediaPlayer.seekTo(VideoView2.this.seekWhenPrepared);
                        VideoView2.this.seekWhenPrepared = 0;
                    }
                    if (VideoView2.this.startOnPrepare) {
                        VideoView2.this.mediaPlayer.start();
                        VideoView2.this.startOnPrepare = false;
                        if (VideoView2.this.mediaController != null) {
                            VideoView2.this.mediaController.show();
                        }
                    } else if (!VideoView2.this.isPlaying() && ((VideoView2.this.seekWhenPrepared != 0 || VideoView2.this.getCurrentPosition() > 0) && VideoView2.this.mediaController != null)) {
                        VideoView2.this.mediaController.show(0);
                    }
                }
            }
        };
        // Hides the controller before passing the completion on, so the client sees it already
        // down.
        this.internalCompletionListener = new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (VideoView2.this.mediaController != null) {
                    VideoView2.this.mediaController.hide();
                }
                if (VideoView2.this.completionListener != null) {
                    VideoView2.this.completionListener.onCompletion(VideoView2.this.mediaPlayer);
                }
            }
        };
        // Logs both codes, hides the controller and offers the error to the client listener.
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        this.internalErrorListener = new OnErrorListener() {
            public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                Log.d(VideoView2.this.logTag, "Error: " + framework_err + "," + impl_err);
                if (VideoView2.this.mediaController != null) {
                    VideoView2.this.mediaController.hide();
                }
                if (VideoView2.this.errorListener == null || !VideoView2.this.errorListener.onError(VideoView2.this.mediaPlayer, framework_err, impl_err)) {
                    VideoView2.this.getWindowToken();
                }
                return true;
            }
        };
        this.bufferUpdateListener = new OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Only stored here; getBufferPercentage hands it to the controller.
                VideoView2.this.bufferPercentage = percent;
            }
        };
        this.surfaceCallback = new Callback() {
            // This is the other half of the onPrepared handshake. Once the prepared player's video
            // matches the new surface size, the pending seek is applied and playback starts unless
            // the activity's isPaused flag is set, whatever startOnPrepare holds.
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                VideoView2.this.surfaceWidth = w;
                VideoView2.this.surfaceHeight = h;
                if (VideoView2.this.mediaPlayer != null && VideoView2.this.prepared && VideoView2.this.videoWidth == w && VideoView2.this.videoHeight == h) {
                    if (VideoView2.this.seekWhenPrepared != 0) {
                        VideoView2.this.mediaPlayer.seekTo(VideoView2.this.seekWhenPrepared);
                        VideoView2.this.seekWhenPrepared = 0;
                    }
                    if (!velridor_VideoPlayer2Activity.isPaused) {
                        VideoView2.this.mediaPlayer.start();
                    }
                    if (VideoView2.this.mediaController != null) {
                        VideoView2.this.mediaController.show();
                    }
                }
            }

            // The holder is stored before openVideo, because URI playback requires it and the new
            // player is given it through setDisplay.
            public void surfaceCreated(SurfaceHolder holder) {
                VideoView2.this.surfaceHolder = holder;
                VideoView2.this.openVideo();
            }

            // Settings are saved before the player goes away. The player is reset and released
            // because its display surface is gone, and a later surfaceCreated opens a fresh one.
            public void surfaceDestroyed(SurfaceHolder holder) {
                VideoView2.this.saveSettings();
                VideoView2.this.surfaceHolder = null;
                if (VideoView2.this.mediaController != null) {
                    VideoView2.this.mediaController.hide();
                }
                if (VideoView2.this.mediaPlayer != null) {
                    VideoView2.this.mediaPlayer.reset();
                    VideoView2.this.mediaPlayer.release();
                    VideoView2.this.mediaPlayer = null;
                }
            }
        };
        // The listeners above must exist before init, which registers surfaceCallback with the
        // holder.
        this.context = context;
        init();
    }

    /**
     * Inflation constructor. It delegates to the three-argument constructor, so effectOn starts
     * true and the listeners are built there.
     */
    public VideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        init();
    }

    public VideoView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.logTag = "VideoView";
        this.effectOn = true;
        this.effectsInitialized = false;
        this.bandLevels = new int[5];
        this.surfaceHolder = null;
        this.mediaPlayer = null;
        this.audioSessionId = 0;
        this.videoPath = "";
        // The listener bodies below match the first constructor's. Each constructor builds its own
        // set, so a change to one set must be made in the other as well.
        this.videoSizeListener = new OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                VideoView2.this.videoWidth = mp.getVideoWidth();
                VideoView2.this.videoHeight = mp.getVideoHeight();
                if (VideoView2.this.sizeChangeListener != null) {
                    VideoView2.this.sizeChangeListener.onSizeChanged();
                }
                if (VideoView2.this.videoWidth != 0 && VideoView2.this.videoHeight != 0) {
                    VideoView2.this.getHolder().setFixedSize(VideoView2.this.videoWidth, VideoView2.this.videoHeight);
                }
            }
        };
        this.internalPreparedListener = new OnPreparedListener() {
            @SuppressLint("WrongConstant")
            public void onPrepared(MediaPlayer mp) {
                VideoView2.this.prepared = true;
                if (VideoView2.this.preparedListener != null) {
                    VideoView2.this.preparedListener.onPrepared(VideoView2.this.mediaPlayer);
                }
                if (VideoView2.this.mediaController != null) {
                    VideoView2.this.mediaController.setEnabled(true);
                }
                VideoView2.this.videoWidth = mp.getVideoWidth();
                VideoView2.this.videoHeight = mp.getVideoHeight();
                velridor_VideoPlayer2Activity.isSeeking = false;
                if (velridor_VideoPlayer2Activity.isRotated) {
                    if (VideoView2.this.videoWidth >= VideoView2.this.videoHeight) {
                        ((Activity) VideoView2.this.context).setRequestedOrientation(0);
                        velridor_VideoPlayer2Activity.isLandscape = true;
                    } else {
                        ((Activity) VideoView2.this.context).setRequestedOrientation(1);
                        velridor_VideoPlayer2Activity.isLandscape = false;
                    }
                } else if (VideoView2.this.videoWidth < VideoView2.this.videoHeight) {
                    ((Activity) VideoView2.this.context).setRequestedOrientation(0);
                    velridor_VideoPlayer2Activity.isLandscape = true;
                } else {
                    ((Activity) VideoView2.this.context).setRequestedOrientation(1);
                    velridor_VideoPlayer2Activity.isLandscape = false;
                }
                if (VideoView2.this.videoWidth == 0 || VideoView2.this.videoHeight == 0) {
                    if (VideoView2.this.seekWhenPrepared != 0) {
                        VideoView2.this.mediaPlayer.seekTo(VideoView2.this.seekWhenPrepared);
                        VideoView2.this.seekWhenPrepared = 0;
                    }
                    if (VideoView2.this.startOnPrepare) {
                        VideoView2.this.mediaPlayer.start();
                        VideoView2.this.startOnPrepare = false;
                        return;
                    }
                    return;
                }
                VideoView2.this.getHolder().setFixedSize(VideoView2.this.videoWidth, VideoView2.this.videoHeight);
                // Same condition as in surfaceChanged: the start happens in whichever of the two
                // callbacks runs once the player is prepared and the surface matches the video.
                if (VideoView2.this.surfaceWidth == VideoView2.this.videoWidth && VideoView2.this.surfaceHeight == VideoView2.this.videoHeight) {
                    if (VideoView2.this.seekWhenPrepared != 0) {
                        VideoView2.this.mediaPlayer.seekTo(VideoView2.this.seekWhenPrepared);
                        VideoView2.this.seekWhenPrepared = 0;
                    }
                    if (VideoView2.this.startOnPrepare) {
                        VideoView2.this.mediaPlayer.start();
                        VideoView2.this.startOnPrepare = false;
                        if (VideoView2.this.mediaController != null) {
                            VideoView2.this.mediaController.show();
                        }
                    } else if (!VideoView2.this.isPlaying() && ((VideoView2.this.seekWhenPrepared != 0 || VideoView2.this.getCurrentPosition() > 0) && VideoView2.this.mediaController != null)) {
                        VideoView2.this.mediaController.show(0);
                    }
                }
            }
        };
        this.internalCompletionListener = new OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (VideoView2.this.mediaController != null) {
                    VideoView2.this.mediaController.hide();
                }
                if (VideoView2.this.completionListener != null) {
                    VideoView2.this.completionListener.onCompletion(VideoView2.this.mediaPlayer);
                }
            }
        };
        this.internalErrorListener = new OnErrorListener() {
            public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                Log.d(VideoView2.this.logTag, "Error: " + framework_err + "," + impl_err);
                if (VideoView2.this.mediaController != null) {
                    VideoView2.this.mediaController.hide();
                }
                if (VideoView2.this.errorListener == null || !VideoView2.this.errorListener.onError(VideoView2.this.mediaPlayer, framework_err, impl_err)) {
                    VideoView2.this.getWindowToken();
                }
                return true;
            }
        };
        this.bufferUpdateListener = new OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                VideoView2.this.bufferPercentage = percent;
            }
        };
        this.surfaceCallback = new Callback() {
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                // The surface size is recorded on every call, even before the player is ready, so
                // onPrepared can compare against it later.
                VideoView2.this.surfaceWidth = w;
                VideoView2.this.surfaceHeight = h;
                if (VideoView2.this.mediaPlayer != null && VideoView2.this.prepared && VideoView2.this.videoWidth == w && VideoView2.this.videoHeight == h) {
                    if (VideoView2.this.seekWhenPrepared != 0) {
                        VideoView2.this.mediaPlayer.seekTo(VideoView2.this.seekWhenPrepared);
                        VideoView2.this.seekWhenPrepared = 0;
                    }
                    if (!velridor_VideoPlayer2Activity.isPaused) {
                        VideoView2.this.mediaPlayer.start();
                    }
                    if (VideoView2.this.mediaController != null) {
                        VideoView2.this.mediaController.show();
                    }
                }
            }

            public void surfaceCreated(SurfaceHolder holder) {
                VideoView2.this.surfaceHolder = holder;
                VideoView2.this.openVideo();
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                VideoView2.this.saveSettings();
                VideoView2.this.surfaceHolder = null;
                if (VideoView2.this.mediaController != null) {
                    VideoView2.this.mediaController.hide();
                }
                if (VideoView2.this.mediaPlayer != null) {
                    VideoView2.this.mediaPlayer.reset();
                    VideoView2.this.mediaPlayer.release();
                    VideoView2.this.mediaPlayer = null;
                }
            }
        };
        this.context = context;
        init();
    }


    public void saveSettings() {
        // These keys must match the ones openVideo reads. commit writes synchronously before the
        // surface teardown continues. Until openVideo has read the stored settings, the fields
        // hold no settings, so nothing is written.
        if (!this.effectsInitialized) {
            return;
        }
        Editor editor = this.preferences.edit();
        editor.putBoolean("effect_on_video", this.effectOn);
        // Writes one key per band, EQ_Value_video0 to EQ_Value_video4, matching the five-entry
        // bandLevels array.
        for (int eq_loop = 0; eq_loop < 5; eq_loop++) {
            editor.putInt("EQ_Value_video" + eq_loop, this.bandLevels[eq_loop]);
        }
        // Short fields are widened to int for storage; openVideo narrows them back with a cast.
        editor.putInt("bassLevel_video", this.bassLevel);
        editor.putInt("virtualizerLevel_video", this.virtualizerLevel);
        editor.putInt("reverb_value_video", this.reverbLevel);
        editor.putInt("vol_pan_video", this.pan);
        editor.putInt("vol_lev_video", this.volume);
        editor.commit();
    }

    /**
     * Returns the stored level, not the Equalizer's own value. position must be 0 to 4.
     */
    public short getBandLevel(int position) {
        return (short) this.bandLevels[position];
    }

    /**
     * setType(3) selects the push-buffer surface type used for video on older platform versions.
     * The focus requests let onKeyDown receive keys. preferences must be loaded here, before the
     * first openVideo reads it.
     */
    public final void init() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        getHolder().addCallback(this.surfaceCallback);
        getHolder().setType(3);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    /**
     * Runs for path playback even without a surface; otherwise it needs both a URI and a surface.
     * Any previous player is reset and released first, so only one player exists at a time.
     */
    public void openVideo() {
        if (velridor_MainActivity.playFromPath || !(this.videoUri == null || this.surfaceHolder == null)) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
                // prepared, duration and buffer state are reset with the new player, so the
                // getters do not report the old player's values.
                this.prepared = false;
                this.duration = -1;
                this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
                this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
                this.mediaPlayer.setOnBufferingUpdateListener(this.bufferUpdateListener);
                this.bufferPercentage = 0;
                // playFromPath, a static flag on the main activity, chooses between the plain path
                // and a context-resolved URI.
                if (velridor_MainActivity.playFromPath) {
                    this.mediaPlayer.setDataSource(this.videoPath);
                } else {
                    this.mediaPlayer.setDataSource(this.context, this.videoUri);
                }
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                // Stream type 3 is AudioManager.STREAM_MUSIC.
                this.mediaPlayer.setAudioStreamType(3);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // prepareAsync returns at once; the rest of the setup finishes in
                // internalPreparedListener.
                this.mediaPlayer.prepareAsync();
                // The id is available before preparation, and every effect built below uses it.
                this.audioSessionId = this.mediaPlayer.getAudioSessionId();
                if (!this.effectsInitialized) {
                    // Load the stored effect settings once, using a temporary equalizer for the level range and defaults
                    try {
                        this.equalizer = new Equalizer(0, this.audioSessionId);
                        this.minEqLevel = this.equalizer.getBandLevelRange()[0];
                        this.maxEqLevel = this.equalizer.getBandLevelRange()[1];
                        for (int eq_loop = 0; eq_loop < 5; eq_loop++) {
                            this.bandLevels[eq_loop] = this.preferences.getInt("EQ_Value_video" + eq_loop, this.equalizer.getBandLevel((short) eq_loop));
                        }
                        // When nothing is stored, effects are on, bass and virtualizer are 500,
                        // reverb preset is 0, and pan and volume are 50 (centred, half level).
                        // Band defaults come from the temporary equalizer.
                        this.effectOn = this.preferences.getBoolean("effect_on_video", true);
                        this.bassLevel = (short) this.preferences.getInt("bassLevel_video", 500);
                        this.virtualizerLevel = (short) this.preferences.getInt("virtualizerLevel_video", 500);
                        this.reverbLevel = (short) this.preferences.getInt("reverb_value_video", 0);
                        this.pan = this.preferences.getInt("vol_pan_video", 50);
                        this.volume = this.preferences.getInt("vol_lev_video", 50);
                        this.equalizer.release();
                        this.equalizer = null;
                        // Set last, so a failure anywhere above skips it and the next openVideo
                        // tries again.
                        this.effectsInitialized = true;
                    } catch (Exception e) {
                    }
                }
                // Disabling first releases effects tied to the previous session; enabling then
                // builds them on the new audioSessionId and reapplies the stored levels. An
                // IllegalArgumentException from the effects is ignored, so the video still opens.
                try {
                    setSoundEffectEnabled(false);
                    if (this.effectOn) {
                        setSoundEffectEnabled(true);
                    }
                } catch (IllegalArgumentException ex) {
                }
            } catch (IOException | IllegalArgumentException ex) {
                // Open failures go through the same error path as playback errors, with the new,
                // unprepared player passed along.
                this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Stops the player and releases the effects. The player object itself is kept until openVideo
     * or surfaceDestroyed releases it.
     */
    public void stopPlayback() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            setSoundEffectEnabled(false);
        }
    }

    /**
     * mediaController must be non-null; each caller here checks it first.
     */
    public final void toggleMediaController() {
        if (this.mediaController.isShowing()) {
            this.mediaController.hide();
        } else {
            this.mediaController.show();
        }
    }

    /**
     * Reads the live player's id rather than the cached field, so it needs an open player.
     */
    public int getAudioSessionId() {
        return this.mediaPlayer.getAudioSessionId();
    }

    public int getBassLevel() {
        return this.bassLevel;
    }

    public int getBufferPercentage() {
        // Returns 0 when there is no player, instead of the last stored percentage.
        return this.mediaPlayer != null ? this.bufferPercentage : 0;
    }

    /**
     * 获取当前播放进度
     */
    public int getCurrentPosition() {
        // Returns 0 before preparation, so MediaController can poll at any time.
        if (this.mediaPlayer == null || !this.prepared) {
            return 0;
        }
        return this.mediaPlayer.getCurrentPosition();
    }

    /**
     * Once a positive value is cached, the player is not asked again; for example, a first call
     * after preparation that gets 90000 returns 90000 on every later call. Before preparation it
     * stores and returns -1, and a result of 0 or less is asked for again on the next call.
     */
    public int getDuration() {
        int i = -1;
        if (!(this.mediaPlayer == null || !this.prepared || this.duration <= 0)) {
            return this.duration;
        }
        if (this.mediaPlayer != null && this.prepared) {
            i = this.mediaPlayer.getDuration();
        }
        this.duration = i;
        return this.duration;
    }

    public int getPan() {
        return this.pan;
    }

    public short getReverbLevel() {
        return this.reverbLevel;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public Uri getVideoURI() {
        return this.videoUri;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getVirtualizerLevel() {
        return this.virtualizerLevel;
    }

    public int getVolume() {
        return this.volume;
    }

    public boolean get_effect_on() {
        return this.effectOn;
    }

    /**
     * Both this and the minimum are 0 until openVideo reads the equalizer's range.
     */
    public int get_maxEQLevel() {
        return this.maxEqLevel;
    }

    public int get_minEQLevel() {
        return this.minEqLevel;
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        if (this.mediaPlayer == null || !this.prepared) {
            return false;
        }
        return this.mediaPlayer.isPlaying();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys pass straight to super, as does every key before
        // preparation or without a controller. Headset hook and play/pause pause a playing video
        // and show the controller; if nothing is playing they only hide it and do not start
        // playback, and the key is consumed. Media stop while playing pauses; any other key
        // toggles the controller and still reaches super.
        if (this.prepared && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL && this.mediaPlayer != null && this.mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                    this.mediaController.show();
                } else {
                    this.mediaController.hide();
                }
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP || !this.mediaPlayer.isPlaying()) {
                toggleMediaController();
            } else {
                pause();
                this.mediaController.show();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives the spec's size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so the view fills what its parent offers. The video's proportions are
        // handled by setVideoScale's margins instead.
        setMeasuredDimension(SurfaceView.getDefaultSize(0, widthMeasureSpec), SurfaceView.getDefaultSize(0, heightMeasureSpec));
    }

    /**
     * Returns false, so the touch is not consumed and the view gets no further events of that
     * gesture; each touch-down therefore toggles the controller once.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.prepared && this.mediaPlayer != null && this.mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    public boolean onTrackballEvent(MotionEvent ev) {
        if (this.prepared && this.mediaPlayer != null && this.mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    /**
     * Effects are released on pause and rebuilt by start. startOnPrepare is cleared even when
     * nothing was playing, which cancels a start requested before preparation.
     */
    public void pause() {
        if (!(this.mediaPlayer == null || !this.prepared || !this.mediaPlayer.isPlaying())) {
            this.mediaPlayer.pause();
            setSoundEffectEnabled(false);
        }
        this.startOnPrepare = false;
    }

    /**
     * 指定播放进度
     */
    public void seekTo(int msec) {
        // Before preparation the target is parked for onPrepared or surfaceChanged to replay. A
        // later seekTo before preparation overwrites it.
        if (this.mediaPlayer == null || !this.prepared) {
            this.seekWhenPrepared = msec;
        } else {
            this.mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Clamps into [minEqLevel, maxEqLevel]. With a range of -1500 to 1500, 2000 is stored as 1500
     * and -2000 as -1500. The value is stored even when no equalizer exists and is pushed only if
     * one does; the lock keeps a store and its push together against the other synchronized
     * setters.
     */
    public void setBandLevel(int position, int value) {
        synchronized (this) {
            if (this.minEqLevel > value) {
                this.bandLevels[position] = this.minEqLevel;
            } else if (this.maxEqLevel < value) {
                this.bandLevels[position] = this.maxEqLevel;
            } else {
                this.bandLevels[position] = value;
            }
            if (this.equalizer != null) {
                this.equalizer.setBandLevel((short) position, (short) this.bandLevels[position]);
            }
        }
    }

    /**
     * The short cast keeps 0 to 1000 unchanged. The level is stored without an effect, so the next
     * enable applies it.
     */
    public void setBassLevel(int int_param) {
        synchronized (this) {
            this.bassLevel = (short) int_param;
            if (this.bassBoost != null) {
                this.bassBoost.setStrength(this.bassLevel);
            }
        }
    }

    /**
     * Only records the flag. It takes effect at the next start or openVideo, and saveSettings
     * persists it.
     */
    public void setEffect_on(boolean effect_on) {
        this.effectOn = effect_on;
    }

    public void setOnSizeChangeListener(SizeChangeListener l) {
        this.sizeChangeListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        this.completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        this.errorListener = l;
    }

    /**
     * The client listener is called from internalPreparedListener after prepared is set.
     */
    public void setOnPreparedListener(OnPreparedListener l) {
        this.preparedListener = l;
    }

    /**
     * Unlike the other setters, this creates a PresetReverb at priority 1 on the current session
     * when none exists, so calling it also allocates the effect.
     */
    public void setReverb(short preset) {
        synchronized (this) {
            this.reverbLevel = preset;
            if (this.reverb == null) {
                this.reverb = new PresetReverb(1, this.audioSessionId);
            }
            this.reverb.setPreset(this.reverbLevel);
        }
    }

    /**
     * With true, each effect is created once and reused while non-null, then every stored level is
     * pushed, including pan and volume through setVolume. With false, every effect is disabled,
     * released and nulled, and the player's gains go back to 1.0 on both channels.
     */
    public void setSoundEffectEnabled(boolean enabled) {
        if (enabled) {
            try {
                if (this.equalizer == null) {
                    this.equalizer = new Equalizer(0, this.audioSessionId);
                    this.equalizer.setEnabled(true);
                }
            } catch (Exception e) {
                // Only the equalizer creation is wrapped. After a failure the loop below still
                // stores the band levels but pushes none, and exceptions from the other effects
                // reach the caller.
                Toast.makeText(this.context, "load equalizer error", Toast.LENGTH_LONG).show();
            }
            for (int i = 0; i < 5; i++) {
                setBandLevel(i, this.bandLevels[i]);
            }
            if (this.bassBoost == null) {
                this.bassBoost = new BassBoost(0, this.audioSessionId);
                this.bassBoost.setEnabled(true);
            }
            setBassLevel(this.bassLevel);
            if (this.virtualizer == null) {
                this.virtualizer = new Virtualizer(0, this.audioSessionId);
                this.virtualizer.setEnabled(true);
            }
            setVirtualizerLevel(this.virtualizerLevel);
            setVolume(this.pan, this.volume);
            setReverb(this.reverbLevel);
            return;
        }
        if (this.equalizer != null) {
            this.equalizer.setEnabled(false);
            this.equalizer.release();
            this.equalizer = null;
        }
        if (this.bassBoost != null) {
            this.bassBoost.setEnabled(false);
            this.bassBoost.release();
            this.bassBoost = null;
        }
        if (this.virtualizer != null) {
            this.virtualizer.setEnabled(false);
            this.virtualizer.release();
            this.virtualizer = null;
        }
        if (this.reverb != null) {
            this.reverb.setEnabled(false);
            this.reverb.release();
            this.reverb = null;
        }
        try {
            // Wrapped so that a missing or released player does not stop the call.
            this.mediaPlayer.setVolume(1.0f, 1.0f);
        } catch (Exception e2) {
        }
    }

    /**
     * 设置视频路径
     */
    public void setVideoPath(String path) {
        try {
            // In path mode the path is stored and opened directly, keeping any pending start and
            // seek. In URI mode the call goes through setVideoURI, which clears them. Any
            // exception is swallowed.
            if (velridor_MainActivity.playFromPath) {
                this.videoPath = path;
                openVideo();
                requestLayout();
                invalidate();
                return;
            }
            setVideoURI(Uri.parse(path));
        } catch (Exception e) {
        }
    }

    /**
     * 设置视频尺寸
     */
    public void setVideoScale(int w, int h) {
        // Sizes the view to w by h in RelativeLayout params and centres it with equal margins. The
        // navigation bar size is added to the screen width in landscape and to the height in
        // portrait. For example, on a 1080x1920 portrait screen with a 126-pixel bar, a 1080x608
        // video gets top and bottom margins of (2046 - 608) / 2 = 719 and side margins of 0.
        // Integer division drops an odd pixel.
        LayoutParams l1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        l1.height = h;
        l1.width = w;
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.context);
        if (velridor_VideoPlayer2Activity.isLandscape) {
            screenWidth += ScreenUtils.getNavigationBarWidth(this.context);
        } else {
            screenHeight += ScreenUtils.getNavigationBarHeight(this.context);
        }
        int mt = (screenHeight - h) / 2;
        int mh = (screenWidth - w) / 2;
        l1.setMargins(mh, mt, mh, mt);
        setLayoutParams(l1);
    }

    /**
     * Clears the pending start and seek, so a URI change discards earlier requests. requestLayout
     * and invalidate follow openVideo so the view is laid out again for the new video.
     */
    public void setVideoURI(Uri uri) {
        this.videoUri = uri;
        this.startOnPrepare = false;
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Same pattern as setBassLevel: Virtualizer strength runs from 0 to 1000, and the value is
     * stored even when no virtualizer exists.
     */
    public void setVirtualizerLevel(int int_param) {
        synchronized (this) {
            this.virtualizerLevel = (short) int_param;
            if (this.virtualizer != null) {
                this.virtualizer.setStrength(this.virtualizerLevel);
            }
        }
    }

    /**
     * Gains are sqrt(1 - pan^2/10000) * value/100 for the left channel and the same with 100 - pan
     * for the right. Pan 50 with volume 50 gives 0.866 * 0.5, about 0.433, on each side; pan 0
     * gives full value on the left and 0 on the right. Values beyond 0 to 100 push the square-root
     * argument below zero. It needs an open player.
     */
    public void setVolume(int pan, int value) {
        this.pan = pan;
        this.volume = value;
        this.mediaPlayer.setVolume((float) Math.sqrt(1.0d - (((double) (pan * pan)) / 10000.0d)) * value / 100.0f, (float) Math.sqrt(1.0d - (((double) ((100 - pan) * (100 - pan))) / 10000.0d)) * value / 100.0f);
    }

    /**
     * Before preparation this only records the request. Once playback starts, effects are rebuilt
     * if effectOn is set, reusing any existing effect objects.
     */
    public void start() {
        if (this.mediaPlayer == null || !this.prepared) {
            this.startOnPrepare = true;
            return;
        }
        this.mediaPlayer.start();
        if (this.effectOn) {
            setSoundEffectEnabled(true);
        }
        this.startOnPrepare = false;
    }

    /**
     * Notified from the video-size listener after videoWidth and videoHeight are updated, so the
     * callee can read the new size through the getters.
     */
    public interface SizeChangeListener {
        void onSizeChanged();
    }

    /**
     * These are assigned in the constructors before init registers surfaceCallback. The player
     * listeners are attached to each new player in openVideo.
     */
    public OnVideoSizeChangedListener videoSizeListener;
    public OnPreparedListener internalPreparedListener;
    public OnCompletionListener internalCompletionListener;
    public OnErrorListener internalErrorListener;
    public OnBufferingUpdateListener bufferUpdateListener;
    public Callback surfaceCallback;
}
