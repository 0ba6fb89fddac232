/*
 * Tests equalizer presets through both players' dialogs. One test uses
 * velridor_VideoPlayer2Activity for the full cycle of saving, choosing across a restart, renaming
 * and deleting. The other uses velridor_VideoPlayerActivity for refusing empty and duplicate
 * names. Every step follows one pattern: open the panel, click to open a dialog, fill it in with
 * answer() or press(), flush the main looper, then read labels, list rows or the toast.
 * ShadowToast is reset before each save or rename, so a step sees only its own message.
 */
package com.velridor.player.effects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velridor.player.host.Host;
import com.velridor.player.velridor_VideoPlayer2Activity;
import com.velridor.player.velridor_VideoPlayerActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class PresetsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * There are two overloads because the two players are unrelated classes with their own fields,
     * although the steps are the same.
     */
    private static velridor_VideoPlayer2Activity openPanel(velridor_VideoPlayer2Activity player) {
        Players.createSurface(player.videoView);
        Host.waitFor("playback", player.videoView::isPlaying);
        player.findViewById(R.id.effect_button).performClick();
        return player;
    }

    private static velridor_VideoPlayerActivity openPanel(velridor_VideoPlayerActivity player) {
        Players.createSurface(player.videoView);
        Host.waitFor("playback", player.videoView::isPlaying);
        player.findViewById(R.id.effect_button).performClick();
        return player;
    }

    /** Types the name into the open name dialog and presses Save. */
    private static void answer(String name) {
        // This must be called right after the action that opened the name dialog, because it takes
        // the latest dialog. It assumes the dialog's view is the EditText; the cast fails
        // otherwise.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The dialog hands the click to its handler, which runs on the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the handlers the click posted, so labels, lists and toasts are updated
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView each position gets a freshly built row, so the names can be
            // read without the list being laid out.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.preset_name)).getText().toString());
        }
        return names;
    }

    /** A long press on a row of the preset list, as the list reports it. */
    private static void longPress(ListView list, int position) {
        // The listener is called directly with a null view, and the id comes from the adapter.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void savedPresetIsChosenRenamedDeletedAndKeptAcrossARestart() throws Exception {
        Host.startProcess();
        File clip = Players.clip(folder.getRoot());
        // The controller is kept so this instance can be torn down before the restart.
        ActivityController<velridor_VideoPlayer2Activity> first = Players.start(velridor_VideoPlayer2Activity.class, clip);
        velridor_VideoPlayer2Activity player = openPanel(first.get());

        // Progress 1800 is 1800 - 1500 = 300 mB, checked after the restart as band index 0.
        player.eqBandSeekBar1.setProgress(1800);
        player.presetNameText.performClick();
        assertEquals(View.VISIBLE, player.savePresetButton.getVisibility());
        player.savePresetButton.performClick();
        answer("Rock");
        assertEquals("Rock", player.presetNameText.getText().toString());

        // The first instance is fully destroyed and a new one is started on the same clip, so
        // "Rock" can only come back from storage outside the activity.
        first.pause().stop().destroy();
        velridor_VideoPlayer2Activity again = openPanel(Players.start(velridor_VideoPlayer2Activity.class, clip).get());
        // Moving the band makes the label "user", so choosing "Rock" visibly changes it back.
        again.eqBandSeekBar1.setProgress(900);
        assertEquals(again.getString(R.string.user), again.presetNameText.getText().toString());
        again.presetNameText.performClick();
        assertEquals(Arrays.asList("Rock"), rows(again.presetListView));
        // Choosing row 0 restores progress 1800, which is 300 mB on equalizer band 0.
        again.presetListView.performItemClick(null, 0, 0);
        assertEquals("Rock", again.presetNameText.getText().toString());
        assertEquals(1800, again.eqBandSeekBar1.getProgress());
        assertEquals(300, again.videoView.equalizer.getBandLevel((short) 0));

        again.presetNameText.performClick();
        // A long press opens the name dialog for renaming, which answer() fills in.
        longPress(again.presetListView, 0);
        answer("Jazz");
        assertEquals("Jazz", again.presetNameText.getText().toString());
        again.presetNameText.performClick();
        assertEquals(Arrays.asList("Jazz"), rows(again.presetListView));

        longPress(again.presetListView, 0);
        // The neutral button deletes the preset, so the label falls back to "user" and the list is
        // empty.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(again.getString(R.string.user), again.presetNameText.getText().toString());
        again.presetNameText.performClick();
        assertEquals(Arrays.asList(), rows(again.presetListView));
    }

    /** Saves the current bands from the preset list under the name; returns the toast shown, if any. */
    private static String save(velridor_VideoPlayerActivity player, String name) {
        // Without the reset, a step that shows no toast would return an earlier one instead of
        // null.
        ShadowToast.reset();
        player.presetText.performClick();
        // The save button is the one in the preset list opened by the click above.
        player.saveUserButton.performClick();
        answer(name);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String rename(velridor_VideoPlayerActivity player, int position, String name) {
        ShadowToast.reset();
        player.presetText.performClick();
        longPress(player.presetListView, position);
        answer(name);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyAndTakenNamesAreRefusedWithTheirMessages() throws Exception {
        Host.startProcess();
        velridor_VideoPlayerActivity player = openPanel(
                Players.start(velridor_VideoPlayerActivity.class, Players.clip(folder.getRoot())).get());
        String empty = player.getString(R.string.enter_preset_name_hint);
        String taken = player.getString(R.string.isHavePreset);

        player.equalizerBand1.setProgress(1800);
        // An empty name is refused with the hint text.
        assertEquals(empty, save(player, ""));
        // A successful save shows no toast, so the result is null.
        assertEquals(null, save(player, "Rock"));
        // The bands now differ from "Rock", so the next save is refused only because the name is
        // taken, and the label stays "user".
        player.equalizerBand2.setProgress(1800);
        assertEquals(taken, save(player, "Rock"));
        assertEquals(player.getString(R.string.user), player.presetText.getText().toString());
        // "Pop" is saved second, so the list reads Rock, Pop.
        assertEquals(null, save(player, "Pop"));

        player.presetText.performClick();
        // Choosing row 1 makes the label read "Pop" before the renames are tried.
        player.presetListView.performItemClick(null, 1, 0);
        // Renaming "Pop" to the taken name "Rock" is refused and the label stays "Pop".
        assertEquals(taken, rename(player, 1, "Rock"));
        assertEquals("Pop", player.presetText.getText().toString());
        // Renaming row 0 to an empty name is refused; the list below shows both names unchanged.
        assertEquals(empty, rename(player, 0, ""));
        player.presetText.performClick();
        assertEquals(Arrays.asList("Rock", "Pop"), rows(player.presetListView));
    }
}
