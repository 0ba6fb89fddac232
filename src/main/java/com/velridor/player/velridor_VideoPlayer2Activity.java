package com.velridor.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.util.Log;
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

import androidx.core.content.FileProvider;

import androidx.appcompat.widget.PopupMenu;

import core.moreapps.ads.helper.AdManager;
import common.media.base.equalizer.EqualizerPreset;
import common.media.base.equalizer.PresetAdapter;
import common.media.base.equalizer.PresetDatabase;
import app.video.folders.FolderListFragment;
import app.video.player.util.FileProviderConfig;
import common.media.base.utils.ScreenUtils;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velridor.player.app.BaseActivity;
import com.velridor.player.fragments.VideoActivity;
import com.velridor.player.views.ArcProgressBar;
import com.velridor.player.views.MySeekBar;
import com.velridor.player.views.VideoView2;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class velridor_VideoPlayer2Activity extends BaseActivity
{

    /**
     * Flipped by the rotate button and set back to true whenever another video is loaded and in
     * onDestroy; being static, it outlives a single instance of the activity.
     */
    public static boolean isRotated = true;
    /**
     * Drives the play/pause button: true means the next tap resumes. onPrepared sets it to false,
     * onPause to true, and a single tap that brings the controls back while it is true leaves them
     * up without arming the hide timer.
     */
    public static boolean isPaused;
    public static boolean isSeeking;
    public static boolean isLandscape;
    /**
     * Margin that keeps the control row clear of the navigation bar; showControls sets it to the
     * bar's width in landscape (right margin) or its height in portrait (bottom margin).
     */
    public static int navBarOffset;
    public static String currentPresetName = "";
    /**
     * These static fields describe the video on screen: onCreate fills them from intent extras,
     * the previous and next handlers refresh them from the shared list, and the details dialog in
     * showMoreMenu reads them back.
     */
    public static String videoFileName;
    public static String videoPath;
    public static String videoType;
    public static String videoResolution;
    public static String videoDuration;
    public static String videoDateAdded;
    /**
     * Index passed to showMoreMenu, where delete removes the entry at this index from
     * VideoActivity.videoList.
     */
    public static int videoPosition;
    public static Uri videoUri;
    public static Long videoSize;

    public ArcProgressBar virtualizerArcBar;
    public TextView savePresetButton;
    public TextView bassValueText;
    public TextView presetNameText;
    public ArcProgressBar bassArcBar;
    public View backButton;
    /**
     * Each band bar's progress is the band level minus the minimum equalizer level, and its
     * maximum is the maximum minus the minimum, so progress 0 stands for the lowest level.
     */
    public MySeekBar eqBandSeekBar1, eqBandSeekBar2, eqBandSeekBar3, eqBandSeekBar4, eqBandSeekBar5;
    public TextView seekTimeText;
    public View seekTimeLayout;
    public MySeekBar volumeSeekBar;
    public LinearLayout contentLayout;
    public SharedPreferences.Editor prefsEditor;
    public RelativeLayout videoBarLayout;
    public LinearLayout controlLayout;
    public SeekBar gestureLevelBar;
    public TextView fileNameText;
    public LinearLayout adLayout;
    /**
     * Recorded when pausing: true if an overlay layout exists and was therefore made visible.
     */
    public boolean hasOverlayLayout;
    public ImageView moreMenuButton;
    public Dialog deleteDialog;
    public PopupMenu moreMenu;
    public AudioManager audioManager;
    public LayoutInflater layoutInflater;
    public int maxVolume;
    public ImageView operationBackground;
    public Toast toast;
    public Uri intentUri;
    public View operationOverlay;
    public SeekBar panSeekBar;
    /**
     * Preset storage; onCreate loads the list once so showEffectPanel can compare against it, and
     * setupPresetPopup reloads it on each opening so renames and deletions show up.
     */
    public PresetDatabase presetStore;
    public List<EqualizerPreset> presets;
    public TextView addedTimeText;
    public PopupWindow presetPopup;
    public LinearLayout overlayLayout;
    public TextView reverbText;
    public TextView virtualizerValueText;
    public ListView presetListView;
    /**
     * True only while a chosen preset's levels are pushed onto the band bars, so the band
     * listeners do not relabel the panel as a user setting during that update.
     */
    public boolean isApplyingPreset = false;
    public View anchorView = null;
    public TextView durationText = null;
    public ImageView effectSwitchButton = null;
    public ImageView effectMenuButton = null;
    public LinearLayout effectLayout = null;
    /**
     * When true, onPause leaves the stored "historySeek" position as it is.
     */
    public boolean skipHistorySave = false;
    /**
     * True after showControls in mode 1 or the default mode, false after hideControls in mode 1 or
     * the default mode and when the effect panel opens; taps and configuration changes branch on
     * it.
     */
    public boolean controlsVisible = false;
    /**
     * Raised at the start of each adjust call and lowered at its end, so one call does not run
     * inside another.
     */
    public boolean isGestureBusy = false;
    /**
     * Set by onPause so the next onResume seeks to the position saved in preferences instead of
     * the one from the intent.
     */
    public boolean resumedFromPause = false;
    /**
     * Set when adjustSeek had to reveal the control row itself; onGestureEnd then hides it again
     * and restores the content layout instead of arming the usual hide timer.
     */
    public boolean isSeekOverlayShown = false;
    /**
     * Set when a seek gesture paused a playing video, so onGestureEnd restarts playback once the
     * finger lifts.
     */
    public boolean resumeAfterGesture = false;
    /**
     * Toggled each time showEffectPanel runs and cleared whenever the panel is closed.
     */
    public boolean isPanelVisible = false;
    /**
     * True when the band levels do not match a stored preset; the save button in the preset popup
     * is shown only then.
     */
    public boolean isUserPreset = false;
    /**
     * While locked, gestures are ignored, back does nothing, every key release is consumed, and
     * taps only show or hide the lock button.
     */
    public boolean isLocked = false;
    /**
     * Set in initViews when a "videoPath" extra was given, so onCreate does not load a second
     * source.
     */
    public boolean hasIntentVideo = false;
    public ImageView lockButton = null;
    /**
     * Brightness at the start of the current drag, or -1 when no brightness drag is running;
     * onGestureEnd resets it.
     */
    public float savedBrightness = -1;
    public GestureDetector gestureDetector = null;
    /**
     * Stream volume at the start of the current drag, or -1 when no volume drag is running;
     * onGestureEnd resets it.
     */
    public int savedVolume = -1;
    /**
     * Playback position when a horizontal drag was recognised; adjustSeek adds the drag offset to
     * this fixed start, not to the last sought position.
     */
    public int seekStartPosition = 0;
    /**
     * Handler created on the thread that builds the activity, so its messages run there. Message 0
     * refreshes the progress bar and played time and re-posts itself every 100 ms until onDestroy
     * removes it; message 1 hides every control and is the auto-hide timer.
     */
    public Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 0:
                    // Progress is in milliseconds because onPrepared sets the bar's maximum to the
                    // duration in milliseconds.
                    int current = videoView.getCurrentPosition();
                    progressSeekBar.setProgress(current);
                    progressSeekBar.setSecondaryProgress(0);
                    // Example: 3,725,400 ms is 3725 s, giving 5 seconds, 62 % 60 = 2 minutes and 1
                    // hour, shown as "01:02:05"; 125,000 ms has no hours and shows as "02:05".
                    int currentSeconds = (current / 1000) % 60;
                    int currentMinutes = ((current / 1000) / 60) % 60;
                    int currentHours = ((current / 1000) / 60) / 60;
                    if (currentHours > 0) {
                        playedTimeText.setText(String.format("%02d:%02d:%02d", currentHours,
                                currentMinutes, currentSeconds));
                    } else {
                        playedTimeText.setText(String.format("%02d:%02d", currentMinutes,
                                currentSeconds));
                    }
                    // Re-posting here keeps the tick alive without a timer thread; removing
                    // message 0 is the only thing that stops it.
                    sendEmptyMessageDelayed(0, 100);
                    break;
                case 1:
                    // Mode 0 falls to the default branch of hideControls, which hides the
                    // controls, the effect panel and the lock button.
                    hideControls(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public ImageView nextButton = null;
    public ImageView playPauseButton = null;
    public TextView playedTimeText = null;
    public ImageView prevButton = null;
    public ImageView rotateButton = null;
    /**
     * Cached by updateScreenSize; only the stretch mode of applyScaleMode reads these two fields,
     * the other modes ask ScreenUtils each time.
     */
    public int screenHeight = 0;
    /**
     * Current scale mode, matching the button images set in applyScaleMode: 0 fit, 1 stretch, 2
     * original size, 3 crop. The scale button cycles 0, 1, 2, 3 and back to 0, and loading another
     * video turns stretch back into fit.
     */
    public int scaleMode = 0;
    public int screenWidth = 0;
    public ImageView scaleButton = null;
    public SeekBar progressSeekBar = null;
    public SharedPreferences prefs = null;
    /**
     * -1 while a drag has not yet been classified, then 0 for volume, 1 for brightness or 2 for
     * seeking until onGestureEnd resets it.
     */
    public int gestureMode = -1;
    public LinearLayout effectPanelLayout = null;
    /**
     * Top margin for the title bar when controls are shown unlocked; initViews reads it from the
     * platform and falls back to 50 pixels.
     */
    public int statusBarHeight = 0;
    public VideoView2 videoView = null;

    /**
     * Name of the private preferences file that holds the "historySeek" position.
     */
    private static final String velridor_PrefsName = "video_player";

    /**
     * Picks the unit from the base-1024 logarithm and prints at most one decimal with grouping.
     * Example: 1536 bytes gives log10(1536)/log10(1024) ≈ 1.06, so group 1, and 1536/1024 = 1.5
     * prints "1.5 kB"; 1,048,576 bytes prints "1 MB". Zero or negative sizes return "0" before the
     * logarithm is taken, since log10 of zero or a negative number is not a finite value.
     */
    public static String formatSize(long bytes)
    {
        if (bytes <= 0)
            return "0";
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Removes only pending hide messages; the progress tick keeps running.
     */
    public void cancelHide()
    {
        uiHandler.removeMessages(1);
    }

    /**
     * Runs when a finger lifts and the gesture detector did not consume the event. It resets the
     * drag baselines and mode so the next drag is classified afresh, restarts a video that a seek
     * drag paused, and hides the volume/brightness and seek overlays.
     */
    public final void onGestureEnd()
    {
        gestureMode = -1;
        savedBrightness = -1;
        if (resumeAfterGesture) {
            videoView.start();
            resumeAfterGesture = false;
        }
        savedVolume = -1;
        operationOverlay.setVisibility(View.GONE);
        seekTimeLayout.setVisibility(View.GONE);
        // If adjustSeek showed the control row only for the seek, it is hidden at once and the
        // content layout it hid is brought back; otherwise the controls get the normal
        // three-second hide.
        if (isSeekOverlayShown) {
            controlLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            isSeekOverlayShown = false;
        } else {
            scheduleHide();
        }
    }

    /**
     * Reads the default display's current metrics, so it must run again after a rotation;
     * onConfigurationChanged does this before re-applying the scale mode.
     */
    public final void updateScreenSize()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    /**
     * Mode 1 hides the control row, title bar and rotate button; mode 2 closes only the effect
     * panel and its preset popup; mode 3, used while locked, hides the lock button, title bar and
     * control row but leaves controlsVisible as it is; any other value hides all of these.
     */
    public void hideControls(int mode)
    {
        switch (mode) {
            case 1:
                controlLayout.setVisibility(View.GONE);
                videoBarLayout.setVisibility(View.INVISIBLE);
                setFullscreen(true);
                rotateButton.setVisibility(View.GONE);
                controlsVisible = false;
                break;
            case 2:
                if (effectPanelLayout.getVisibility() == View.VISIBLE) {
                    effectPanelLayout.setVisibility(View.GONE);
                    if (presetPopup != null && presetPopup.isShowing()) {
                        presetPopup.dismiss();
                    }
                    isPanelVisible = false;
                }
                break;
            case 3: // lock button only
                lockButton.setVisibility(View.GONE);
                videoBarLayout.setVisibility(View.INVISIBLE);
                setFullscreen(true);
                controlLayout.setVisibility(View.GONE);
                break;
            default: // all
                controlLayout.setVisibility(View.GONE);
                videoBarLayout.setVisibility(View.INVISIBLE);
                setFullscreen(true);
                rotateButton.setVisibility(View.GONE);
                controlsVisible = false;
                if (effectPanelLayout.getVisibility() == View.VISIBLE) {
                    effectPanelLayout.setVisibility(View.GONE);
                    if (presetPopup != null && presetPopup.isShowing()) {
                        presetPopup.dismiss();
                    }
                    isPanelVisible = false;
                }
                lockButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Queues a hide three seconds out without removing earlier ones, so callers that want to
     * restart the timer call cancelHide first; otherwise the earliest queued hide fires first.
     */
    public void scheduleHide()
    {
        uiHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * The effect panel uses this with 8000 ms so it stays open longer than the normal three-second
     * controls.
     */
    public void scheduleHideAfter(int delay)
    {
        uiHandler.sendEmptyMessageDelayed(1, delay);
    }

    public void setFullscreen(boolean fullscreen)
    {
        // Below KitKat, or when FileProviderConfig.supportsTranslucentBars() returns false, the
        // window flags are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (FileProviderConfig.supportsTranslucentBars()) {
                // With false, the fullscreen window flag is swapped for translucent bars. With
                // true, the fullscreen window flag is set again. Both set the layout-fullscreen UI
                // flag.
                if (!fullscreen) {
                    // The translucent flags added here are not cleared by a later call with true;
                    // only the fullscreen flag is added back.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams
                            .FLAG_TRANSLUCENT_STATUS);
                    getWindow().addFlags(WindowManager.LayoutParams
                            .FLAG_TRANSLUCENT_NAVIGATION);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Builds a new popup on every call from a freshly loaded preset list, so the list reflects any
     * rename or delete done since the last opening. It must run before presetPopup is used, since
     * it replaces the field.
     */
    public void setupPresetPopup()
    {
        presetPopup = null;
        presets = presetStore.getPresets();
        ViewGroup viewGroup = null;
        View popUpView = getLayoutInflater().inflate(R.layout.preset_list_layout,
                viewGroup);

        presetListView = popUpView.findViewById(R.id.preset_list);
        savePresetButton = popUpView.findViewById(R.id.save_user);
        // The save button only makes sense when the current band levels are a user setting not
        // matching any stored preset.
        savePresetButton.setVisibility(isUserPreset ? View.VISIBLE : View.GONE);
        savePresetButton.setOnClickListener(new SaveButtonListener(this));
        PresetAdapter presetAdapter = new PresetAdapter(this, presets);
        presetListView.setAdapter(presetAdapter);
        presetListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> a, View v, final int position, long id)
            {
                setFullscreen(true);
                presetPopup.dismiss();

                // Setting progress on the band bars below fires their change listeners; this flag
                // stops them from renaming the panel back to the user label while the preset is
                // applied.
                isApplyingPreset = true;

                presetNameText.setText(presets.get(position).getName());
                currentPresetName = presets.get(position).getName();
                isUserPreset = false;

                // Example: with a minimum level of -1500 and a preset band level of 300, the bar
                // progress becomes 1800.
                SeekBar[] seekBars = {eqBandSeekBar1, eqBandSeekBar2, eqBandSeekBar3,
                        eqBandSeekBar4, eqBandSeekBar5};
                seekBars[0].setProgress(presets.get(position).getBand0Level()
                        - ((int) videoView.get_minEQLevel()));
                // The level is also set directly because the band listener skips progress 0, so a
                // preset band at the minimum level would otherwise never reach the video view.
                videoView.setBandLevel(0, presets.get(position).getBand0Level());
                seekBars[1].setProgress(presets.get(position).getBand1Level()
                        - ((int) videoView.get_minEQLevel()));
                videoView.setBandLevel(1, presets.get(position).getBand1Level());
                seekBars[2].setProgress(presets.get(position).getBand2Level()
                        - ((int) videoView.get_minEQLevel()));
                videoView.setBandLevel(2, presets.get(position).getBand2Level());
                seekBars[3].setProgress(presets.get(position).getBand3Level()
                        - ((int) videoView.get_minEQLevel()));
                videoView.setBandLevel(3, presets.get(position).getBand3Level());
                seekBars[4].setProgress(presets.get(position).getBand4Level()
                        - ((int) videoView.get_minEQLevel()));
                videoView.setBandLevel(4, presets.get(position).getBand4Level());
                // Refreshes the list so the adapter can redraw it after the current preset
                // changed.
                presetAdapter.notifyDataSetChanged();
                presetListView.invalidate();
                isApplyingPreset = false;
                // The levels now match a stored preset, so there is nothing new to save.
                if (savePresetButton.getVisibility() == View.VISIBLE) {
                    savePresetButton.setVisibility(View.GONE);
                }
            }
        });
        // A long press opens a dialog with the preset's name preselected in an edit field,
        // offering save (rename), delete and cancel.
        presetListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> a, View v, final int position, long id)
            {
                // Show popup window for user to input new name of preset
                if (presetPopup != null && presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }

                final EditText input = new EditText(velridor_VideoPlayer2Activity.this);

                input.setHint(R.string.enter_preset_name_hint);
                input.setText(presets.get(position).getName());
                input.selectAll();

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        setFullscreen(true);
                        switch (whichButton) {
                            // Save preset name options
                            case DialogInterface.BUTTON_POSITIVE:
                                // An empty name only shows the hint as a message; nothing is
                                // renamed.
                                if (input.getText().toString().equals("")) {
                                    Toast.makeText(velridor_VideoPlayer2Activity.this, getString
                                            (R.string.enter_preset_name_hint), Toast.LENGTH_LONG).show();
                                } else {
                                    try {
                                        // Only when the renamed preset is the one on display is
                                        // the shown name updated, once the rename has gone
                                        // through; otherwise just the stored name changes.
                                        boolean shown = presetNameText.getText().equals(presets.get(position).getName());
                                        presetStore.renamePreset(presets.get(position), input.getText()
                                                .toString());
                                        if (shown) {
                                            presetNameText.setText(input.getText().toString());
                                            currentPresetName = String.valueOf(input.getText()
                                                    .toString());
                                            isUserPreset = false;
                                        }
                                    } catch (Exception e) {
                                        // A rename that collides with an existing preset name is
                                        // reported from the preset store as an exception whose
                                        // message starts with "UNIQUE". Other exceptions are
                                        // ignored, and the label keeps its old name.
                                        if (e.getMessage() != null && e.getMessage().startsWith("UNIQUE")) {
                                            Toast.makeText(velridor_VideoPlayer2Activity.this,
                                                    getString(R.string
                                                            .isHavePreset), Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                }

                                break;

                            // Delete preset options
                            case DialogInterface.BUTTON_NEUTRAL:
                                // The preset is removed from storage, but the in-memory list still
                                // holds it, which is what lets the comparison below see whether
                                // the deleted preset was the one shown.
                                presetStore.deletePreset(presets
                                        .get(position));
                                if (presetNameText.getText().equals(presets.get
                                        (position).getName())) {
                                    // The panel's levels stay as they are but are now labelled as
                                    // a user setting, so the save button becomes available next
                                    // time.
                                    presetNameText.setText(R.string.user);
                                    currentPresetName = String.valueOf(getResources()
                                            .getString
                                                    (R.string.user));
                                    isUserPreset = true;
                                }

                                break;

                            // Cancel option
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Do nothing
                                break;
                        }
                        // Runs after every button, including cancel, so the keyboard opened for
                        // the edit field is closed again.
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        }
                    }

                };

                AlertDialog.Builder builder = new AlertDialog.Builder(velridor_VideoPlayer2Activity
                        .this);
                builder.setTitle(getString(R.string.edit));
                builder.setPositiveButton(R.string.save, listener);
                builder.setNeutralButton(R.string.delete, listener);
                builder.setNegativeButton(R.string.cancel, listener);
                builder.setView(input);
                AlertDialog ad = builder.create();
                ad.show();
                input.requestFocus();
                // Popup keyboard
                InputMethodManager mgr = (InputMethodManager) velridor_VideoPlayer2Activity
                        .this.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                // The edit field sits inside a dialog, so the keyboard is forced open rather than
                // waiting for the user to tap the field.
                mgr.showSoftInput(input, InputMethodManager.SHOW_FORCED);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);

                return false;
            }
        });

        // The popup is 120 dp wide and as tall as its list.
        presetPopup = new PopupWindow(popUpView,
                ScreenUtils.dpToPx(velridor_VideoPlayer2Activity.this, 120.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Closes the popup window when touch outside.
        presetPopup.setOutsideTouchable(true);

        // PopupWindow relies on a background drawable for outside touches and the back key to
        // dismiss it, so one is set even though it draws nothing.
        presetPopup.setBackgroundDrawable(new BitmapDrawable());
        presetPopup.setFocusable(true);
    }

    /**
     * Binds every view of the playback layout and attaches all player, button and seek bar
     * listeners, so it must run after setContentView and before anything touches these fields. It
     * also loads a "videoPath" extra when present.
     */
    public final void initViews()
    {
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        effectPanelLayout = findViewById(R.id.sound_effect_layout);
        videoBarLayout = findViewById(R.id.videoview_bar);
        statusBarHeight = -1;
        // Reads the platform's status bar height through reflection on an internal resource class;
        // any failure leaves -1.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a failed lookup leaves -1 and a zero result leaves 0; both end up as 50 pixels.
        if (statusBarHeight <= 0) {
            statusBarHeight = 50;
        }
        contentLayout = findViewById(R.id.content_layout);

        controlLayout = findViewById(R.id.video_control_layout);
        durationText = findViewById(R.id.duration);
        playedTimeText = findViewById(R.id.has_played);
        new PopupWindow(this.anchorView);
        fileNameText = findViewById(R.id.mediacontroller_file_name);
        backButton = findViewById(R.id.back);
        operationOverlay = findViewById(R.id.operation_volume_brightness);
        seekTimeLayout = findViewById(R.id.seedtime_layout);
        operationBackground = findViewById(R.id.operation_bg);
        gestureLevelBar = findViewById(R.id.bar);
        seekTimeText = findViewById(R.id.seedtime);
        addedTimeText = findViewById(R.id.addtime);
        // Set File name title
        videoFileName = getIntent().getStringExtra("fileName");
        // A missing or empty file name is shown with the network stream label.
        if (videoFileName == null || videoFileName.equals("")) {
            fileNameText.setText(getString(R.string.network_flow));
        } else {
            fileNameText.setText(videoFileName);
        }
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Maximum index of the music stream; volume drags scale across this range.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        scaleButton = findViewById(R.id.button1);
        lockButton = findViewById(R.id.lock_btn);
        effectMenuButton = findViewById(R.id.effect_button);
        playPauseButton = findViewById(R.id.button3);
        nextButton = findViewById(R.id.button2);
        prevButton = findViewById(R.id.pre_btn);
        rotateButton = findViewById(R.id.rotate_btn);
        videoView = findViewById(R.id.vv);

        // Opening the effect panel first cancels any queued hide, then hides the control row and,
        // through mode 3, the lock button, and gives the panel eight seconds.
        effectMenuButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                uiHandler.removeMessages(1);
                showEffectPanel();
                hideControls(1);
                hideControls(3);
                scheduleHideAfter(8000);
            }
        });

        updateScreenSize();
        // On a playback error the video is stopped and a dialog that cannot be cancelled is shown;
        // its only button stops playback again and closes the activity.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                videoView.stopPlayback();
                String title = getResources().getString(R.string.errortitle);
                String message = getResources().getString(R.string.errorcontext);
                new AlertDialog.Builder(velridor_VideoPlayer2Activity.this).setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface
                                .OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                videoView.stopPlayback();
                                finish();
                            }
                        }).setCancelable(false).show();
                return false;
            }
        });

        String vurl = getIntent().getStringExtra("videoPath");
        // Set video resource if set
        if (vurl != null) {
            // The pause icon is set ahead of time because onPrepared starts playback as soon as
            // the source is ready.
            videoView.setVideoURI(Uri.parse(vurl));
            hasIntentVideo = true;
            playPauseButton.setImageResource(R.drawable.control_pause_selector);
        } else {
            playPauseButton.setImageResource(R.drawable.control_play_selector);
        }
        // Whenever the view reports a new size the current scale mode is applied again, which is
        // also how a reset of scaleMode elsewhere takes visual effect.
        videoView.setOnSizeChangeListener(new VideoView2.SizeChangeListener()
        {
            @Override
            public void onSizeChanged()
            {
                applyScaleMode(scaleMode);
            }
        });
        // Toggling the lock changes what the rest of the activity does: while locked the back and
        // rotate buttons are hidden, the progress bar is disabled, the content row is hidden, the
        // bars get fixed 50-pixel margins and the controls hide after 1.5 seconds. Unlocking shows
        // the controls in mode 1, restores the buttons and progress bar and arms the normal
        // three-second hide.
        lockButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adLayout.setVisibility(View.INVISIBLE);
                isLocked = !isLocked;
                cancelHide();
                if (isLocked) {
                    lockButton.setImageResource(R.drawable.mediacontroller_unlock_on);
                    backButton.setVisibility(View.GONE);
                    rotateButton.setVisibility(View.GONE);
                    fileNameText.setPadding(ScreenUtils.dpToPx(velridor_VideoPlayer2Activity.this, 5.0f), 50, 50, 50);
                    progressSeekBar.setEnabled(false);
                    contentLayout.setVisibility(View.GONE);
                    setFullscreen(true);
                    // show mLockBtn and lock status
                    RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) videoBarLayout.getLayoutParams();
                    LinearLayout.LayoutParams con = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
                    bar.setMargins(50, 50, 0, 50);
                    con.setMargins(50, 50, 50, 50);
                    videoBarLayout.setLayoutParams(bar);
                    controlLayout.setLayoutParams(con);
                    scheduleHideAfter(1500);
                } else {
                    showControls(1);
                    backButton.setVisibility(View.VISIBLE);
                    rotateButton.setVisibility(View.VISIBLE);
                    fileNameText.setPadding(50, 50, 50, 50);
                    progressSeekBar.setEnabled(true);
                    lockButton.setImageResource(R.drawable.mediacontroller_unlock);
                    scheduleHide();
                }
            }
        });
        // Each tap moves to the next scale mode and shows its name; an earlier toast is cancelled
        // first so quick taps do not queue messages.
        scaleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adLayout.setVisibility(View.INVISIBLE);
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                switch (scaleMode) {
                    case 0:
                        applyScaleMode(1);
                        toast = Toast.makeText(velridor_VideoPlayer2Activity.this, getString(R.string.stretch_to_screen), Toast.LENGTH_LONG);
                        toast.show();
                        break;
                    case 1:
                        applyScaleMode(2);
                        toast = Toast.makeText(velridor_VideoPlayer2Activity.this, getString(R.string.original_screen), Toast.LENGTH_LONG);
                        toast.show();
                        break;
                    case 2:
                        applyScaleMode(3);
                        toast = Toast.makeText(velridor_VideoPlayer2Activity.this, getString(R.string.crop_screen), Toast.LENGTH_LONG);
                        toast.show();
                        break;
                    case 3:
                        applyScaleMode(0);
                        toast = Toast.makeText(velridor_VideoPlayer2Activity.this, getString(R.string.fit_to_screen), Toast.LENGTH_LONG);
                        toast.show();
                        break;
                }
                cancelHide();
                scheduleHide();
            }
        });

        // The current source is set again and sought back to the same position, so playback
        // resumes where it was while the view lays itself out anew; stretch is reset to fit for
        // the new layout.
        rotateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adLayout.setVisibility(View.INVISIBLE);
                cancelHide();
                isRotated = !isRotated;
                if (scaleMode == 1) {
                    scaleMode = 0;
                }
                int position = videoView.getCurrentPosition();
                videoView.setVideoURI(videoView.getVideoURI());
                videoView.seekTo(position);
                scheduleHide();

            }
        });

        // Steps back through VideoActivity.videoList by the shared index, wrapping from the first
        // entry to the last. Example: with five entries and index 0, the index becomes -1 and then
        // 4.
        prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v)
            {
                adLayout.setVisibility(View.INVISIBLE);
                cancelHide();
                if (VideoActivity.videoList != null) {

                    if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                        overlayLayout.setVisibility(View.GONE);
                    }

                    velridor_MainActivity.currentVideoIndex--;
                    if (velridor_MainActivity.currentVideoIndex < 0) {
                        velridor_MainActivity.currentVideoIndex = VideoActivity.videoList.size() - 1;
                    }
                    isRotated = true;
                    // Besides starting the new video, the handler refreshes every static detail
                    // field so the more menu describes the video now playing.
                    videoView.setVideoPath(VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getFilePath());
                    videoPosition = velridor_MainActivity.currentVideoIndex;
                    videoPath = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getFilePath();
                    videoUri = Uri.parse(videoPath);
                    videoFileName = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getFileName();
                    videoDateAdded = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getDateAdded();
                    videoType = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getMimeType();
                    videoResolution = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getResolution();
                    videoDuration = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getDuration();
                    videoSize = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getSizeBytes();
                    // Only the title update is guarded; a failure here leaves the previous title
                    // on screen.
                    try {
                        String f = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getFileName();
                        fileNameText.setText(f);
                    } catch (Exception e) {
                    }

                    // Stretch is tied to the previous video's layout, so it falls back to fit for
                    // the new one.
                    if (scaleMode == 1) {
                        scaleMode = 0;
                    }
                } else {
                    Toast.makeText(velridor_VideoPlayer2Activity.this, "No pre video " +
                            "to play", Toast.LENGTH_LONG).show();
                }
                scheduleHide();
            }
        });

        // Steps forward through VideoActivity.videoList, wrapping from the last entry to the
        // first. Example: with five entries and index 4, the index becomes 5 and then 0.
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adLayout.setVisibility(View.INVISIBLE);
                cancelHide();
                if (VideoActivity.videoList != null) {
                    if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                        overlayLayout.setVisibility(View.GONE);
                    }

                    velridor_MainActivity.currentVideoIndex++;
                    if (velridor_MainActivity.currentVideoIndex >= VideoActivity.videoList.size()) {
                        velridor_MainActivity.currentVideoIndex = 0;
                    }
                    isRotated = true;
                    videoView.setVideoPath(VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getFilePath());
                    videoPosition = velridor_MainActivity.currentVideoIndex;
                    videoPath = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getFilePath();
                    videoUri = Uri.parse(videoPath);
                    videoFileName = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getFileName();
                    videoDateAdded = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getDateAdded();
                    videoType = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getMimeType();
                    videoResolution = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getResolution();
                    videoDuration = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getDuration();
                    videoSize = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getSizeBytes();
                    try {
                        String f = VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex).getFileName();
                        fileNameText.setText(f);
                    } catch (Exception e) {
                    }
                    if (scaleMode == 1) {
                        scaleMode = 0;
                    }
                } else {
                    Toast.makeText(velridor_VideoPlayer2Activity.this, "No next video to play", Toast.LENGTH_LONG).show();
                }
                scheduleHide();
            }
        });

        // Branches on isPaused and then flips it. Resuming hides the ad area and overlay and arms
        // the hide timer; pausing shows a banner in the ad area, shows the overlay if it exists
        // and leaves the controls on screen.
        playPauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v)
            {
                cancelHide();
                if (isPaused) {
                    adLayout.setVisibility(View.INVISIBLE);
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.control_pause_selector);
                    scheduleHide();
                    if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                        overlayLayout.setVisibility(View.GONE);
                    }
                } else {
                    videoView.pause();
                    adLayout.setVisibility(View.VISIBLE);
                    AdManager.getInstance().showBanner(velridor_VideoPlayer2Activity.this,
                            (LinearLayout) findViewById(R.id.adlayouts));
                    playPauseButton.setImageResource(R.drawable.control_play_selector);
                    hasOverlayLayout = overlayLayout != null;
                    if (hasOverlayLayout) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
                isPaused = !isPaused;
            }
        });

        // The bar's maximum is set to the duration in onPrepared, so its progress is in
        // milliseconds and can be passed straight to seekTo.
        progressSeekBar = findViewById(R.id.seekbar);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // The controls stay up while the thumb is dragged; releasing seeks once and arms
                // the three-second hide.
                uiHandler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                uiHandler.sendEmptyMessageDelayed(1, 3000);
                videoView.seekTo(seekBar.getProgress());
            }
        });

        gestureDetector = new GestureDetector(this, new GestureListener());

        // 视频播放器OnPreparedListener
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                if (controlsVisible) {
                    cancelHide();
                    if (isLocked && lockButton.getVisibility() == View.VISIBLE) {
                        hideControls(3);
                    }
                }

                int duration = videoView.getDuration();
                progressSeekBar.setMax(duration);
                // Same split as the progress tick: 5,400,000 ms is 5400 s, which shows as
                // "01:30:00".
                int durSec = (duration / 1000) % 60;
                int durMin = ((duration / 1000) / 60) % 60;
                int durHour = ((duration / 1000) / 60) / 60;
                if (durHour > 0) {
                    durationText.setText(String.format("%02d:%02d:%02d", durHour, durMin, durSec));
                } else {
                    durationText.setText(String.format("%02d:%02d", durMin, durSec));
                }

                videoView.start();
                isPaused = false;
                playPauseButton.setImageResource(R.drawable.control_pause_selector);
                scheduleHide();
                uiHandler.sendEmptyMessage(0);

            }

        });
        // 视频播放器OnCompletionListener
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                try {
                    if (effectPanelLayout.getVisibility() == View.VISIBLE) {
                        effectPanelLayout.setVisibility(View.GONE);
                        if (presetPopup != null && presetPopup.isShowing()) {
                            presetPopup.dismiss();
                        }
                    }

                    // Uses the same shared index as the previous and next buttons, so the two
                    // lists must not be mixed while this one is set.
                    if (velridor_MainActivity.playList != null) {
                        velridor_MainActivity.currentVideoIndex++;
                        if (velridor_MainActivity.currentVideoIndex >= velridor_MainActivity.playList.size()) {
                            velridor_MainActivity.currentVideoIndex = 0;
                        }
                        isRotated = true;
                        videoView.setVideoPath(velridor_MainActivity.playList.get(velridor_MainActivity.currentVideoIndex).getPath());

                        if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
                            overlayLayout.setVisibility(View.GONE);
                        }
                        if (scaleMode == 1) {
                            scaleMode = 0;
                        }
                        if (effectPanelLayout.getVisibility() == View.VISIBLE) {
                            effectPanelLayout.setVisibility(View.GONE);
                            if (presetPopup != null && presetPopup.isShowing()) {
                                presetPopup.dismiss();
                            }
                        }
                    } else {
                        // The position is stored before moving on, so a later resume of this
                        // activity seeks into the finished video.
                        prefsEditor = prefs.edit();
                        prefsEditor.putLong("historySeek",
                                videoView.getCurrentPosition());
                        prefsEditor.commit();
                        try {
                            // This get only tests whether a following entry exists. Example: with
                            // three entries and index 2, get(3) throws and the activity closes;
                            // unlike the next button, completion does not wrap to the first video.
                            VideoActivity.videoList.get(velridor_MainActivity.currentVideoIndex + 1);
                            // The next button's handler also sets the title and the values the
                            // more menu reads.
                            nextButton.performClick();
                        } catch (Exception e) {
                            finish();
                        }
                    }

                } catch (Exception e) {
                }

            }

        });

    }

    /**
     * The percent is the total vertical drag since touch-down, doubled and divided by screen
     * height, so it is added to a fixed baseline rather than accumulated. Example: baseline 0.5
     * and percent 0.3 give 0.8; percent 0.7 gives 1.2, clamped to 1.0. The overlay bar shows
     * brightness times 100.
     */
    public void adjustBrightness(float percent)
    {
        if (!isGestureBusy) {
            isGestureBusy = true;
            if (savedBrightness < 0) {
                // A window brightness below 0.01, including a negative value meaning the default,
                // starts from 0.01 so the drag has a real baseline.
                savedBrightness = getWindow().getAttributes().screenBrightness;
                if (savedBrightness < 0.01f) {
                    savedBrightness = 0.01f;
                }
                operationBackground.setImageResource(R.drawable.video_brightness_bg);
                operationOverlay.setVisibility(View.VISIBLE);
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.screenBrightness = savedBrightness + percent;
            if (attributes.screenBrightness > 1.0f) {
                attributes.screenBrightness = 1.0f;
            } else if (attributes.screenBrightness < 0.01f) {
                attributes.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(attributes);
            gestureLevelBar.setProgress((int) (attributes.screenBrightness * 100));
        }
        isGestureBusy = false;
    }

    /**
     * The horizontal drag fraction becomes whole seconds, one per percent of screen width.
     * Example: width 1080 and a 270-pixel drag give 0.25, so 25 s; from 10,000 ms the seek goes to
     * 35,000 ms and the label reads "[+00:25]". Dragging 540 pixels left from 10,000 ms gives
     * -50,000, clamped to 0 with a shown offset of "[-00:10]".
     */
    public void adjustSeek(float percent)
    {
        if (!isGestureBusy) {
            isGestureBusy = true;
            int delta = (int) (percent * 100) * 1000;
            int position = seekStartPosition + delta;
            if (position < 0) {
                position = 0;
                delta = -seekStartPosition;
            }
            // Past the end the position is clamped to the duration and the shown offset shrinks to
            // what was actually added.
            if (position > videoView.getDuration()) {
                position = videoView.getDuration();
                delta = position - seekStartPosition;
            }
            videoView.seekTo(position);
            seekTimeLayout.setVisibility(View.VISIBLE);
            int currentSec = (position / 1000) % 60;
            int currentMin = ((position / 1000) / 60) % 60;
            int currentHour = ((position / 1000) / 60) / 60;
            String time;
            if (currentHour > 0) {
                time = String.format("%02d:%02d:%02d", currentHour, currentMin, currentSec);
            } else {
                time = String.format("%02d:%02d", currentMin, currentSec);
            }
            seekTimeText.setText(time);
            // The offset label shows only minutes and seconds, each taken modulo 60.
            delta = Math.abs(delta) / 1000;
            int deltaSec = delta % 60;
            int deltaMin = (delta / 60) % 60;
            time = String.format("%02d:%02d", deltaMin, deltaSec);
            // The sign comes from the drag direction, so a drag with zero fraction is shown with a
            // plus.
            addedTimeText.setText((percent >= 0 ? "[+" : "[-") + time + "]");
            // If the control row is hidden it is shown with the content row hidden and
            // isSeekOverlayShown set, so onGestureEnd can undo exactly this; if it was already
            // visible, the pending hide is cancelled so it stays up while seeking.
            if (controlLayout.getVisibility() == View.GONE) {
                controlLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                isSeekOverlayShown = true;
            } else {
                cancelHide();
            }
        }
        isGestureBusy = false;
    }

    /**
     * Volume index is the baseline plus the drag fraction of the maximum. Example: maximum 15,
     * baseline 7 and percent 0.4 give (int) 6.0 + 7 = 13, shown as 13 * 100 / 15 = 86 on the bar;
     * results are clamped to 0 through the maximum. Flag 0 keeps the system volume panel from
     * appearing.
     */
    public void adjustVolume(float percent)
    {
        if (!isGestureBusy) {
            isGestureBusy = true;
            if (savedVolume == -1) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (savedVolume < 0) {
                    savedVolume = 0;
                }
                operationBackground.setImageResource(R.drawable.video_volumn_bg);
                operationOverlay.setVisibility(View.VISIBLE);
            }
            int index = (int) (maxVolume * percent) + savedVolume;
            if (index > maxVolume) {
                index = maxVolume;
            } else if (index < 0) {
                index = 0;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            gestureLevelBar.setProgress(index * 100 / maxVolume);
        }
        isGestureBusy = false;
    }

    /**
     * Stores the mode first, then sizes the video view for it. Fit and crop compare aspect ratios
     * by cross-multiplying video and area sizes in integers, so no floating point is needed. While
     * the video size is still unknown (zero), fit and crop use the whole area.
     */
    public void applyScaleMode(int mode)
    {
        scaleMode = mode;
        final int videoW = videoView.getVideoWidth(), videoH = videoView.getVideoHeight();
        switch (mode) {
            case 0:
                if (isLandscape) {
                    // In landscape the navigation bar runs along the side, so its width is added
                    // to the usable width.
                    int vidw = ScreenUtils.getScreenWidth(this) + ScreenUtils.getNavigationBarWidth(this);
                    int vidh = ScreenUtils.getScreenHeight(this);

                    if (videoW > 0 && videoH > 0) {
                        int generatedWidth = (int) (videoW * vidh);
                        int generatedHeight = (int) (vidw * videoH);
                        // Example: area 2340x1080 and video 1920x1080 give 1920*1080 = 2,073,600
                        // against 2340*1080 = 2,527,200; the video is narrower, so the width
                        // becomes 2,073,600 / 1080 = 1920 and the height stays 1080. A wider video
                        // shrinks the height instead, and equal ratios keep the whole area.
                        if (generatedWidth <= generatedHeight) {
                            if (generatedWidth < generatedHeight) {
                                vidw = generatedWidth / videoH;
                            }
                        } else {
                            vidh = generatedHeight / videoW;
                        }
                    }

                    videoView.setVideoScale(vidw, vidh);

                } else {
                    int vidw = ScreenUtils.getScreenWidth(this);
                    // In portrait the navigation bar runs along the bottom, so its height is added
                    // to the usable height.
                    int vidh = ScreenUtils.getScreenHeight(this) + ScreenUtils
                            .getNavigationBarHeight(this);

                    if (videoW > 0 && videoH > 0) {
                        int generatedWidth = (int) (videoW * vidh);
                        int generatedHeight = (int) (vidw * videoH);
                        if (generatedWidth <= generatedHeight) {
                            if (generatedWidth < generatedHeight) {
                                vidw = generatedWidth / videoH;
                            }
                        } else {
                            vidh = generatedHeight / videoW;
                        }
                    }

                    videoView.setVideoScale(vidw, vidh);
                }
                scaleButton.setImageResource(R.drawable.screen_fit);
                break;
            case 1:
                if (isLandscape) {
                    // Stretch fills the cached screen size plus the navigation bar, ignoring the
                    // video's proportions.
                    videoView.setVideoScale(screenWidth + ScreenUtils
                            .getNavigationBarWidth(this), screenHeight);
                } else {
                    videoView.setVideoScale(screenWidth, screenHeight + ScreenUtils
                            .getNavigationBarHeight(this));
                }
                scaleButton.setImageResource(R.drawable.screen_stetch);
                break;
            case 2:
                // Original size uses the video's own pixel dimensions.
                videoView.setVideoScale(videoW, videoH);
                scaleButton.setImageResource(R.drawable.screen_original);
                break;
            case 3:
                if (isLandscape) {
                    int vidw = ScreenUtils.getScreenWidth(this) + ScreenUtils.getNavigationBarWidth(this);
                    int vidh = ScreenUtils.getScreenHeight(this);

                    if (videoW > 0 && videoH > 0) {
                        int generatedWidth = (int) (videoW * vidh);
                        int generatedHeight = (int) (vidw * videoH);
                        // Crop reverses the comparison so the area is covered and one side
                        // overflows. Example: portrait area 1080x2400 and video 1920x1080 give
                        // 4,608,000 against 1,166,400; the width becomes 4,608,000 / 1080 = 4266
                        // while the height stays 2400.
                        if (generatedWidth >= generatedHeight) {
                            if (generatedWidth > generatedHeight) {
                                vidw = generatedWidth / videoH;
                            }
                        } else {
                            vidh = generatedHeight / videoW;
                        }
                    }
                    videoView.setVideoScale(vidw, vidh);
                } else {
                    int vidw = ScreenUtils.getScreenWidth(this);
                    int vidh = ScreenUtils.getScreenHeight(this) + ScreenUtils
                            .getNavigationBarHeight(this);

                    if (videoW > 0 && videoH > 0) {
                        int generatedWidth = (int) (videoW * vidh);
                        int generatedHeight = (int) (vidw * videoH);
                        if (generatedWidth >= generatedHeight) {
                            if (generatedWidth > generatedHeight) {
                                vidw = generatedWidth / videoH;
                            }
                        } else {
                            vidh = generatedHeight / videoW;
                        }
                    }

                    videoView.setVideoScale(vidw, vidh);
                }
                scaleButton.setImageResource(R.drawable.screen_crop);
                break;
            // An unknown mode is still stored in scaleMode but leaves the view size as it is.
            default:
                break;
        }
    }

    /**
     * Margins are set first for every mode except 2: unlocked, the title bar sits below the status
     * bar and the control row clears the navigation bar (right in landscape, bottom in portrait);
     * locked, both get fixed 50-pixel margins. Mode 1 shows the title bar, controls and content;
     * mode 2 opens the effect panel; mode 3 shows the lock button and controls with the content
     * row hidden; any other value shows everything including lock and rotate buttons.
     */
    public void showControls(int mode)
    {
        RelativeLayout.LayoutParams tl = (RelativeLayout.LayoutParams) videoBarLayout.getLayoutParams();
        LinearLayout.LayoutParams cl = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();

        switch (mode) {
            case 1:
                if (!isLocked) {
                    if (isLandscape) {
                        navBarOffset = ScreenUtils.getNavigationBarWidth(velridor_VideoPlayer2Activity.this);
                        tl.setMargins(0, statusBarHeight, 0, 0);
                        cl.setMargins(0, 50, navBarOffset,
                                0);

                    } else {
                        navBarOffset = ScreenUtils.getNavigationBarHeight(velridor_VideoPlayer2Activity.this);
                        tl.setMargins(0,
                                statusBarHeight, 0, 0);
                        cl.setMargins(0,
                                50, 0, navBarOffset);

                    }
                } else {
                    tl.setMargins(0, 50, 0, 50);
                    cl.setMargins(0, 50, 0, 50);
                }
                videoBarLayout.setLayoutParams(tl);
                controlLayout.setLayoutParams(cl);
                videoBarLayout.setVisibility(View.VISIBLE);
                setFullscreen(false);
                controlLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                controlsVisible = true;
                break;
            case 2: // effect panel
                showEffectPanel();
                break;
            case 3: // locked: only the lock button
                if (!isLocked) {
                    if (isLandscape) {
                        navBarOffset = ScreenUtils.getNavigationBarWidth(velridor_VideoPlayer2Activity.this);
                        tl.setMargins(0, statusBarHeight, 0, 0);
                        cl.setMargins(0, 50, navBarOffset,
                                0);

                    } else {
                        navBarOffset = ScreenUtils.getNavigationBarHeight(velridor_VideoPlayer2Activity.this);
                        tl.setMargins(0,
                                statusBarHeight, 0, 0);
                        cl.setMargins(0,
                                50, 0, navBarOffset);

                    }
                } else {
                    tl.setMargins(0, 50, 0, 50);
                    cl.setMargins(0, 50, 0, 50);
                }
                videoBarLayout.setLayoutParams(tl);
                controlLayout.setLayoutParams(cl);

                // Mode 3 leaves controlsVisible untouched, so a later tap still treats the
                // controls as hidden.
                lockButton.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                videoBarLayout.setVisibility(View.VISIBLE);
                setFullscreen(false);
                break;
            default: // all buttons
                if (!isLocked) {
                    if (isLandscape) {
                        navBarOffset = ScreenUtils.getNavigationBarWidth(velridor_VideoPlayer2Activity.this);
                        tl.setMargins(0, statusBarHeight, 0, 0);
                        cl.setMargins(0, 50, navBarOffset,
                                0);

                    } else {
                        navBarOffset = ScreenUtils.getNavigationBarHeight(velridor_VideoPlayer2Activity.this);
                        tl.setMargins(0,
                                statusBarHeight, 0, 0);
                        cl.setMargins(0,
                                50, 0, navBarOffset);

                    }
                } else {
                    tl.setMargins(50, 50, 0, 50);
                    cl.setMargins(50, 50, 0, 50);
                }
                videoBarLayout.setLayoutParams(tl);
                controlLayout.setLayoutParams(cl);
                videoBarLayout.setVisibility(View.VISIBLE);
                setFullscreen(false);
                // This default branch shows the lock and rotate buttons but leaves the content
                // row's visibility as it is.
                controlLayout.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.VISIBLE);
                rotateButton.setVisibility(View.VISIBLE);
                controlsVisible = true;
                break;
        }
    }

    /**
     * Inflates a fresh panel on each call, picking the landscape or portrait layout, rebinds all
     * panel views and listeners, and then reads every current effect value back from the video
     * view. Listeners are attached before the values are loaded, so loading the band bars fires
     * them; the preset check further down runs after that and its label is the one that stays.
     */
    @SuppressLint("WrongConstant")
    public void showEffectPanel()
    {
        cancelHide();
        effectLayout = (LinearLayout) layoutInflater.inflate(isLandscape ?
                R.layout.video_effect_layout2
                : R.layout.video_effect_layout, null);
        effectPanelLayout.removeAllViews();
        effectPanelLayout.addView(effectLayout);
        reverbText = effectLayout.findViewById(R.id.presetreverb);
        presetNameText = effectLayout.findViewById(R.id.preset);
        bassArcBar = effectLayout.findViewById(R.id.arc_bass_view);
        virtualizerArcBar = effectLayout.findViewById(R.id.arc_3d_view);
        bassValueText = effectLayout.findViewById(R.id.bass_value_tv);
        virtualizerValueText = effectLayout.findViewById(R.id.the_3d_value_tv);
        // The arc images depend on the enabled state, so they are set again whenever that state
        // changes.
        bassArcBar.setImageResource(R.drawable.eq_bg_circle_on_close, bassArcBar.isEnabled() ?
                R.drawable.eq_button_adjust : R.drawable.eq_button_adjust_close);
        virtualizerArcBar.setImageResource(R.drawable.eq_bg_circle_on_close,
                virtualizerArcBar.isEnabled() ? R.drawable.eq_button_adjust :
                        R.drawable.eq_button_adjust_close);

        eqBandSeekBar1 = effectLayout.findViewById(R.id.bar1);
        eqBandSeekBar2 = effectLayout.findViewById(R.id.bar2);
        eqBandSeekBar3 = effectLayout.findViewById(R.id.bar3);
        eqBandSeekBar4 = effectLayout.findViewById(R.id.bar4);
        eqBandSeekBar5 = effectLayout.findViewById(R.id.bar5);
        effectSwitchButton = effectLayout.findViewById(R.id.effect_button);
        volumeSeekBar = effectLayout.findViewById(R.id.barVulume);
        panSeekBar = effectLayout.findViewById(R.id.panseekBar);

        effectSwitchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelHide();
                // The current state is read before it is flipped; the whole panel, including the
                // preset and reverb labels when turning on, is enabled or disabled to follow the
                // new state.
                boolean effectOn = videoView.get_effect_on();
                if (videoView != null) {
                    videoView.setSoundEffectEnabled(!effectOn);
                    videoView.setEffect_on(!effectOn);
                }

                if (!effectOn) {
                    effectSwitchButton.setImageResource(R.drawable.eq_on);
                    panSeekBar.setEnabled(true);
                    bassArcBar.setEnable(true);
                    virtualizerArcBar.setEnable(true);
                    bassArcBar.setImageResource(R.drawable.eq_bg_circle_on_close, bassArcBar
                            .isEnabled() ?
                            R.drawable.eq_button_adjust : R.drawable.eq_button_adjust_close);
                    virtualizerArcBar.setImageResource(R.drawable.eq_bg_circle_on_close,
                            virtualizerArcBar.isEnabled() ? R.drawable.eq_button_adjust :
                                    R.drawable.eq_button_adjust_close);
                    volumeSeekBar.setEnabled(true);
                    eqBandSeekBar1.setEnabled(true);
                    eqBandSeekBar2.setEnabled(true);
                    eqBandSeekBar3.setEnabled(true);
                    eqBandSeekBar4.setEnabled(true);
                    eqBandSeekBar5.setEnabled(true);
                    reverbText.setEnabled(true);
                    presetNameText.setEnabled(true);
                } else {
                    effectSwitchButton.setImageResource(R.drawable.eq_off);
                    reverbText.setEnabled(false);
                    presetNameText.setEnabled(false);
                    panSeekBar.setEnabled(false);
                    bassArcBar.setEnable(false);
                    virtualizerArcBar.setEnable(false);
                    bassArcBar.setImageResource(R.drawable.eq_bg_circle_on_close, bassArcBar
                            .isEnabled() ?
                            R.drawable.eq_button_adjust : R.drawable.eq_button_adjust_close);
                    virtualizerArcBar.setImageResource(R.drawable.eq_bg_circle_on_close,
                            virtualizerArcBar.isEnabled() ? R.drawable.eq_button_adjust :
                                    R.drawable.eq_button_adjust_close);
                    volumeSeekBar.setEnabled(false);
                    eqBandSeekBar1.setEnabled(false);
                    eqBandSeekBar2.setEnabled(false);
                    eqBandSeekBar3.setEnabled(false);
                    eqBandSeekBar4.setEnabled(false);
                    eqBandSeekBar5.setEnabled(false);
                }
                scheduleHideAfter(8000);
            }
        });
        // Pan is the first argument of setVolume and volume the second; the pan bar passes its own
        // progress with the current volume, and the volume bar does the reverse.
        panSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
            {
                if (videoView != null) {
                    videoView.setVolume(progress, videoView.getVolume());
                }
                cancelHide();
                scheduleHideAfter(8000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                scheduleHideAfter(8000);
            }
        });
        // Because setupPresetPopup builds a new popup each time, the popup opens below the label
        // with freshly loaded presets.
        presetNameText.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                cancelHide();
                setupPresetPopup();
                if (presetPopup.isShowing()) {
                    presetPopup.dismiss();
                } else {
                    presetPopup.showAsDropDown(v, 0, 0);
                }
                scheduleHideAfter(8000);

            }
        });
        // Choices map in order to the seven reverb presets, and the label is taken from the same
        // string array, so the array order must match both this switch and the one that sets the
        // label when the panel opens.
        reverbText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelHide();
                final String[] values = velridor_VideoPlayer2Activity.this.getResources().getStringArray(R.array.preset_valune);

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(
                        velridor_VideoPlayer2Activity.this);
                mBuilder.setTitle(R.string.reverb);
                mBuilder.setItems(values, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        setFullscreen(true);
                        switch (i) {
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
                        reverbText.setText(values[i]);
                        scheduleHideAfter(8000);
                    }
                });

                // Create our AlertDialog
                AlertDialog mDialog = mBuilder.create();
                // Show the Alert Dialog box
                mDialog.show();
                // The dialog is shown and the eight-second timer restarted; picking an item
                // restarts it once more.
                cancelHide();
                scheduleHideAfter(8000);
            }
        });

        // Each band listener turns progress back into a level by adding the minimum. Example:
        // minimum -1500 and progress 1800 set the level to 300. Progress 0 is not sent to the
        // video view. Any change outside a preset being applied relabels the panel as a user
        // setting.
        MySeekBar[] seekbar = {eqBandSeekBar1, eqBandSeekBar2, eqBandSeekBar3,
                eqBandSeekBar4, eqBandSeekBar5};
        for (int i = 0; i < 5; i++) {
            final int bandIndex = i;
            seekbar[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser)
                {
                    if (videoView != null && progress != 0) {
                        videoView.setBandLevel(bandIndex, progress
                                + (int) videoView.get_minEQLevel());
                    }


                    if (!isApplyingPreset) {
                        presetNameText.setText(R.string.user);
                        currentPresetName = String.valueOf(getResources
                                ().getString(R.string.user));
                        isUserPreset = true;
                    }

                    cancelHide();
                    scheduleHideAfter(8000);
                }


                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {

                    scheduleHideAfter(8000);

                }
            });
        }

        // The stored bass level is ten times the percent, and the setup below divides it by ten
        // again for the label. Example: 45 % sets level 450.
        bassArcBar.setOnPercentChangeListener(new ArcProgressBar.OnPercentChangeListener()
        {
            @Override
            public void onPercentChanged(int percent)
            {
                if (videoView != null) {
                    videoView.setBassLevel(percent * 10);
                    bassValueText.setText(String.valueOf(percent) + "%");
                }
                cancelHide();
                scheduleHideAfter(8000);
            }
        });
        // Same scaling as bass: 30 % sets a virtualizer level of 300.
        virtualizerArcBar.setOnPercentChangeListener(new ArcProgressBar.OnPercentChangeListener()
        {
            @Override
            public void onPercentChanged(int percent)
            {
                if (videoView != null) {
                    videoView.setVirtualizerLevel(percent * 10);
                    virtualizerValueText.setText(String.valueOf(percent) + "%");
                }
                cancelHide();
                scheduleHideAfter(8000);
            }
        });
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
            {
                // Volume progress 0 is not sent to the video view.
                if (videoView != null && progress != 0) {
                    videoView.setVolume(videoView.getPan(), progress);
                }
                cancelHide();
                scheduleHideAfter(8000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                scheduleHideAfter(8000);
            }
        });

        // Margins are fractions of the window. Example: a 1080x2400 portrait window gets left and
        // right 108 and top and bottom 400; landscape uses an eighth of the width and a tenth of
        // the height.
        RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams)
                effectPanelLayout.getLayoutParams();
        int left, top;
        if (isLandscape) {
            left = getWindow().getDecorView().getWidth() / 8;
            top = getWindow().getDecorView().getHeight() / 10;
        } else {
            left = getWindow().getDecorView().getWidth() / 10;
            top = getWindow().getDecorView().getHeight() / 6;
        }
        pl.setMargins(left, top, left, top);
        effectPanelLayout.setLayoutParams(pl);
        // Consume touches so they do not reach the gesture handling below the panel
        effectPanelLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
        bassArcBar.setValue(videoView.getBassLevel());
        virtualizerArcBar.setValue(videoView.getVirtualizerLevel());
        bassValueText.setText(String.valueOf(videoView.getBassLevel() / 10) + "%");
        virtualizerValueText.setText(String.valueOf(videoView.getVirtualizerLevel() / 10) + "%");

        // Band bars span the full level range. Example: levels -1500 to 1500 give bars from 0 to
        // 3000.
        int maxLevel = videoView.get_maxEQLevel() - videoView.get_minEQLevel();

        eqBandSeekBar1.setMax(maxLevel);
        eqBandSeekBar2.setMax(maxLevel);
        eqBandSeekBar3.setMax(maxLevel);
        eqBandSeekBar4.setMax(maxLevel);
        eqBandSeekBar5.setMax(maxLevel);

        eqBandSeekBar1.setProgress(videoView.getBandLevel(0)
                - ((int) videoView.get_minEQLevel()));
        eqBandSeekBar2.setProgress(videoView.getBandLevel(1)
                - ((int) videoView.get_minEQLevel()));
        eqBandSeekBar3.setProgress(videoView.getBandLevel(2)
                - ((int) videoView.get_minEQLevel()));
        eqBandSeekBar4.setProgress(videoView.getBandLevel(3)
                - ((int) videoView.get_minEQLevel()));
        eqBandSeekBar5.setProgress(videoView.getBandLevel(4)
                - ((int) videoView.get_minEQLevel()));

        // Volume and pan bars take 0 to 100 and are loaded from the video view's current values.
        volumeSeekBar.setMax(100);
        panSeekBar.setMax(100);

        volumeSeekBar.setProgress(videoView.getVolume());
        panSeekBar.setProgress(videoView.getPan());
        final String[] values = getResources().getStringArray(R.array.preset_valune);
        // A reverb level outside the seven presets leaves the label as inflated.
        switch (videoView.getReverbLevel()) {
            case PresetReverb.PRESET_NONE:
                reverbText.setText(values[0]);
                break;
            case PresetReverb.PRESET_SMALLROOM:
                reverbText.setText(values[1]);
                break;
            case PresetReverb.PRESET_MEDIUMROOM:
                reverbText.setText(values[2]);
                break;
            case PresetReverb.PRESET_LARGEROOM:
                reverbText.setText(values[3]);
                break;
            case PresetReverb.PRESET_MEDIUMHALL:
                reverbText.setText(values[4]);
                break;
            case PresetReverb.PRESET_LARGEHALL:
                reverbText.setText(values[5]);
                break;
            case PresetReverb.PRESET_PLATE:
                reverbText.setText(values[6]);
                break;
        }


        // Only the first stored preset is compared; all five bands must match it for its name to
        // be shown, and any difference labels the panel as a user setting. With no stored presets
        // the label is left as inflated.
        if (presets.size() > 0) {
            if (videoView.getBandLevel(0) == presets.get(0).getBand0Level()
                    && videoView.getBandLevel(1) == presets.get(0).getBand1Level()
                    && videoView.getBandLevel(2) == presets.get(0).getBand2Level()
                    && videoView.getBandLevel(3) == presets.get(0).getBand3Level()
                    && videoView.getBandLevel(4) == presets.get(0).getBand4Level()) {
                presetNameText.setText(presets.get(0).getName());
                isUserPreset = false;
            } else {
                presetNameText.setText(R.string.user);
                isUserPreset = true;
            }
        }
        if (videoView.get_effect_on()) {

            effectSwitchButton.setImageResource(R.drawable.eq_on);
            panSeekBar.setEnabled(true);
            bassArcBar.setEnable(true);
            virtualizerArcBar.setEnable(true);
            bassArcBar.setImageResource(R.drawable.eq_bg_circle_on_close, bassArcBar.isEnabled() ?
                    R.drawable.eq_button_adjust : R.drawable.eq_button_adjust_close);
            virtualizerArcBar.setImageResource(R.drawable.eq_bg_circle_on_close,
                    virtualizerArcBar.isEnabled() ? R.drawable.eq_button_adjust :
                            R.drawable.eq_button_adjust_close);
            volumeSeekBar.setEnabled(true);
            eqBandSeekBar1.setEnabled(true);
            eqBandSeekBar2.setEnabled(true);
            eqBandSeekBar3.setEnabled(true);
            eqBandSeekBar4.setEnabled(true);
            eqBandSeekBar5.setEnabled(true);
            reverbText.setEnabled(true);
            presetNameText.setEnabled(true);

        } else {

            effectSwitchButton.setImageResource(R.drawable.eq_off);
            reverbText.setEnabled(false);
            presetNameText.setEnabled(false);
            panSeekBar.setEnabled(false);
            bassArcBar.setEnable(false);
            virtualizerArcBar.setEnable(false);
            bassArcBar.setImageResource(R.drawable.eq_bg_circle_on_close, bassArcBar.isEnabled() ?
                    R.drawable.eq_button_adjust : R.drawable.eq_button_adjust_close);
            virtualizerArcBar.setImageResource(R.drawable.eq_bg_circle_on_close,
                    virtualizerArcBar.isEnabled() ? R.drawable.eq_button_adjust :
                            R.drawable.eq_button_adjust_close);
            volumeSeekBar.setEnabled(false);
            eqBandSeekBar1.setEnabled(false);
            eqBandSeekBar2.setEnabled(false);
            eqBandSeekBar3.setEnabled(false);
            eqBandSeekBar4.setEnabled(false);
            eqBandSeekBar5.setEnabled(false);
        }

        // The panel becomes visible here in every case, while isPanelVisible is flipped rather
        // than set.
        effectPanelLayout.setVisibility(View.VISIBLE);

        isPanelVisible = !isPanelVisible;

        // The control row and title bar give way to the panel, and the eight-second timer later
        // hides the panel through hideControls(0).
        if (controlLayout.getVisibility() == View.VISIBLE) {
            controlLayout.setVisibility(View.GONE);
            videoBarLayout.setVisibility(View.INVISIBLE);
            setFullscreen(true);
            controlsVisible = false;
        }
        scheduleHideAfter(8000);
    }

    /**
     * Builds the more menu for the given list index, file Uri and path. Share sends a content Uri
     * from FileProvider with read permission; delete asks for confirmation in a dialog showing a
     * native ad; trim opens velridor_TrimActivity with the path; details shows the static fields
     * of the current video.
     */
    public void showMoreMenu(final int position, View v, final Uri uri, final String path)
    {
        moreMenu = new PopupMenu(this, v);
        moreMenu.getMenuInflater().inflate(R.menu.popup_menuvideos, moreMenu.getMenu());

        //registering popup with OnMenuItemClickListener
        moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if (item.getItemId() == R.id.menu_sharev)

                {
                    // Playback is paused before the chooser opens and restarted only if the share
                    // could not be started.
                    videoView.pause();
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                                FileProviderConfig.AUTHORITY, new File(path).getAbsoluteFile());
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, "I\u2019ve use this Application. Download on Google Play..\n\n" +
                                "https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(share, "Share Your Image!"));
                    } catch (Exception e) {
                        // The share did not start, so the paused video plays on.
                        videoView.start();
                        Toast.makeText(velridor_VideoPlayer2Activity.this, "This video cannot be shared", Toast.LENGTH_LONG).show();
                    }
                } else if (item.getItemId() == R.id.menu_deletev) {
                    // The video stays paused while the dialog is open; cancel restarts it.
                    videoView.pause();
                    deleteDialog = new Dialog(velridor_VideoPlayer2Activity.this);
                    deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    deleteDialog.setContentView(R.layout.dialog_close_app);
                    deleteDialog.setCanceledOnTouchOutside(false);

                    AdManager.getInstance().showNativeAd(
                            velridor_VideoPlayer2Activity.this,
                            (FrameLayout) deleteDialog.findViewById(R.id.fl_adplaceholderdd),
                            (NativeAdLayout) deleteDialog.findViewById(R.id.native_ad_containerdd)
                    );

                    deleteDialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Only a successful delete removes the entry at the given index from
                            // the shared list, refreshes both list adapters and asks the media
                            // scanner to rescan the path.
                            if (new File(uri.getPath()).delete()) {
                                VideoActivity.videoList.remove(position);
                                VideoActivity.adapter.notifyDataSetChanged();
                                FolderListFragment.folderAdapter.notifyDataSetChanged();

                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(Uri.fromFile(new File(uri.getPath())));
                                sendBroadcast(intent);
                                Toast.makeText(velridor_VideoPlayer2Activity.this, "Delete Video Successfully..", Toast.LENGTH_LONG).show();
                            }

                            deleteDialog.dismiss();
                            // The main activity is opened whether or not the file was deleted.
                            Intent methumb = new Intent(velridor_VideoPlayer2Activity.this, velridor_MainActivity.class);
                            startActivity(methumb);
                        }
                    });
                    Button but2 = (Button) deleteDialog.findViewById(R.id.bt_cancel);
                    but2.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            videoView.start();
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
                else if (item.getItemId() == R.id.menu_cutv) {
                    Intent intent = new Intent();
                    intent.setClass(velridor_VideoPlayer2Activity.this, velridor_TrimActivity.class);
                    intent.putExtra("media_item_path", path);
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.menu_detailv) {
                    LayoutInflater inflater = LayoutInflater.from(velridor_VideoPlayer2Activity.this);
                    final View view = inflater.inflate(R.layout.dialog_box_details_video2, null);
                    TextView tvTitle = view.findViewById(R.id.video_title2);
                    TextView tvPath = view.findViewById(R.id.video_path2);
                    TextView tvDate = view.findViewById(R.id.video_date_added2);
                    TextView tvType = view.findViewById(R.id.video_mime2);
                    TextView tvResolution = view.findViewById(R.id.video_resolution2);
                    TextView tvDuration = view.findViewById(R.id.video_duration2);
                    TextView tvSize = view.findViewById(R.id.video_size2);
                    ImageButton imageDone = (FloatingActionButton) view.findViewById(R.id.btn_ok);
                    // Set all the values into textView
                    tvTitle.setText(videoFileName);
                    tvPath.setText(videoPath);
                    tvDate.setText(videoDateAdded);
                    tvType.setText(videoType);
                    tvResolution.setText(videoResolution);
                    tvDuration.setText(videoDuration);
                    tvSize.setText(formatSize(videoSize));
                    // Create a dialog box showing the video details
                    final Dialog dialog = new Dialog(velridor_VideoPlayer2Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Looks up the platform's dialog title divider by name and makes it
                    // transparent when one exists.
                    int dividerId = dialog.getContext().getResources().getIdentifier
                            ("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    dialog.show();
                    imageDone.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        moreMenu.show();
    }

    /**
     * While locked, back is ignored. With the effect panel open, back hides it and the controls;
     * otherwise the activity closes.
     */
    @Override
    public void onBackPressed()
    {
        if (isLocked)
            return;
        if (effectPanelLayout.getVisibility() == View.VISIBLE) {
            hideControls(0);
        } else {
            finish();
        }
    }

    /**
     * Recomputes the screen size and re-applies the scale mode for the new orientation. If
     * controls were shown, they are hidden, in lock mode a visible lock button is hidden too, and
     * a three-second hide is queued.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        updateScreenSize();
        applyScaleMode(scaleMode);
        if (controlsVisible) {
            cancelHide();
            hideControls(0);
            cancelHide();
            if (isLocked && lockButton.getVisibility() == View.VISIBLE) {
                hideControls(3);
            }
            scheduleHide();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Window features and the fullscreen flag are requested before setContentView, as the platform
     * requires. Presets are loaded before initViews so the effect panel can compare against them.
     * The source is picked in order: a data Uri, a "videoPath" extra already loaded by initViews,
     * then a fallback path; the static detail fields and the more menu button are set last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        presetStore = new PresetDatabase(this);
        presets = presetStore.getPresets();

        setContentView(R.layout.video_playback2);

        initViews();
        new ArrayList<>();
        adLayout = (LinearLayout) findViewById(R.id.adlayouts);
        prefs = getSharedPreferences(velridor_PrefsName, Context.MODE_PRIVATE);

        Intent mIntent = getIntent();
        // Without an intent there is nothing to play, so the activity closes.
        if (mIntent == null) {
            finish();
            return;
        }
        final Uri uri = mIntent.getData();
        intentUri = uri;
        // Set video resource if a Uri is set by intent
        if (intentUri != null) {
            videoView.setVideoURI(intentUri);
        } else if (!hasIntentVideo) {
            // The fallback reads "videoWebPath" when velridor_MainActivity.isOpeningUrl is set,
            // otherwise the "videoPath" extra.
            videoView.setVideoPath(velridor_MainActivity.isOpeningUrl ? getIntent().getStringExtra("videoWebPath") :
                    getIntent().getStringExtra("videoPath"));
            if (isPanelVisible) {
                effectPanelLayout.setVisibility(View.GONE);
                if (presetPopup != null && presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                isPanelVisible = false;
            }
            applyScaleMode(scaleMode);
        }
        videoType = mIntent.getStringExtra("videotype");
        videoResolution = mIntent.getStringExtra("videoresolution");
        videoDuration = mIntent.getStringExtra("videoduration");
        // A missing size is stored as 0, which formatSize shows as "0".
        videoSize = mIntent.getLongExtra("videosize", 0);
        Log.e("gegvedgvsdgv", "sdgvgv " + videoSize);
        videoDateAdded = mIntent.getStringExtra("videoaddedat");
        videoPosition = mIntent.getIntExtra("postion", 0);
        videoPath = mIntent.getStringExtra("videoPath");
        // The path extra wins when present; otherwise the Uri the intent carried is used.
        videoUri = videoPath != null ? Uri.parse(videoPath) : intentUri;

        moreMenuButton = (ImageView) findViewById(R.id.moremenu);
        moreMenuButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMoreMenu(videoPosition, v, videoUri, videoPath);
            }
        });
        setFullscreen(true);
    }

    /**
     * Both handler messages are removed so neither the progress tick nor the hide timer touches
     * views after destruction; isRotated is reset because it is static and would otherwise carry
     * over to the next instance.
     */
    @Override
    public void onDestroy()
    {

        super.onDestroy();
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);

        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        videoView = null;
        isRotated = true;
    }

    /**
     * Unlocked, keys behave normally. Locked, every key release is consumed; back shows the lock
     * button with a three-second hide, or hides it if it is already shown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (!isLocked) {
            return super.onKeyUp(keyCode, event);
        } else { // locked
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (lockButton.getVisibility() == View.VISIBLE) {
                        // Lock button is shown, hide it
                        cancelHide();
                        hideControls(3);
                    } else {
                        // Lock button is hidden, bring it back
                        showControls(3);
                        scheduleHide();
                    }
                    return true;
            }
            return true;
        }
    }

    /**
     * Saves the position unless skipHistorySave is set, pauses, and marks the pause so onResume
     * restores from preferences.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        if (!skipHistorySave) {
            prefsEditor = prefs.edit();
            prefsEditor.putLong("historySeek",
                    videoView.getCurrentPosition());
            prefsEditor.commit();
        }
        videoView.pause();
        isPaused = true;

        resumedFromPause = true;

        playPauseButton.setImageResource(R.drawable.control_play_selector);
    }

    /**
     * The first resume seeks to the intent's "historySeek" extra, 0 when absent; later resumes
     * seek to the position onPause stored. The pause icon and hide timer are restored only if the
     * video is already playing.
     */
    @Override
    public void onResume()
    {
        long position = resumedFromPause ? prefs.getLong("historySeek", 0L) : getIntent()
                .getLongExtra("historySeek", 0L);
        videoView.seekTo((int) position);
        cancelHide();
        if (isLocked && lockButton.getVisibility() == View.VISIBLE) {
            hideControls(3);
        }
        if (videoView.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.control_pause_selector);
            scheduleHide();
        }
        super.onResume();
        resumedFromPause = false;
    }

    /**
     * The gesture detector sees every event first; a finger lift it does not consume ends the
     * current drag through onGestureEnd.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                onGestureEnd();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Classifies and applies drags and taps for the whole screen. onScroll measures from the
     * touch-down event to the current one, so each adjustment uses the total drag since the finger
     * went down.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if (!isLocked) {
                float startX = e1.getX(), startY = e1.getY();
                int endX = (int) e2.getX(), endY = (int) e2.getY();
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth(), height = display.getHeight();
                if (gestureMode == -1) // undecided state
                {
                    // A drag is classified once it passes thresholds: more than 80 pixels vertical
                    // with under 40 horizontal selects volume on the right half or brightness on
                    // the left; more than 80 horizontal with under 40 vertical selects seeking.
                    // Until then nothing changes, and the move that decides the mode applies no
                    // adjustment itself.
                    if (startX > width / 2 && Math.abs(startY - endY) > 80 && Math.abs(startX - endX) < 40) {
                        // right part of the screen, volume control
                        gestureMode = 0; // volume
                    } else if (startX < width / 2 && Math.abs(startY - endY) > 80 && Math.abs(startX - endX) < 40) {
                        // left part of the screen, brightness control
                        gestureMode = 1; // brightness
                    } else if (Math.abs(startX - endX) > 80 && Math.abs(startY - endY) < 40) {
                        // horizontal swipe, seeking
                        gestureMode = 2; // seeking
                        seekStartPosition = videoView.getCurrentPosition();
                    }
                } else {
                    switch (gestureMode) {
                        case 0: // volume
                            // An upward drag gives a positive value, and a drag over half the
                            // screen height covers the full range. Example: height 1080 and a
                            // 270-pixel upward drag give 0.5, so half the maximum volume is added.
                            adjustVolume((startY - endY) * 2 / height);
                            gestureMode = 0;
                            break;
                        case 1: // brightness
                            adjustBrightness((startY - endY) * 2 / height);
                            break;
                        case 2: // seek
                            // A playing video is paused for the length of the seek drag and
                            // restarted by onGestureEnd.
                            if (videoView.isPlaying()) {
                                videoView.pause();
                                resumeAfterGesture = true;
                            }
                            adjustSeek((endX - startX) * 1.0f / width);
                            break;
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * With the effect panel open, a tap only closes it. Otherwise, unlocked, hidden controls
         * are shown and get the three-second hide unless the video is paused, and shown controls
         * are hidden. Locked, a tap shows the lock button with a hide timer or hides it if it is
         * already shown.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (effectPanelLayout.getVisibility() == View.VISIBLE) {
                effectPanelLayout.setVisibility(View.GONE);
                if (presetPopup != null && presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                isPanelVisible = false;
            } else {
                boolean controlVisible = controlsVisible;
                cancelHide();
                if (!controlVisible) {
                    // Controls are hidden, bring them back
                    if (!isLocked) {
                        showControls(0);
                        if (isPaused) return true;
                        scheduleHide();
                    } else {
                        if (lockButton.getVisibility() != View.VISIBLE) {
                            showControls(3);
                            scheduleHide();
                        } else {
                            hideControls(3);
                        }
                    }
                } else {
                    // Controls are shown, hide them
                    hideControls(0);
                }
            }
            return true;
        }
    }
}
