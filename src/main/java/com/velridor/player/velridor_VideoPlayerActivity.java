/*
 * Plays one video full screen, taking its source from intent data, a path extra or the playlist
 * held in velridor_MainActivity's static fields, and lets the user step through items, seek,
 * rotate, scale and lock the screen. A Handler created with the activity drives the elapsed-time
 * loop and the delayed hiding of overlays; many control handlers cancel and re-arm that hide.
 * Touches go through a GestureDetector whose listener picks one swipe mode per gesture and feeds
 * the volume, brightness or seek method; these share base values and overlay state that onTouchUp
 * resets when the finger lifts. showControls and hideControls switch overlay sets by an int type,
 * and lock mode limits what each shows. The sound-effect panel is re-inflated on each opening and
 * bound to the player's equalizer, reverb, bass, virtualizer, volume and pan, with named presets
 * kept in a database. The playback position is written to preferences on pause and read back on
 * resume.
 */
package com.velridor.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import core.moreapps.ads.helper.AdManager;
import common.media.base.equalizer.EqualizerPreset;
import common.media.base.equalizer.PresetAdapter;
import common.media.base.equalizer.PresetDatabase;
import app.video.folders.VideoListFragment;
import app.video.player.util.FileProviderConfig;
import common.media.base.utils.ScreenUtils;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velridor.player.app.BaseActivity;
import com.velridor.player.views.ArcProgressBar;
import com.velridor.player.views.MySeekBar;
import com.velridor.player.views.VideoView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Full-screen player that plays intent data, a path extra or the velridor_MainActivity
 * playlist. It has swipe gestures for volume, brightness and seeking, a lock mode, four scale
 * modes and a sound-effect panel. Details of the current item are kept in static fields for the
 * details dialog.
 */
public class velridor_VideoPlayerActivity extends BaseActivity {

    /**
     * Handler message codes: MSG_UPDATE_SEEK drives the 100 ms progress loop and
     * MSG_HIDE_CONTROLLER triggers hideControls(0). onDestroy removes both.
     */
    private static final int MSG_UPDATE_SEEK = 0;
    private static final int MSG_HIDE_CONTROLLER = 1;
    /**
     * Flipped by the rotate button and set back to true on every track step and in onDestroy;
     * being static, it outlives a single activity instance.
     */
    public static boolean isRotated = true;
    /**
     * Mirrors the play state for the play/pause button: onPrepared clears it, onPause sets it, and
     * the button handler acts on the old value and then flips it.
     */
    public static boolean isPaused;
    public static boolean isPendingFinish;
    public static boolean isLandscape;
    /**
     * Last navigation-bar size used as a control margin by showControls; landscape stores the
     * bar's width, portrait its height.
     */
    public static int marginPx;
    /**
     * Name shown on the preset label. It holds a preset name after a preset is chosen or matched,
     * and the user string once the bands no longer match a chosen preset.
     */
    public static String selectedPresetName = "";
    /**
     * Details of the current item, read by the details dialog in showMoreMenu. onCreate fills them
     * from intent extras, and the previous and next handlers overwrite them from the playlist item
     * they load.
     */
    public static String fileName;
    public static String videoPath;
    public static String videoType;
    public static String videoResolution;
    public static Long videoSize;
    public static Long videoDuration;
    public static int playlistPosition;
    public static Uri videoUri;
    public Dialog deleteDialog;
    /**
     * Raised while a preset's levels are pushed into the band bars, so that the bars' change
     * listeners don't relabel the setup as user.
     */
    public boolean isPresetChanging = false;
    public Toast mToast = null;
    public MySeekBar equalizerBand1;
    public MySeekBar equalizerBand2;
    public MySeekBar equalizerBand3;
    public MySeekBar equalizerBand4;
    public MySeekBar equalizerBand5;
    public ImageView moreButton;
    public MySeekBar volumeBar;
    public SeekBar panSeekBar;
    public PopupWindow presetWindow;
    public TextView presetText;
    public ImageView effectButton = null;
    public ListView presetListView;
    public TextView reverbText;
    public LinearLayout effectLayout = null;
    public ArcProgressBar bassArc;
    public ArcProgressBar virtualizerArc;
    public TextView bassValueText;
    public TextView virtualizerValueText;
    public View seekLayout;
    public PopupMenu popupMenu;
    public TextView saveUserButton;
    public ImageView lockbutton = null;
    public PresetDatabase presetDatabase;
    public List<EqualizerPreset> presets;
    public Uri intentUri;
    public View parent = null;
    public TextView durationText = null;
    public ImageView btnEffectImageView = null;
    public AudioManager mAudioManager;
    /**
     * 最大声音
     */
    public int mMaxVolume;
    /**
     * 当前声音
     */
    public int mVolume = -1;
    /**
     * 当前亮度
     */
    public float mBrightness = -1f;
    public GestureDetector mGestureDetector = null;
    /**
     * 当前缩放模式
     */
    public int scaleMode = 0;
    /**
     * Gesture chosen for the current swipe: -1 undecided, 0 volume, 1 brightness, 2 seek. onScroll
     * picks it once per swipe and onTouchUp resets it to -1.
     */
    public int gestureMode = -1;
    /**
     * Playback position in ms when a seek swipe was recognised; onProgressSlide offsets from this
     * value rather than from the live position, which moves as it seeks.
     */
    public int seekStartPosition = 0;
    /**
     * Set by initView when a videoPath extra has already started loading, so onCreate doesn't load
     * a second source.
     */
    public boolean hasIntentVideo = false;
    /**
     * Set and cleared inside each slide method around its work.
     */
    public boolean isAdjusting = false;
    /**
     * When true, onPause doesn't store the position under historySeek.
     */
    public boolean skipHistorySave = false;
    /**
     * True while the main control bars are shown; tap handling, onPrepared and
     * onConfigurationChanged read it to decide whether to hide them.
     */
    public boolean controlsShowing = false;
    /**
     * Set by onPause so that the next onResume seeks to the saved preference value rather than the
     * intent extra; onResume clears it at its end.
     */
    public boolean resumedFromPause = false;
    /**
     * True when the band levels match no chosen preset; setupPresetPopup shows the save button
     * only in this case.
     */
    public boolean isUserPreset = false;
    public RelativeLayout layer;
    public boolean hasTrackLayout;
    /**
     * Lock mode: swipes, the back press and the seek bar are disabled, and a tap only toggles the
     * lock button.
     */
    public boolean isLocked = false;
    /**
     * Created with the activity on the main thread, so its messages run there and may touch views
     * directly.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SEEK:
                    // Refreshes the seek bar and elapsed time from the player, then re-posts
                    // itself after 100 ms, so once started the loop keeps running until onDestroy
                    // removes the message.
                    int position = videoView.getCurrentPosition();
                    seekBar.setProgress(position);
                    seekBar.setSecondaryProgress(0);

                    // Milliseconds to h:m:s: for 3,725,000 ms, secs is 3725, mins 62 and hours 1,
                    // and the remainders give 01:02:05. Under an hour the hours field is dropped,
                    // as in 02:05.
                    int secs = position / 1000;
                    int mins = secs / 60;
                    int hours = mins / 60;
                    secs = secs % 60;
                    mins = mins % 60;
                    if (hours > 0)
                        playedTimeText.setText(String.format("%02d:%02d:%02d", hours, mins, secs));
                    else
                        playedTimeText.setText(String.format("%02d:%02d", mins, secs));

                    Message msg1 = obtainMessage(MSG_UPDATE_SEEK);
                    sendMessageDelayed(msg1, 100);
                    break;
                case MSG_HIDE_CONTROLLER:
                    // The auto-hide sends type 0, which falls to the default branch and hides
                    // every overlay, lock button included.
                    hideControls(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public ImageView next = null;
    public ImageView pre = null;
    public ImageView playPause = null;
    public ImageView rotate = null;
    public TextView playedTimeText = null;
    public LayoutInflater layoutInflater;
    /**
     * 屏幕宽
     */
    public int screenWidth = 0;
    /**
     * 屏幕高
     */
    public int screenHeight = 0;

    public ImageView scaleButton = null;

    public SeekBar seekBar = null;
    public SharedPreferences pref = null;
    public SharedPreferences.Editor editor;

    public LinearLayout effectContainer = null;
    public int statusBarHeight = 0;
    public VideoView videoView = null;
    public TextView addTimeText;
    public TextView title;
    public View back;
    public View linearLayer;
    public ImageView operationBg;
    public SeekBar operationPercent;
    public TextView seekTimeText;
    public LinearLayout adLayout;
    public LinearLayout trackLayout;

    public LinearLayout layout;
    public LinearLayout linearLayout;
    public boolean isSeekOverlayShown = false;

    public boolean resumeAfterGesture = false;
    public boolean isEffectPanelOpen = false;

    /**
     * Picks the 1024-based unit from the base-1024 logarithm. For 1536 bytes,
     * log10(1536)/log10(1024) is about 1.06, truncated to 1, so 1536/1024 formats as 1.5 kB. Zero
     * or negative sizes return 0 with no unit.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    // Cancels the pending auto-hide of the controls
    public void cancelAutoHide() {
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
    }

    /**
     * Ends a swipe: the -1 sentinels make the next volume or brightness swipe re-read the current
     * level as its base, playback paused by a seek swipe resumes, and the volume/brightness and
     * seek-time overlays close.
     */
    public final void onTouchUp() {
        mVolume = -1;
        mBrightness = -1f;
        if (resumeAfterGesture) {
            videoView.start();
            resumeAfterGesture = false;
        }
        gestureMode = -1;
        linearLayer.setVisibility(View.GONE);
        seekLayout.setVisibility(View.GONE);
        // Hide the seek info shown while swiping
        if (isSeekOverlayShown) {
            linearLayout.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            isSeekOverlayShown = false;
            return;
        }
        // Reached only when the seek overlay wasn't shown, so the controls get a fresh 3 s hide.
        scheduleAutoHide();
    }

    /**
     * Caches the display size in pixels. Stretch mode in setVideoScale reads these fields, which
     * is why onConfigurationChanged calls this before rescaling.
     */
    public final void updateScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Type 1 hides the bars and rotate button, 2 only the effect panel with its preset popup, 3
     * the lock button and bars while leaving controlsShowing untouched, and any other value all of
     * these. Every type except 2 returns the window to fullscreen through setSystemUi(true).
     */
    public void hideControls(int type) {
        switch (type) {
            case 1:
                linearLayout.setVisibility(View.GONE);
                layer.setVisibility(View.INVISIBLE);
                setSystemUi(true);
                rotate.setVisibility(View.GONE);
                controlsShowing = false;
                break;
            case 2:
                // The preset popup hangs below the panel's label, so it is dismissed together with
                // the panel.
                if (effectContainer.getVisibility() == View.VISIBLE) {
                    effectContainer.setVisibility(View.GONE);
                    if (presetWindow != null && presetWindow.isShowing()) {
                        presetWindow.dismiss();
                    }
                    isEffectPanelOpen = false;
                }
                break;
            // Hide the lock button together with the controls
            case 3:
                lockbutton.setVisibility(View.GONE);
                layer.setVisibility(View.INVISIBLE);
                setSystemUi(true);
                linearLayout.setVisibility(View.GONE);
                break;
            default:
                linearLayout.setVisibility(View.GONE);
                layer.setVisibility(View.INVISIBLE);
                setSystemUi(true);
                rotate.setVisibility(View.GONE);
                controlsShowing = false;

                if (effectContainer.getVisibility() == View.VISIBLE) {
                    effectContainer.setVisibility(View.GONE);
                    if (presetWindow != null && presetWindow.isShowing()) {
                        presetWindow.dismiss();
                    }
                    isEffectPanelOpen = false;
                }
                lockbutton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts a hide after 3 s without removing earlier ones; callers that need a fresh timeout call
     * cancelAutoHide first.
     */
    public void scheduleAutoHide() {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 3000);
    }

    public void scheduleAutoHide(int timeOutMilis) {
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, timeOutMilis);
    }

    public void setSystemUi(boolean hide) {
        // Applies only on API 19 and later with the immersive setting on. Showing clears
        // fullscreen and makes both system bars translucent, hiding sets fullscreen again; both
        // paths keep the layout drawing behind the bars.
        if (Build.VERSION.SDK_INT >= 19 && FileProviderConfig.supportsTranslucentBars()) {
            if (!hide) {
                boolean locked = isLocked;
            }
            if (!hide) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Builds a new popup from the database's current list on each call, so renames and deletes
     * made in the long-press dialog show the next time it opens. The save button is visible only
     * in user mode.
     */
    public void setupPresetPopup() {
        presetWindow = null;
        presets = presetDatabase.getPresets();
        View v = getLayoutInflater().inflate(R.layout.preset_list_layout, null);

        presetListView = v.findViewById(R.id.preset_list);
        saveUserButton = v.findViewById(R.id.save_user);
        if (isUserPreset) {
            saveUserButton.setVisibility(View.VISIBLE);

        } else {
            saveUserButton.setVisibility(View.GONE);
        }


        saveUserButton.setOnClickListener(new SaveButtonListener(this));

        final PresetAdapter presetAdapter = new PresetAdapter(this, presets);
        presetListView.setAdapter(presetAdapter);

        // Applying a preset: each band bar gets the level minus the player's minimum, while the
        // player gets the raw level. With a minimum of -1500, a level of 300 becomes progress
        // 1800.
        AdapterView.OnItemClickListener mPresetsItemClickListener = new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                setSystemUi(true);

                presetWindow.dismiss();
                // Keeps the band listeners fired by the setProgress calls below from switching the
                // label back to user.
                isPresetChanging = true;

                presetText.setText(presets.get(position).getName());
                selectedPresetName = presets.get(position).getName();
                isUserPreset = false;
                MySeekBar[] mseekBars = {equalizerBand1, equalizerBand2, equalizerBand3,
                        equalizerBand4, equalizerBand5};
                mseekBars[0].setProgress(presets.get(position).getBand0Level() - videoView.get_minEQLevel());
                videoView.setBandLevel(0, presets.get(position).getBand0Level());
                mseekBars[1].setProgress(presets.get(position).getBand1Level() - videoView.get_minEQLevel());
                videoView.setBandLevel(1, presets.get(position).getBand1Level());
                mseekBars[2].setProgress(presets.get(position).getBand2Level() - videoView.get_minEQLevel());
                videoView.setBandLevel(2, presets.get(position).getBand2Level());
                mseekBars[3].setProgress(presets.get(position).getBand3Level() - videoView.get_minEQLevel());
                videoView.setBandLevel(3, presets.get(position).getBand3Level());
                mseekBars[4].setProgress(presets.get(position).getBand4Level() - videoView.get_minEQLevel());
                videoView.setBandLevel(4, presets.get(position).getBand4Level());

                presetAdapter.notifyDataSetChanged();
                presetListView.invalidate();
                isPresetChanging = false;

                // A chosen preset needs no saving, so the save button is hidden.
                if (saveUserButton.getVisibility() == View.VISIBLE) {
                    saveUserButton.setVisibility(View.GONE);
                }

            }
        };

        presetListView.setOnItemClickListener(mPresetsItemClickListener);


        // A long press opens a rename/delete dialog for that preset; the popup is closed first so
        // it doesn't sit over the dialog.
        presetListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position,
                                           long arg3) {
                if (presetWindow != null && presetWindow.isShowing()) {
                    presetWindow.dismiss();
                }

                final EditText nameInput = new EditText(velridor_VideoPlayerActivity.this);
                nameInput.setHint(R.string.enter_preset_name_hint);
                nameInput.setText(presets.get(position).getName());
                nameInput.selectAll();


                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setSystemUi(true);
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // An empty name is rejected with a hint toast and nothing is
                                // written; the keyboard is still hidden below.
                                boolean allText = nameInput.getText().toString().equals("");
                                if (allText) {
                                    Toast.makeText(
                                            velridor_VideoPlayerActivity.this,
                                            getString(R.string.enter_preset_name_hint), Toast.LENGTH_LONG).show();
                                    break;
                                }
                                try {
                                    // The label is compared with the old name before the rename,
                                    // so a preset that is currently selected keeps its label in
                                    // step with the new name once the rename has gone through.
                                    boolean shown = presetText.getText().equals(
                                            presets.get(position).getName());
                                    presetDatabase.renamePreset(
                                            presets.get(position),
                                            nameInput.getText().toString());
                                    if (shown) {
                                        presetText.setText(nameInput.getText().toString());
                                        selectedPresetName = nameInput.getText().toString();
                                        isUserPreset = false;
                                    }
                                } catch (Exception e) {
                                    // Only a failure whose message starts with UNIQUE reports that
                                    // the name exists; any other failure is dropped without
                                    // feedback.
                                    if (e.getMessage() != null && e.getMessage().startsWith("UNIQUE"))
                                        Toast.makeText(velridor_VideoPlayerActivity.this,
                                                getString(R.string.isHavePreset), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                // Deleting the shown preset falls back to user mode, so the
                                // current band levels stay in effect but are labelled as unsaved.
                                presetDatabase.deletePreset(presets.get(position));
                                if (presetText.getText().equals(
                                        presets.get(position).getName())) {
                                    presetText.setText(R.string.user);
                                    selectedPresetName = getResources().getString(
                                            R.string.user);
                                    isUserPreset = true;
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            default:
                                break;
                        }

                        // Runs after every button, cancel included, so the keyboard opened for the
                        // name field closes.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive())
                            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        velridor_VideoPlayerActivity.this);
                dialogBuilder.setTitle(getString(R.string.edit));
                dialogBuilder.setPositiveButton(R.string.save, onClick);
                dialogBuilder.setNeutralButton(R.string.delete, onClick);
                dialogBuilder.setNegativeButton(R.string.cancel, onClick);
                dialogBuilder.setView(nameInput);
                dialogBuilder.create().show();
                nameInput.requestFocus();

                // The forced show plus toggle opens the keyboard for the field focused just above.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameInput, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);

                return false;
            }
        });

        // 120 dp wide and as tall as its list. A background drawable with outside-touchable lets a
        // touch outside dismiss the popup, and focusable lets the list take touch and key focus.
        presetWindow = new PopupWindow(v, ScreenUtils.dpToPx(velridor_VideoPlayerActivity.this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        presetWindow.setOutsideTouchable(true);
        presetWindow.setBackgroundDrawable(new BitmapDrawable());
        presetWindow.setFocusable(true);
    }

    /**
     * Looks up and wires every control of the playback layout, so onCreate calls it only after
     * setContentView. It also reads the fileName and videoPath extras, and a path extra starts
     * loading here.
     */
    public final void initView() {
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        effectContainer = findViewById(R.id.sound_effect_layout);
        layer = findViewById(R.id.videoview_bar);

        // Reads the platform's status-bar height through reflection on an internal resource class;
        // any failure leaves -1, and any result that isn't positive falls back to 50 px.
        statusBarHeight = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (statusBarHeight <= 0)
            statusBarHeight = 50;
        layout = findViewById(R.id.content_layout);
        linearLayout = findViewById(R.id.video_control_layout);
        durationText = findViewById(R.id.duration);
        playedTimeText = findViewById(R.id.has_played);
        new PopupWindow(parent);

        //getting reference views from control_layer layout
        title = findViewById(R.id.mediacontroller_file_name);
        back = findViewById(R.id.back);
        linearLayer = findViewById(R.id.operation_volume_brightness);

        //getting the seek layout reference view
        seekLayout = findViewById(R.id.seedtime_layout);
        // assign this to the icon
        operationBg = (ImageView) findViewById(R.id.operation_bg);
        operationPercent = (SeekBar) findViewById(R.id.bar);
        // assign this to the seek time
        seekTimeText = (TextView) findViewById(R.id.seedtime);
        addTimeText = (TextView) findViewById(R.id.addtime);


        Intent intent = getIntent();
        //assign the file name to the title from the intent
        fileName = intent.getStringExtra("fileName");
        // Without a file name the title shows the network-stream string.
        if (fileName == null || fileName.equals("")) {
            title.setText(getString(R.string.network_flow));
        } else {
            title.setText(fileName);
        }
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Volume swipes scale against this maximum of the music stream.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        scaleButton = (ImageView) findViewById(R.id.button1);
        lockbutton = (ImageView) findViewById(R.id.lock_btn);
        btnEffectImageView = (ImageView) findViewById(R.id.effect_button);
        playPause = (ImageView) findViewById(R.id.button3);
        next = (ImageView) findViewById(R.id.button2);
        pre = (ImageView) findViewById(R.id.pre_btn);
        rotate = (ImageView) findViewById(R.id.rotate_btn);
        videoView = (VideoView) findViewById(R.id.vv);
        // Opening the effect panel hides the bars and the lock button, and the panel gets an 8 s
        // timeout instead of the usual 3 s.
        btnEffectImageView
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        cancelAutoHide();
                        showEffectLayer();
                        hideControls(1);
                        hideControls(3);
                        scheduleAutoHide(8000);
                    }
                });

        // On a playback error the player stops and a dialog that can't be cancelled offers only
        // OK, which stops again and closes the player.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                videoView.stopPlayback();
                String msg_title = getResources().getString(R.string.errortitle);
                String msg_content = getResources().getString(R.string.errorcontext);
                AlertDialog.Builder msg_build = new AlertDialog.Builder(velridor_VideoPlayerActivity.this)
                        .setTitle(msg_title)
                        .setMessage(msg_content)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                videoView.stopPlayback();
                                velridor_VideoPlayerActivity.this.finish();
                            }
                        })
                        .setCancelable(false);
                msg_build.show();
                return false;
            }
        });

        String path = getIntent().getStringExtra("videoPath");
        // A videoPath extra starts the load here and sets hasIntentVideo, so onCreate skips its own
        // setVideoPath branch.
        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
            hasIntentVideo = true;
            playPause.setImageResource(R.drawable.control_pause_selector);
        } else {
            playPause.setImageResource(R.drawable.control_play_selector);
        }

        // 设置prepare Size监听器
        videoView.setOnSizeChangeListener(new VideoView.OnSizeChangeListener() {
            public void onSizeChanged() {
                // 设置视频的显示大小
                setVideoScale(scaleMode);
            }
        });

        // Toggles lock mode. Locking hides back, rotate and the content row, disables the seek
        // bar, sets fixed 50 px margins and hides the rest after 1.5 s. Unlocking shows the bars
        // through showControls(1) and restores the padding and the seek bar.
        lockbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Every control press hides the banner shown while paused.
                adLayout.setVisibility(View.INVISIBLE);

                isLocked = !isLocked;

                cancelAutoHide();

                // The layout parameters are edited in place and then set again so the new margins
                // take effect.
                if (isLocked) {
                    lockbutton.setImageResource(R.drawable.mediacontroller_unlock_on);
                    back.setVisibility(View.GONE);

                    rotate.setVisibility(View.GONE);
                    title.setPadding(ScreenUtils.dpToPx(velridor_VideoPlayerActivity.this, 5), 50, 50, 50);
                    seekBar.setEnabled(false);
                    layout.setVisibility(View.GONE);

                    setSystemUi(true);
                    RelativeLayout.LayoutParams layoutParam1 = (RelativeLayout.LayoutParams) layer
                            .getLayoutParams();
                    LinearLayout.LayoutParams layoutParam2 = (LinearLayout.LayoutParams) linearLayout
                            .getLayoutParams();
                    layoutParam1.setMargins(50, 50, 0, 50);
                    layoutParam2.setMargins(50, 50, 50, 50);
                    layer.setLayoutParams(layoutParam1);
                    linearLayout.setLayoutParams(layoutParam2);

                    scheduleAutoHide(1500);
                } else {
                    showControls(1);
                    back.setVisibility(View.VISIBLE);
                    rotate.setVisibility(View.VISIBLE);
                    title.setPadding(50, 50, 50, 50);
                    seekBar.setEnabled(true);
                    lockbutton.setImageResource(R.drawable.mediacontroller_unlock);
                    scheduleAutoHide();
                }
            }
        });

        // Cycles fit 0, stretch 1, original 2, crop 3 and back to fit, with a toast naming the new
        // mode. The previous toast is cancelled first so quick taps don't queue messages.
        scaleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                adLayout.setVisibility(View.INVISIBLE);
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                switch (scaleMode) {
                    case 0:
                        setVideoScale(1);
                        mToast = Toast.makeText(velridor_VideoPlayerActivity.this,
                                velridor_VideoPlayerActivity.this.getString(R.string.stretch_to_screen), Toast.LENGTH_LONG);
                        mToast.show();
                        break;
                    case 1:
                        setVideoScale(2);
                        mToast = Toast.makeText(velridor_VideoPlayerActivity.this,
                                velridor_VideoPlayerActivity.this.getString(R.string.original_screen), Toast.LENGTH_LONG);
                        mToast.show();
                        break;
                    case 2:
                        setVideoScale(3);
                        mToast = Toast.makeText(velridor_VideoPlayerActivity.this,
                                velridor_VideoPlayerActivity.this.getString(R.string.crop_screen), Toast.LENGTH_LONG);
                        mToast.show();
                        break;
                    case 3:
                        setVideoScale(0);
                        mToast = Toast.makeText(velridor_VideoPlayerActivity.this,
                                velridor_VideoPlayerActivity.this.getString(R.string.fit_to_screen), Toast.LENGTH_LONG);
                        mToast.show();
                        break;
                }

                cancelAutoHide();
                scheduleAutoHide();
            }
        });

        // Reloads the current URI and seeks to the position read just before it, so playback
        // continues near where it was. Stretch mode is reset to fit in the field only; the
        // size-change listener applies it once the reload reports a size.
        rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                adLayout.setVisibility(View.INVISIBLE);

                cancelAutoHide();
                isRotated = !isRotated;

                if (scaleMode == 1)
                    scaleMode = 0;
                int pos = videoView.getCurrentPosition();
                videoView.setVideoURI(videoView.getVideoURI());
                videoView.seekTo(pos);

                scheduleAutoHide();

            }
        });

        // Steps back through the shared playlist, wrapping from the first item to the last: with
        // five items, index 0 becomes 4. The static details fields and the title follow the new
        // item.
        pre.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                adLayout.setVisibility(View.INVISIBLE);

                cancelAutoHide();
                // The playlist lives in static fields of velridor_MainActivity; without it
                // there is nothing to step through.
                if (velridor_MainActivity.videoItems != null) {
                    if (trackLayout != null && trackLayout.getVisibility() == View.VISIBLE)
                        trackLayout.setVisibility(View.GONE);
                    velridor_MainActivity.currentIndex--;
                    if (velridor_MainActivity.currentIndex < 0)
                        velridor_MainActivity.currentIndex = velridor_MainActivity.videoItems.size() - 1;
                    isRotated = true;
                    videoView.setVideoPath(velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getPath());
                    playlistPosition = velridor_MainActivity.currentIndex;
                    videoPath = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getPath();
                    videoUri = Uri.parse(videoPath);
                    fileName = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getFileName();

                    videoType = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getMimeType();
                    videoResolution = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getResolution();
                    videoDuration = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getDuration();
                    videoSize = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getSize();
                    try {
                        String mimeType = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getMimeType();
                        // Builds the title from the item title and the MIME subtype: for video/mp4
                        // the first six characters are dropped, giving mp4. A null or shorter type
                        // throws, and the catch keeps the old title.
                        String extension = mimeType.substring(6);
                        title.setText(velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getTitle() + "." + extension);
                    } catch (Exception e) {

                    }
                    if (scaleMode == 1)
                        scaleMode = 0;
                } else {
                    Toast.makeText(velridor_VideoPlayerActivity.this, "No pre video to play", Toast.LENGTH_LONG).show();
                }

                scheduleAutoHide();

            }
        });

        // Works like the previous button but forward, wrapping past the last item to index 0;
        // onCompletion also calls it to advance.
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                adLayout.setVisibility(View.INVISIBLE);

                cancelAutoHide();


                if (velridor_MainActivity.videoItems != null) {
                    if (trackLayout != null && trackLayout.getVisibility() == View.VISIBLE)
                        trackLayout.setVisibility(View.GONE);
                    velridor_MainActivity.currentIndex++;
                    if (velridor_MainActivity.currentIndex >= velridor_MainActivity.videoItems.size())
                        velridor_MainActivity.currentIndex = 0;
                    isRotated = true;
                    videoView.setVideoPath(velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getPath());
                    playlistPosition = velridor_MainActivity.currentIndex;
                    videoPath = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getPath();
                    videoUri = Uri.parse(videoPath);

                    fileName = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getFileName();

                    videoType = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getMimeType();
                    videoResolution = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getResolution();
                    videoDuration = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getDuration();
                    videoSize = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getSize();
                    try {
                        String mimeType = velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getMimeType();
                        String extension = mimeType.substring(6);
                        title.setText(velridor_MainActivity.videoItems.get(velridor_MainActivity.currentIndex).getTitle() + "." + extension);
                    } catch (Exception e) {

                    }
                    if (scaleMode == 1)
                        scaleMode = 0;
                } else {
                    Toast.makeText(velridor_VideoPlayerActivity.this, "No next video to play", Toast.LENGTH_LONG).show();
                }

                scheduleAutoHide();

            }
        });

        // Acts on the old isPaused value, then flips it. Pausing shows the banner ad and the track
        // layout when one is set; resuming hides both and re-arms the 3 s hide.
        playPause.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                cancelAutoHide();
                if (isPaused) {

                    adLayout.setVisibility(View.INVISIBLE);

                    videoView.start();
                    playPause.setImageResource(R.drawable.control_pause_selector);
                    scheduleAutoHide();
                    if (trackLayout != null && trackLayout.getVisibility() == View.VISIBLE)
                        trackLayout.setVisibility(View.GONE);
                } else {
                    videoView.pause();

                    adLayout.setVisibility(View.VISIBLE);
                    AdManager.getInstance().showBanner(velridor_VideoPlayerActivity.this, (LinearLayout) findViewById(R.id.adlayouts));

                    playPause.setImageResource(R.drawable.control_play_selector);

                    hasTrackLayout = trackLayout != null;
                    if (hasTrackLayout) {
                        trackLayout.setVisibility(View.VISIBLE);
                    }

                }
                isPaused = !isPaused;
            }
        });

        // The bar runs in milliseconds: onPrepared sets its max to the duration, and the update
        // loop sets its progress to the current position.
        seekBar = findViewById(R.id.seekbar);
        // Get the Seekbar up and rolling
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            // start
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remove messages of fade
                mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            }

            // end
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Set the value of the video view
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 3000);
                // The seek is applied only when the thumb is released, and the 3 s hide that was
                // cancelled at the touch is re-armed at the same moment.
                videoView.seekTo(seekBar.getProgress());

            }
        });


        // Fills screenWidth and screenHeight for stretch mode before any scaling runs.
        updateScreenSize();
        // Gesture detection
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // Runs each time a source is ready: the seek bar max and duration label come from the
        // duration, playback starts, and the progress loop is kicked off. In lock mode with the
        // lock button visible, that button is hidden first.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer arg0) {
                if (controlsShowing) {
                    cancelAutoHide();
                    if (isLocked && lockbutton.getVisibility() == View.VISIBLE)
                        hideControls(3);
                }
                // Formatted like the elapsed time: 5,400,000 ms gives 01:30:00.
                int time = videoView.getDuration();
                seekBar.setMax(time);
                int secs = time / 1000;
                int mins = secs / 60;
                int hours = mins / 60;
                secs = secs % 60;
                mins = mins % 60;
                if (hours > 0)
                    durationText.setText(String.format("%02d:%02d:%02d", hours, mins, secs));
                else
                    durationText.setText(String.format("%02d:%02d", mins, secs));
                videoView.start();
                isPaused = false;
                playPause.setImageResource(R.drawable.control_pause_selector);
                scheduleAutoHide();
                // 开始
                mHandler.sendEmptyMessage(MSG_UPDATE_SEEK);
            }
        });

        // At the end of playback the effect panel closes, then a URL session finishes the activity
        // and clears the flag, a playlist moves to the next item, and otherwise the position is
        // saved under historySeek and the activity finishes. Any exception in these steps is
        // swallowed.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer arg0) {
                try {
                    if (effectContainer.getVisibility() == View.VISIBLE) {
                        effectContainer.setVisibility(View.GONE);
                        if (presetWindow != null && presetWindow.isShowing()) {
                            presetWindow.dismiss();
                        }
                    }
                    if (velridor_MainActivity.isOpeningUrl) {
                        finish();
                        velridor_MainActivity.isOpeningUrl = false;
                    } else {
                        if (velridor_MainActivity.videoItems != null) {

                            // At the end of a local video the playlist advances and wraps to the
                            // first item, so playback loops without end. The next button's handler
                            // also sets the title and the values the more menu reads.
                            next.performClick();


                            if (trackLayout != null && trackLayout.getVisibility() == View.VISIBLE)

                                trackLayout.setVisibility(View.GONE);


                            if (scaleMode == 1)
                                scaleMode = 0;
                            if (effectContainer.getVisibility() == View.VISIBLE) {
                                effectContainer.setVisibility(View.GONE);
                                if (presetWindow != null
                                        && presetWindow.isShowing()) {
                                    presetWindow.dismiss();


                                }
                            }
                        } else {

                            // commit writes synchronously, so the value is stored before finish
                            // runs.
                            editor = pref.edit();
                            editor.putLong("historySeek", videoView.getCurrentPosition());
                            editor.commit();

                            velridor_VideoPlayerActivity.this.finish();
                        }
                    }
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * 滑动改变亮度
     *
     * @param percent
     */
    public void onBrightnessSlide(float percent) {
        // percent is the total vertical travel since the finger went down, so the base brightness
        // is captured once per swipe (while mBrightness is below 0) and each call sets base plus
        // percent, clamped to 0.01 through 1.0. A window value below 0.01, such as the -1 that
        // defers to the system setting, starts from 0.01.
        if (!isAdjusting) {
            isAdjusting = true;
            if (mBrightness < 0) {
                mBrightness = getWindow().getAttributes().screenBrightness;
                if (mBrightness < 0.01f)
                    mBrightness = 0.01f;
                operationBg.setImageResource(R.drawable.video_brightness_bg);
                linearLayer.setVisibility(View.VISIBLE);
            }
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            lpa.screenBrightness = mBrightness + percent;
            if (lpa.screenBrightness > 1.0f)
                lpa.screenBrightness = 1.0f;
            else if (lpa.screenBrightness < 0.01f)
                lpa.screenBrightness = 0.01f;
            getWindow().setAttributes(lpa);
            // Shows brightness on the overlay bar as 0 to 100: a value of 0.37 shows 37.
            operationPercent.setProgress((int) (lpa.screenBrightness * 100));

        }
        isAdjusting = false;
    }

    /**
     * Stores the mode and sizes the video for 0 fit, 1 stretch, 2 original or 3 crop. Landscape
     * adds the navigation-bar width to the width and portrait adds its height to the height, so
     * the area covers the bar too.
     */
    public void setVideoScale(int flag) {
        scaleMode = flag;

        int videoW = videoView.getVideoWidth();
        int videoH = videoView.getVideoHeight();
        switch (flag) {
            // Fit to screen
            case 0:
                if (isLandscape) {
                    int screenWidth = ScreenUtils.getScreenWidth(this) + ScreenUtils.getNavigationBarWidth(this);
                    int screenHeight = ScreenUtils.getScreenHeight(this);

                    if (videoW > 0 && videoH > 0) {
                        // Fit keeps the aspect ratio and shrinks the overflowing side. For
                        // 1280x720 on 2400x1080, 1280*1080 is less than 2400*720, so the width
                        // becomes 1080*1280/720 = 1920, giving 1920x1080. A zero video size keeps
                        // the full area.
                        if (videoW * screenHeight > screenWidth * videoH) {
                            screenHeight = screenWidth * videoH / videoW;
                        } else if (videoW * screenHeight < screenWidth * videoH) {
                            screenWidth = screenHeight * videoW / videoH;
                        }
                    }

                    videoView.setVideoScale(screenWidth, screenHeight);
                } else {
                    int screenWidth = ScreenUtils.getScreenWidth(this);
                    int screenHeight = ScreenUtils.getScreenHeight(this) + ScreenUtils.getNavigationBarHeight(this);

                    if (videoW > 0 && videoH > 0) {
                        if (videoW * screenHeight > screenWidth * videoH) {
                            screenHeight = screenWidth * videoH / videoW;
                        } else if (videoW * screenHeight < screenWidth * videoH) {
                            screenWidth = screenHeight * videoW / videoH;
                        }
                    }

                    videoView.setVideoScale(screenWidth, screenHeight);
                }
                scaleButton.setImageResource(R.drawable.screen_fit);
                break;
            // Stretch to screen
            case 1:
                // Stretch fills the cached screen size plus the navigation bar, ignoring the
                // aspect ratio.
                int screenWidth, screenHeight;
                if (isLandscape) {
                    screenWidth = this.screenWidth + ScreenUtils.getNavigationBarWidth(this);
                    screenHeight = this.screenHeight;
                    videoView.setVideoScale(screenWidth, screenHeight);
                } else {
                    screenWidth = this.screenWidth;
                    screenHeight = this.screenHeight + ScreenUtils.getNavigationBarHeight(this);
                    videoView.setVideoScale(screenWidth, screenHeight);
                }
                scaleButton.setImageResource(R.drawable.screen_stetch);
                break;
            // Original size
            case 2:
                // Original passes the video's pixel size unchanged.
                videoView.setVideoScale(videoW, videoH);
                scaleButton.setImageResource(R.drawable.screen_original);
                break;
            // Crop to fill the screen
            case 3:
                if (isLandscape) {
                    screenWidth = ScreenUtils.getScreenWidth(this) + ScreenUtils.getNavigationBarWidth(this);
                    screenHeight = ScreenUtils.getScreenHeight(this);
                    if (videoW > 0 && videoH > 0) {
                        // Crop keeps the aspect ratio but grows the short side so the area is
                        // covered. For 1280x720 on 2400x1080 the height becomes 2400*720/1280 =
                        // 1350, so 2400x1350 overflows vertically.
                        if (videoW * screenHeight > screenWidth * videoH) {
                            screenWidth = screenHeight * videoW / videoH;
                        } else if (videoW * screenHeight < screenWidth * videoH) {
                            screenHeight = screenWidth * videoH / videoW;
                        }
                    }
                    videoView.setVideoScale(screenWidth, screenHeight);
                } else {
                    screenWidth = ScreenUtils.getScreenWidth(this);
                    screenHeight = ScreenUtils.getScreenHeight(this) + ScreenUtils.getNavigationBarHeight(this);
                    if (videoW > 0 && videoH > 0) {
                        if (videoW * screenHeight > screenWidth * videoH) {
                            screenWidth = screenHeight * videoW / videoH;
                        } else if (videoW * screenHeight < screenWidth * videoH) {
                            screenHeight = screenWidth * videoH / videoW;
                        }
                    }
                    videoView.setVideoScale(screenWidth, screenHeight);
                }

                scaleButton.setImageResource(R.drawable.screen_crop);
                break;
        }
    }

    /**
     * Type 1 shows the bars with the content row, 2 opens the effect panel, 3 shows the lock
     * button and bottom bar without the content row, and other values show bars, lock and rotate.
     * Types 1, 3 and the default set margins by lock state and orientation.
     */
    public void showControls(int type) {
        RelativeLayout.LayoutParams layoutParam1 = (RelativeLayout.LayoutParams) layer
                .getLayoutParams();
        LinearLayout.LayoutParams layoutParam2 = (LinearLayout.LayoutParams) linearLayout
                .getLayoutParams();
        switch (type) {
            case 1:

                // Unlocked, the top bar sits below the status bar and the bottom bar clears the
                // navigation bar, on the right in landscape and at the bottom in portrait. Locked,
                // fixed 50 px margins are used.
                if (!isLocked) {
                    if (isLandscape) {
                        marginPx = ScreenUtils.getNavigationBarWidth(this);
                        layoutParam1.setMargins(0, statusBarHeight, 0, 0);
                        layoutParam2.setMargins(0, 50, marginPx, 0);
                    } else {
                        marginPx = ScreenUtils.getNavigationBarHeight(this);
                        layoutParam1.setMargins(0, statusBarHeight, 0, 0);
                        layoutParam2.setMargins(0, 50, 0, marginPx);
                    }
                } else {
                    layoutParam1.setMargins(0, 50, 0, 50);
                    layoutParam2.setMargins(0, 50, 0, 50);
                }

                layer.setLayoutParams(layoutParam1);
                linearLayout.setLayoutParams(layoutParam2);

                layer.setVisibility(View.VISIBLE);
                // Showing the controls leaves fullscreen so the system bars appear with them.
                setSystemUi(false);
                linearLayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                controlsShowing = true;
                break;

            case 2:
                showEffectLayer();
                break;

            case 3:

                if (!isLocked) {
                    if (isLandscape) {
                        marginPx = ScreenUtils.getNavigationBarWidth(this);
                        layoutParam1.setMargins(0, statusBarHeight, 0, 0);
                        layoutParam2.setMargins(0, 50, marginPx, 0);
                    } else {
                        marginPx = ScreenUtils.getNavigationBarHeight(this);
                        layoutParam1.setMargins(0, statusBarHeight, 0, 0);
                        layoutParam2.setMargins(0, 50, 0, marginPx);
                    }
                } else {
                    layoutParam1.setMargins(0, 50, 0, 50);
                    layoutParam2.setMargins(0, 50, 0, 50);
                }

                layer.setLayoutParams(layoutParam1);
                linearLayout.setLayoutParams(layoutParam2);

                // Type 3 leaves controlsShowing unchanged, so a later tap still treats the
                // controls as hidden.
                lockbutton.setVisibility(View.VISIBLE);

                linearLayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);

                layer.setVisibility(View.VISIBLE);
                setSystemUi(false);


                break;

            default:

                if (!isLocked) {
                    if (isLandscape) {
                        marginPx = ScreenUtils.getNavigationBarWidth(this);
                        layoutParam1.setMargins(0, statusBarHeight, 0, 0);
                        layoutParam2.setMargins(0, 50, marginPx, 0);
                    } else {
                        marginPx = ScreenUtils.getNavigationBarHeight(this);
                        layoutParam1.setMargins(0, statusBarHeight, 0, 0);
                        layoutParam2.setMargins(0, 50, 0, marginPx);
                    }
                } else {
                    layoutParam1.setMargins(50, 50, 0, 50);
                    layoutParam2.setMargins(50, 50, 0, 50);
                }

                layer.setLayoutParams(layoutParam1);
                linearLayout.setLayoutParams(layoutParam2);

                layer.setVisibility(View.VISIBLE);
                setSystemUi(false);
                linearLayout.setVisibility(View.VISIBLE);

                lockbutton.setVisibility(View.VISIBLE);
                rotate.setVisibility(View.VISIBLE);
                controlsShowing = true;
                break;
        }
    }

    /**
     * Rebuilds the effect panel on each call, rewires all of its listeners to the player's effect
     * setters, loads the current effect values into the widgets, and shows the panel with an 8 s
     * hide.
     */
    @SuppressLint("WrongConstant")
    public void showEffectLayer() {

        cancelAutoHide();
        // Landscape inflates the wide layout and portrait the standard one; both need the same
        // view ids, since each lookup below is used without a null check.
        if (isLandscape)
            effectLayout = (LinearLayout) layoutInflater.inflate(R.layout.video_effect_layout2,
                    null);
        else
            effectLayout = (LinearLayout) layoutInflater.inflate(R.layout.video_effect_layout,
                    null);

        // Old panel views are removed so only the fresh inflation is attached.
        effectContainer.removeAllViews();
        effectContainer.addView(effectLayout);

        reverbText = (TextView) effectLayout.findViewById(R.id.presetreverb);
        presetText = (TextView) effectLayout.findViewById(R.id.preset);

        bassArc = (ArcProgressBar) effectLayout.findViewById(R.id.arc_bass_view);
        virtualizerArc = (ArcProgressBar) effectLayout.findViewById(R.id.arc_3d_view);
        bassValueText = (TextView) effectLayout.findViewById(R.id.bass_value_tv);
        virtualizerValueText = (TextView) effectLayout.findViewById(R.id.the_3d_value_tv);

        // The arc image depends on the enabled state, so it is redrawn wherever that state
        // changes.
        bassArc.setImageResource(R.drawable.eq_bg_circle_on_close, bassArc.isEnabled()?
                R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);
        virtualizerArc.setImageResource(R.drawable.eq_bg_circle_on_close, virtualizerArc.isEnabled()?
                R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);

        equalizerBand1 = (MySeekBar) effectLayout
                .findViewById(R.id.bar1);
        equalizerBand2 = (MySeekBar) effectLayout
                .findViewById(R.id.bar2);
        equalizerBand3 = (MySeekBar) effectLayout
                .findViewById(R.id.bar3);
        equalizerBand4 = (MySeekBar) effectLayout
                .findViewById(R.id.bar4);
        equalizerBand5 = (MySeekBar) effectLayout
                .findViewById(R.id.bar5);

        // Looked up inside the panel, so this is the panel's on/off switch, not the activity's
        // button with the same id.
        effectButton = (ImageView) effectLayout.findViewById(R.id.effect_button);

        volumeBar = (MySeekBar) effectLayout.findViewById(R.id.barVulume);
        panSeekBar = (SeekBar) effectLayout.findViewById(R.id.panseekBar);

        // Toggles the effect chain and then enables or disables every effect widget to match the
        // new state.
        effectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelAutoHide();
                boolean effectEnabled = videoView.get_effect_on();
                if (videoView != null) {
                    videoView.setSoundEffectEnabled(!effectEnabled);
                    videoView.setEffect_on(!effectEnabled);
                }
                if (!effectEnabled) {
                    effectButton.setImageResource(R.drawable.eq_on);
                    panSeekBar.setEnabled(true);
                    bassArc.setEnable(true);
                    virtualizerArc.setEnable(true);

                    bassArc.setImageResource(R.drawable.eq_bg_circle_on_close, bassArc.isEnabled()?
                            R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);
                    virtualizerArc.setImageResource(R.drawable.eq_bg_circle_on_close, virtualizerArc.isEnabled()?
                            R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);
                    volumeBar.setEnabled(true);
                    equalizerBand1.setEnabled(true);
                    equalizerBand2.setEnabled(true);
                    equalizerBand3.setEnabled(true);
                    equalizerBand4.setEnabled(true);
                    equalizerBand5.setEnabled(true);
                    reverbText.setEnabled(true);
                    presetText.setEnabled(true);
                } else {
                    effectButton.setImageResource(R.drawable.eq_off);
                    reverbText.setEnabled(false);
                    presetText.setEnabled(false);
                    panSeekBar.setEnabled(false);
                    bassArc.setEnable(false);
                    virtualizerArc.setEnable(false);

                    bassArc.setImageResource(R.drawable.eq_bg_circle_on_close, bassArc.isEnabled()?
                            R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);
                    virtualizerArc.setImageResource(R.drawable.eq_bg_circle_on_close, virtualizerArc.isEnabled()?
                            R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);

                    volumeBar.setEnabled(false);
                    equalizerBand1.setEnabled(false);
                    equalizerBand2.setEnabled(false);
                    equalizerBand3.setEnabled(false);
                    equalizerBand4.setEnabled(false);
                    equalizerBand5.setEnabled(false);
                }
                scheduleAutoHide(8000);
            }
        });
        // The player's setVolume takes pan first and volume second; the pan bar passes its
        // progress and keeps the current volume.
        panSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                scheduleAutoHide(8000);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (videoView != null) {
                    videoView.setVolume(progress, videoView.getVolume());
                }

                cancelAutoHide();
                scheduleAutoHide(8000);
            }
        });


        // A new popup is built on each press and shown below the preset label.
        presetText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelAutoHide();
                setupPresetPopup();
                if (presetWindow.isShowing()) {
                    presetWindow.dismiss();
                } else {
                    presetWindow.showAsDropDown(v, 0, 0);
                }
                scheduleAutoHide(8000);
            }
        });

        // Reverb choices map the list index to PresetReverb constants in order, and the label
        // takes the chosen string from the same array.
        reverbText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelAutoHide();
                String presets[] = getResources().getStringArray(R.array.preset_valune);

                AlertDialog.Builder builder = new AlertDialog.Builder(velridor_VideoPlayerActivity.this);
                builder.setTitle(R.string.reverb);
                builder.setItems(presets, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setSystemUi(true);
                        switch (which) {
                            case 0:
                                videoView.setReverb(PresetReverb.PRESET_NONE);
                                break;
                            case 1:
                                videoView.setReverb(PresetReverb.PRESET_SMALLROOM);
                                break;
                            case 2:
                                videoView.setReverb(PresetReverb.PRESET_MEDIUMROOM);
                                break;
                            case 3:
                                videoView.setReverb(PresetReverb.PRESET_LARGEROOM);
                                break;
                            case 4:
                                videoView.setReverb(PresetReverb.PRESET_MEDIUMHALL);
                                break;
                            case 5:
                                videoView.setReverb(PresetReverb.PRESET_LARGEHALL);
                                break;
                            case 6:
                                videoView.setReverb(PresetReverb.PRESET_PLATE);
                                break;
                        }
                        reverbText.setText(presets[which]);
                        scheduleAutoHide(8000);

                    }
                }).create().show();
                cancelAutoHide();
                scheduleAutoHide(8000);
            }
        });

        // Each band bar applies the minimum level plus its progress to its band; progress 0 is not
        // sent to the player. Unless a preset is being applied, any change marks the setup as
        // user.
        MySeekBar[] mseekBars = {equalizerBand1, equalizerBand2, equalizerBand3,
                equalizerBand4, equalizerBand5};
        for (int i = 0; i < 5; i++) {
            final int bandIndex = i;
            mseekBars[i]
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        public void onStopTrackingTouch(SeekBar seekBar) {
                            scheduleAutoHide(8000);
                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {


                        }

                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            if (videoView != null && progress != 0) {
                                videoView.setBandLevel(bandIndex, videoView.get_minEQLevel() + progress);
                            }
                            if (!isPresetChanging) {
                                presetText.setText(R.string.user);
                                selectedPresetName = getResources().getString(R.string.user);
                                isUserPreset = true;
                            }
                            cancelAutoHide();
                            scheduleAutoHide(8000);
                        }
                    });
        }

        // The arc percent is sent multiplied by ten, and the label shows the percent. Opening the
        // panel later divides the stored level by ten, so 50% is stored as 500 and shows 50%
        // again.
        bassArc.setOnPercentChangeListener(new ArcProgressBar.OnPercentChangeListener() {
            @Override
            public void onPercentChanged(int percent) {
                if (videoView != null) {
                    videoView.setBassLevel(percent*10);
                    bassValueText.setText(String.valueOf(percent)+"%");
                }
                cancelAutoHide();
                scheduleAutoHide(8000);
            }
        });
        virtualizerArc.setOnPercentChangeListener(new ArcProgressBar.OnPercentChangeListener() {
            @Override
            public void onPercentChanged(int percent) {
                if (videoView != null) {
                    videoView.setVirtualizerLevel(percent*10);
                    virtualizerValueText.setText(String.valueOf(percent)+"%");
                }
                cancelAutoHide();
                scheduleAutoHide(8000);
            }
        });

        // The volume bar passes the current pan and its own progress; progress 0 is not sent.
        volumeBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        scheduleAutoHide(8000);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (videoView != null && progress != 0)
                            videoView.setVolume(videoView.getPan(),
                                    progress);
                        cancelAutoHide();
                        scheduleAutoHide(8000);
                    }
                });

        // Panel margins are fractions of the window: landscape width/8 and height/10, portrait
        // width/10 and height/6. On a 2400x1080 landscape window that gives 300 px at the sides
        // and 108 px at top and bottom.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) effectContainer
                .getLayoutParams();
        int w, h;
        if (isLandscape) {
            w = getWindow().getDecorView().getWidth() / 8;
            h = getWindow().getDecorView().getHeight() / 10;

        } else {
            w = getWindow().getDecorView().getWidth() / 10;
            h = getWindow().getDecorView().getHeight() / 6;

        }
        layoutParams.setMargins(w, h, w, h);
        effectContainer.setLayoutParams(layoutParams);
        // Swallow touches so they don't reach the gesture handling behind the panel
        effectContainer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        // The arcs take the stored levels directly, while their labels divide by ten.
        bassArc.setValue(videoView.getBassLevel());
        virtualizerArc.setValue(videoView.getVirtualizerLevel());
        bassValueText.setText(String.valueOf(videoView.getBassLevel()/10)+"%");
        virtualizerValueText.setText(String.valueOf(videoView.getVirtualizerLevel()/10)+"%");

        // Bars run from 0 to max minus min, and each band's level is shifted by the minimum; with
        // -1500 to 1500 the range is 3000 and level 0 sits at 1500.
        int max = videoView.get_maxEQLevel() - videoView.get_minEQLevel();
        equalizerBand1.setMax(max);
        equalizerBand2.setMax(max);
        equalizerBand3.setMax(max);
        equalizerBand4.setMax(max);
        equalizerBand5.setMax(max);
        equalizerBand1.setProgress(videoView.getBandLevel(0) - videoView
                .get_minEQLevel());
        equalizerBand2.setProgress(videoView.getBandLevel(1) - videoView
                .get_minEQLevel());
        equalizerBand3.setProgress(videoView.getBandLevel(2) - videoView
                .get_minEQLevel());
        equalizerBand4.setProgress(videoView.getBandLevel(3) - videoView
                .get_minEQLevel());
        equalizerBand5.setProgress(videoView.getBandLevel(4) - videoView
                .get_minEQLevel());


        // Volume and pan share a 0 to 100 scale.
        volumeBar.setMax(100);
        panSeekBar.setMax(100);
        volumeBar.setProgress(videoView.getVolume());
        panSeekBar.setProgress(videoView.getPan());

        String reverbNames[] = getResources().getStringArray(R.array.preset_valune);

        // A reverb level outside the seven constants leaves the label unchanged.
        switch (videoView.getReverbLevel()) {
            case PresetReverb.PRESET_NONE:
                reverbText.setText(reverbNames[0]);
                break;
            case PresetReverb.PRESET_SMALLROOM:
                reverbText.setText(reverbNames[1]);
                break;
            case PresetReverb.PRESET_MEDIUMROOM:
                reverbText.setText(reverbNames[2]);
                break;
            case PresetReverb.PRESET_LARGEROOM:
                reverbText.setText(reverbNames[3]);
                break;
            case PresetReverb.PRESET_MEDIUMHALL:
                reverbText.setText(reverbNames[4]);
                break;
            case PresetReverb.PRESET_LARGEHALL:
                reverbText.setText(reverbNames[5]);
                break;
            case PresetReverb.PRESET_PLATE:
                reverbText.setText(reverbNames[6]);
                break;
        }


        // Only the first preset in the list is compared: an exact match on all five bands shows
        // its name, and anything else shows user mode. An empty list leaves the label unchanged.
        if (presets.size() > 0) {
            if (videoView.getBandLevel(0) == presets.get(0).getBand0Level()
                    && videoView.getBandLevel(1) == presets.get(0).getBand1Level()
                    && videoView.getBandLevel(2) == presets.get(0).getBand2Level()
                    && videoView.getBandLevel(3) == presets.get(0).getBand3Level()
                    && videoView.getBandLevel(4) == presets.get(0).getBand4Level()) {
                presetText.setText(presets.get(0).getName());
                selectedPresetName = presets.get(0).getName();
                isUserPreset = false;
            } else {
                presetText.setText(R.string.user);
                selectedPresetName = getString(R.string.user);
                isUserPreset = true;
            }
        }

        // The widgets' enabled states follow the player's effect switch, the same set the switch's
        // handler changes.
        if (videoView.get_effect_on()) {
            effectButton.setImageResource(R.drawable.eq_on);
            panSeekBar.setEnabled(true);
            bassArc.setEnable(true);
            virtualizerArc.setEnable(true);
            bassArc.setImageResource(R.drawable.eq_bg_circle_on_close, bassArc.isEnabled()?
                    R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);
            virtualizerArc.setImageResource(R.drawable.eq_bg_circle_on_close, virtualizerArc.isEnabled()?
                    R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);
            volumeBar.setEnabled(true);
            equalizerBand1.setEnabled(true);
            equalizerBand2.setEnabled(true);
            equalizerBand3.setEnabled(true);
            equalizerBand4.setEnabled(true);
            equalizerBand5.setEnabled(true);
            reverbText.setEnabled(true);
            presetText.setEnabled(true);
        } else {
            effectButton.setImageResource(R.drawable.eq_off);
            reverbText.setEnabled(false);
            presetText.setEnabled(false);
            panSeekBar.setEnabled(false);
            bassArc.setEnable(false);
            virtualizerArc.setEnable(false);
            bassArc.setImageResource(R.drawable.eq_bg_circle_on_close, bassArc.isEnabled()?
                    R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);
            virtualizerArc.setImageResource(R.drawable.eq_bg_circle_on_close, virtualizerArc.isEnabled()?
                    R.drawable.eq_button_adjust :R.drawable.eq_button_adjust_close);
            volumeBar.setEnabled(false);
            equalizerBand1.setEnabled(false);
            equalizerBand2.setEnabled(false);
            equalizerBand3.setEnabled(false);
            equalizerBand4.setEnabled(false);
            equalizerBand5.setEnabled(false);
        }


        // Opening the panel hides the main bars so they don't overlap it.
        effectContainer.setVisibility(View.VISIBLE);
        isEffectPanelOpen = !isEffectPanelOpen;
        if (linearLayout.getVisibility() == View.VISIBLE) {
            linearLayout.setVisibility(View.GONE);
            layer.setVisibility(View.INVISIBLE);
            setSystemUi(true);
            controlsShowing = false;
        }
        scheduleAutoHide(8000);

    }

    /**
     * Popup actions for the current item: share through the file provider, delete after
     * confirmation, trim, or show details. position indexes the folder list for deletion, uri
     * gives the file to delete, and uristring is the path for sharing and trimming.
     */
    public void showMoreMenu(final int position, View anchor, final Uri uri, final String uristring) {
        popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menuvideos, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_sharev) {
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        // The file is exposed under the provider authority and read permission is
                        // granted to the chosen target; any failure in building or starting the
                        // share shows a toast.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), FileProviderConfig.AUTHORITY, new File(uristring).getAbsoluteFile()));
                        share.putExtra(Intent.EXTRA_TEXT, "I’ve use this Application. Download on Google Play..\n\n" + "https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share, "Share Your Image!"));
                    } catch (Exception e) {
                        Toast.makeText(velridor_VideoPlayerActivity.this, "This video cannot be shared", Toast.LENGTH_LONG).show();
                    }
                } else if (item.getItemId() == R.id.menu_deletev) {
                    // The delete confirmation uses its own layout with a native ad slot and isn't
                    // closed by a touch outside.
                    deleteDialog = new Dialog(velridor_VideoPlayerActivity.this);
                    deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    deleteDialog.setContentView(R.layout.dialog_close_app);
                    deleteDialog.setCanceledOnTouchOutside(false);

                    AdManager.getInstance().showNativeAd(velridor_VideoPlayerActivity.this, (FrameLayout) deleteDialog.findViewById(R.id.fl_adplaceholderdd),
                            (NativeAdLayout) deleteDialog.findViewById(R.id.native_ad_containerdd));

                    deleteDialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On success the item at position leaves the folder list, both
                            // adapters are refreshed and the media scanner is told about the path.
                            // The dialog then closes and the main activity starts whether or not
                            // the file was deleted.
                            File file = new File(uri.getPath());
                            if (file.delete()) {
                                VideoListFragment.videoList.remove(position);
                                VideoListFragment.listAdapter.notifyDataSetChanged();
                                VideoListFragment.gridAdapter.notifyDataSetChanged();
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(uri.getPath())));
                                velridor_VideoPlayerActivity.this.sendBroadcast(intent);
                                Toast.makeText(velridor_VideoPlayerActivity.this, "Delete Video Successfully..", Toast.LENGTH_LONG).show();
                            }
                            deleteDialog.dismiss();
                            Intent intent1 = new Intent(velridor_VideoPlayerActivity.this,
                                    velridor_MainActivity.class);
                            velridor_VideoPlayerActivity.this.startActivity(intent1);

                        }
                    });
                    Button button = deleteDialog.findViewById(R.id.bt_cancel);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                } else if (item.getItemId() == R.id.menu_cutv) {
                    // Trimming opens a separate activity with the path under media_item_path.
                    Intent intent = new Intent();
                    intent.setClass(velridor_VideoPlayerActivity.this, velridor_TrimActivity.class);
                    intent.putExtra("media_item_path", uristring);

                    startActivity(intent);
                } else if (item.getItemId() == R.id.menu_detailv) {

                    View vv = LayoutInflater.from(
                            velridor_VideoPlayerActivity.this).inflate(
                            R.layout.dialog_box_details_video2, null);
                    TextView tvTitle = vv.findViewById(R.id.video_title2);
                    TextView tvPath = vv.findViewById(R.id.video_path2);
                    TextView tvType = vv.findViewById(R.id.video_mime2);
                    LinearLayout addedDateRow = vv.findViewById(R.id.adddeddate);
                    // The added-date row is hidden; the other fields come from the static details
                    // fields.
                    addedDateRow.setVisibility(View.GONE);

                    TextView tvResolution = vv.findViewById(R.id.video_resolution2);
                    TextView tvDuration = vv.findViewById(R.id.video_duration2);
                    TextView tvSize = vv.findViewById(R.id.video_size2);
                    ImageButton btnOk = (FloatingActionButton) vv.findViewById(R.id.btn_ok);
                    tvTitle.setText(fileName);
                    tvPath.setText(videoPath);
                    tvType.setText(videoType);
                    tvResolution.setText(videoResolution);
                    // The duration is stored in ms and formatted from seconds: 125,000 ms gives
                    // 02:05.
                    tvDuration.setText(android.text.format.DateUtils.formatElapsedTime(videoDuration / 1000));
                    tvSize.setText(formatFileSize(videoSize));

                    final Dialog dialog = new Dialog(
                            velridor_VideoPlayerActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(vv);
                    // A transparent background drops the default dialog frame around the custom
                    // layout.
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(0));
                    // The title divider is looked up by name and recoloured only when the platform
                    // provides one.
                    int dividerId = dialog.getContext().getResources()
                            .getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(
                                ContextCompat.getColor(velridor_VideoPlayerActivity.this,
                                        android.R.color.transparent));
                    }
                    dialog.show();
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onBackPressed() {
        // Locked, back does nothing here and onKeyUp handles it instead. Unlocked, an open effect
        // panel is closed first, and only a press with no panel leaves.
        if (!isLocked) {
            if (effectContainer.getVisibility() == View.VISIBLE) {
                hideControls(0);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 重新设置视频的显示大小
        updateScreenSize();
        setVideoScale(scaleMode);

        if (controlsShowing) {
            cancelAutoHide();
            hideControls(0);
            cancelAutoHide();
            if (isLocked && lockbutton.getVisibility() == View.VISIBLE) {
                hideControls(3);
            }
            scheduleAutoHide();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, and the full-screen flag
        // is applied from the start.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        presetDatabase = new PresetDatabase(this);
        presets = presetDatabase.getPresets();
        // presets is loaded before the panel can open, since showEffectLayer reads the list.
        setContentView(R.layout.video_playback);
        initView();

        adLayout = (LinearLayout) findViewById(R.id.adlayouts);

        pref = getSharedPreferences("video_player", Context.MODE_PRIVATE);

        // get data
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        } else if ((intentUri = intent.getData()) != null) {
            videoView.setVideoURI(intentUri);
        } else if (!hasIntentVideo) {
            if (velridor_MainActivity.isOpeningUrl) {
                videoView.setVideoPath(getIntent().getStringExtra("videoWebPath"));
            } else {
                videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
            }
            if (isEffectPanelOpen) {
                effectContainer.setVisibility(View.GONE);
                if (presetWindow != null && presetWindow.isShowing()) {
                    presetWindow.dismiss();
                }
                isEffectPanelOpen = false;
            }

            // Applies the current mode now; the size listener applies it again once the video
            // reports its size.
            setVideoScale(scaleMode);
        }

        // Details for the more menu come from extras; a URL session reports the web path, and
        // videoUri falls back to the intent data when no path is given.
        videoType = intent.getStringExtra("videotype2");
        videoResolution = intent.getStringExtra("videoresolution2");
        videoDuration = intent.getLongExtra("videoduration2", 0);
        videoSize = intent.getLongExtra("videosize2", 0);
        videoPath = intent.getStringExtra("videoPath");
        if (velridor_MainActivity.isOpeningUrl) videoPath = intent.getStringExtra("videoWebPath");
        playlistPosition = intent.getIntExtra("postion", 0);
        videoUri = videoPath != null ? Uri.parse(videoPath) : intentUri;

        moreButton = (ImageView) findViewById(R.id.moremenus);
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Playback pauses before the menu opens.
                videoView.pause();
                showMoreMenu(playlistPosition, view, videoUri, videoPath);
            }
        });

        // Starts in fullscreen with the system bars hidden.
        setSystemUi(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the update loop and any pending hide before the view reference is dropped, so no
        // message runs against a null player.
        mHandler.removeMessages(MSG_UPDATE_SEEK);
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        if (videoView.isPlaying())
            videoView.stopPlayback();
        videoView = null;
        isRotated = true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Locked, back toggles the lock button's visibility, and every key-up is consumed.
        if (!isLocked) {
            return super.onKeyUp(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (lockbutton.getVisibility() == View.VISIBLE) {
                    cancelAutoHide();
                    hideControls(3);
                } else {
                    showControls(3);
                    scheduleAutoHide();
                }
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved on every pause unless skipHistorySave is set. resumedFromPause
        // tells onResume to read it back.
        if (!skipHistorySave) {
            editor = pref.edit();
            editor.putLong("historySeek", videoView.getCurrentPosition());
            editor.commit();
        }
        // The button image is switched to play to match isPaused.
        videoView.pause();
        isPaused = true;
        resumedFromPause = true;

        playPause.setImageResource(R.drawable.control_play_selector);
    }

    @Override
    public void onResume() {
        long pos;
        // Seeks to the stored position: after a pause, the preference value; on first start, the
        // historySeek extra, or 0 when absent. The flag is cleared at the end, so a resume without
        // a pause reads the extra again.
        if (resumedFromPause) {
            pos = pref.getLong("historySeek", 0);

        } else {
            pos = getIntent().getLongExtra("historySeek", 0);
        }
        videoView.seekTo((int) pos);

        cancelAutoHide();

        if (isLocked && lockbutton.getVisibility() == View.VISIBLE)
            hideControls(3);

        // The pause image is shown only if playback is already running.
        if (videoView.isPlaying()) {
            playPause.setImageResource(R.drawable.control_pause_selector);
            scheduleAutoHide();
        }
        super.onResume();
        resumedFromPause = false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first; an up event it doesn't consume ends the
        // swipe in onTouchUp.
        if (mGestureDetector != null) {
            if (mGestureDetector.onTouchEvent(event))
                return true;
        }
        // The mask keeps only the action code, dropping any pointer index bits.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            onTouchUp();
        return super.onTouchEvent(event);
    }

    /**
     * 音量渐变模式
     *
     * @param percent
     */
    public void onVolumeSlide(float percent) {
        // Uses the same base-plus-offset scheme as brightness, on the music stream's volume steps:
        // the base is read once per swipe and each call sets base plus percent of the maximum.
        if (!isAdjusting) {
            isAdjusting = true;
            if (mVolume == -1) {
                mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mVolume < 0)
                    mVolume = 0;

                operationBg.setImageResource(R.drawable.video_volumn_bg);

                linearLayer.setVisibility(View.VISIBLE);
            }

            // With max 15, base 5 and percent 0.4, index is (int) 6.0 + 5 = 11, and the overlay
            // shows 11*100/15 = 73. The result is clamped to 0 through max and set with no flags,
            // so the system volume panel isn't raised.
            int index = (int) (percent * mMaxVolume) + mVolume;
            if (index > mMaxVolume)
                index = mMaxVolume;
            else if (index < 0)
                index = 0;

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            operationPercent.setProgress(index * 100 / mMaxVolume);
        }
        isAdjusting = false;
    }

    /**
     * Seeks by a horizontal swipe; percent is the swipe distance relative to
     * the screen width, measured from the position at the start of the swipe.
     */
    public void onProgressSlide(float percent) {
        if (!isAdjusting) {
            isAdjusting = true;
            // One percent of screen width is one second. With percent 0.25, (int)(25.0) * 1000
            // gives 25000 ms. The percent is truncated before multiplying, so a swipe under 1% of
            // the width moves nothing and every step is a whole second. The start is seekStartPosition,
            // captured when the gesture was chosen, not the live position.
            int position = seekStartPosition;
            // distance
            int step = (int) (percent * 100) * 1000;

            int newPosition = position + step;
            // Clamping also adjusts step so the shown offset equals the real move: at 4,000 ms, a
            // -10 s swipe stops at 0 and shows [-00:04].
            if (newPosition < 0) {
                newPosition = 0;
                step = -position;
            }
            // Capping at the duration works the same way at the end of the video.
            if (newPosition > videoView.getDuration()) {
                newPosition = videoView.getDuration();
                step = newPosition - position;
            }
            videoView.seekTo(newPosition);
            seekLayout.setVisibility(View.VISIBLE);

            int showPosition = newPosition / 1000;

            int secs = showPosition;
            int mins = secs / 60;
            int hours = mins / 60;
            secs = secs % 60;
            mins = mins % 60;

            String timeStr;
            if (hours > 0)
                timeStr = String.format("%02d:%02d:%02d", hours, mins, secs);
            else
                timeStr = String.format("%02d:%02d", mins, secs);
            seekTimeText.setText(timeStr);

            // The offset label shows the absolute step as mm:ss without hours, and the sign comes
            // from percent.
            step = Math.abs(step) / 1000;
            secs = step;
            mins = secs / 60;
            hours = mins / 60;
            secs = secs % 60;
            mins = mins % 60;
            String addtimeStr;
            addtimeStr = String.format("%02d:%02d", mins, secs);
            if (percent >= 0) {
                addTimeText.setText("[+" + addtimeStr + "]");
            } else {
                addTimeText.setText("[-" + addtimeStr + "]");
            }

            // show the time play elements
            if (linearLayout.getVisibility() == View.GONE) {
                // If the controls were hidden, only the time row is shown, and isSeekOverlayShown lets
                // onTouchUp restore the layout afterwards.
                linearLayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                isSeekOverlayShown = true;
            } else {
                // With the controls already visible, the pending hide is cancelled so they stay up
                // during the swipe.
                cancelAutoHide();
            }
        }
        isAdjusting = false;
    }

    /**
     * Turns taps into control toggling and scrolls into the three swipe gestures.
     */
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (effectContainer.getVisibility() == View.VISIBLE) {
                effectContainer.setVisibility(View.GONE);
                if (presetWindow != null && presetWindow.isShowing()) {
                    presetWindow.dismiss();
                }
                isEffectPanelOpen = false;
            } else {
                boolean controlsWasShowing = controlsShowing;
                cancelAutoHide();
                if (!controlsWasShowing) {
                    if (!isLocked) {
                        showControls(0);
                        // While paused, shown controls get no hide timer and stay until the next
                        // tap.
                        if (isPaused) {
                            return true;
                        }
                        scheduleAutoHide();
                    } else {
                        if (lockbutton.getVisibility() != View.VISIBLE) {
                            showControls(3);
                            scheduleAutoHide();
                        } else {
                            hideControls(3);
                        }
                    }
                } else {
                    hideControls(0);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (!isLocked) {
                // e1 is the down event, so offsets are measured from where the swipe began, not
                // from the last move.
                float mOldX = e1.getX(), mOldY = e1.getY();
                int x = (int) e2.getX();
                int y = (int) e2.getY();
                Display disp = getWindowManager().getDefaultDisplay();
                int windowWidth = disp.getWidth();
                int windowHeight = disp.getHeight();
                // Pick the gesture on the first move: vertical on the right half
                // changes the volume, vertical on the left half the brightness,
                // horizontal seeks
                if (gestureMode == -1) {
                    // A move of over 80 px along one axis with under 40 px across picks the mode;
                    // a start exactly at half the width picks neither vertical mode. Until a mode
                    // is picked, scrolls only keep testing.
                    if (mOldX > windowWidth / 2 && Math.abs(mOldY - y) > 80
                            && Math.abs(mOldX - x) < 40)
                        gestureMode = 0;
                    else if (mOldX < windowWidth / 2 && Math.abs(mOldY - y) > 80
                            && Math.abs(mOldX - x) < 40)
                        gestureMode = 1;
                    else if (Math.abs(mOldX - x) > 80 && Math.abs(mOldY - y) < 40) {
                        gestureMode = 2;
                        seekStartPosition = videoView.getCurrentPosition();

                    }
                } else if (gestureMode == 0) {
                    // Vertical travel is doubled against the window height, so a swipe of half the
                    // height is 1.0: 540 px up on a 1080 px window gives the full range.
                    onVolumeSlide((mOldY - y) * 2 / windowHeight);
                    gestureMode = 0;
                } else if (gestureMode == 1) {
                    onBrightnessSlide((mOldY - y) * 2 / windowHeight);
                } else if (gestureMode == 2) {
                    // Playback pauses for a seek swipe and onTouchUp resumes it.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        resumeAfterGesture = true;

                    }
                    // Horizontal travel as a fraction of the window width: 600 px on 2400 px is
                    // 0.25, which onProgressSlide turns into 25 s.
                    onProgressSlide((x - mOldX) / windowWidth);

                }
            }
            // The base result is returned, so the scroll isn't reported as consumed.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
