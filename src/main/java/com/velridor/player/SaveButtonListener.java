/*
 * Handles the Save entry of the equalizer preset popup. It closes the popup and asks for a name in
 * a dialog. It then reads the five current band levels from the player's video view and inserts
 * them into the player's preset database. A successful insert makes the new preset the displayed
 * one and hides the player's save button; a name the database rejects only raises a toast. Every
 * branch tests player first, so the constructor used decides which player's fields are touched.
 */
package com.velridor.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import common.media.base.equalizer.EqualizerPreset;
import common.media.base.equalizer.PresetDatabase;

import com.velridor.player.views.VideoView;
import com.velridor.player.views.VideoView2;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

/**
 * The "save" entry of the preset list: asks for a name and stores the player's current five band
 * levels under it. It serves both players; exactly one of player and player2 is set.
 */
public class SaveButtonListener implements View.OnClickListener {
    /**
     * Set by both constructors, so dialogs, toasts and string lookups go through it whichever
     * player is active.
     */
    public Activity activity;
    public velridor_VideoPlayerActivity player;
    public velridor_VideoPlayer2Activity player2;

    public SaveButtonListener(velridor_VideoPlayerActivity player) {
        this.activity = player;
        this.player = player;
    }

    public SaveButtonListener(velridor_VideoPlayer2Activity player2) {
        this.activity = player2;
        this.player2 = player2;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first, as the rename dialog does, so the name field gets the focus.
        if (player != null) {
            player.presetWindow.dismiss();
        } else {
            player2.presetPopup.dismiss();
        }

        // A new field is made per click, so each dialog starts empty.
        final EditText nameInput = new EditText(activity);
        nameInput.setHint(R.string.enter_preset_name_hint);

        DialogInterface.OnClickListener onSave = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString();
                // An empty name saves nothing and shows the hint as a toast. The dialog still
                // closes, since an AlertDialog button dismisses it after its listener runs. A name
                // of only spaces passes this check.
                if (name.equals("")) {
                    Toast.makeText(activity, activity.getString(R.string.enter_preset_name_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                savePreset(name);
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(nameInput)
                .setPositiveButton(R.string.save, onSave)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Asks for the soft keyboard as soon as the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // Focus is given after show, so the keyboard requested above types into the field.
        nameInput.requestFocus();
    }

    /**
     * Stores the bands as the player holds them now. A taken name leaves everything as it was.
     */
    public final void savePreset(String name) {
        PresetDatabase database;
        // Levels are copied in band order 0..4, the order in which they are passed to
        // EqualizerPreset below.
        int[] bands = new int[5];
        if (player != null) {
            database = player.presetDatabase;
            VideoView videoView = player.videoView;
            for (int i = 0; i < 5; i++) {
                bands[i] = videoView.getBandLevel(i);
            }
        } else {
            database = player2.presetStore;
            VideoView2 videoView = player2.videoView;
            for (int i = 0; i < 5; i++) {
                bands[i] = videoView.getBandLevel(i);
            }
        }
        try {
            // The insert comes before any change to the player, so a rejected name returns with
            // the label, the selected preset and the save button as they were.
            database.addPreset(new EqualizerPreset(-1, name, bands[0], bands[1], bands[2], bands[3], bands[4]));
        } catch (SQLiteConstraintException e) {
            Toast.makeText(activity, activity.getString(R.string.isHavePreset), Toast.LENGTH_LONG).show();
            return;
        }

        // The current bands now equal a stored preset. So the name is shown and kept in the static
        // field, isUserPreset is cleared and the save button is hidden.
        if (player != null) {
            player.presetText.setText(name);
            velridor_VideoPlayerActivity.selectedPresetName = name;
            player.isUserPreset = false;
            player.saveUserButton.setVisibility(View.GONE);
        } else {
            player2.presetNameText.setText(name);
            velridor_VideoPlayer2Activity.currentPresetName = name;
            player2.isUserPreset = false;
            player2.savePresetButton.setVisibility(View.GONE);
        }
    }
}
