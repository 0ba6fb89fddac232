/*
 * Drives the first player's effect panel through its widgets and checks each setting on the
 * effects and media player held by its VideoView. It then checks that the effect button drops
 * every effect and restores the same values. The order is fixed: start the process, start the
 * player on a clip, raise the surface by hand, wait for playback, then open the panel.
 * DeviceEqualizer supplies the -1500..1500 mB range the band bars are built from.
 */
package com.velridor.player.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.PresetReverb;

import com.velridor.player.host.Host;
import com.velridor.player.velridor_VideoPlayerActivity;
import com.velridor.player.views.VideoView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceEqualizer.class)
public class EffectPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void panelControlsDriveTheAudioEffectsAndTheSwitchTurnsThemOffAndOn() throws Exception {
        Host.startProcess();
        velridor_VideoPlayerActivity player = Players.start(velridor_VideoPlayerActivity.class, Players.clip(folder.getRoot())).get();
        VideoView video = player.videoView;
        Players.createSurface(video);
        Host.waitFor("playback", video::isPlaying);

        player.findViewById(R.id.effect_button).performClick();
        // 3000 is MAX_LEVEL minus MIN_LEVEL, and progress 1500 is the default 0 mB.
        assertEquals(3000, player.equalizerBand3.getMax());
        assertEquals(1500, player.equalizerBand3.getProgress());

        // Progress 2100 maps to 2100 - 1500 = 600 mB, and equalizerBand3 drives band index 2.
        player.equalizerBand3.setProgress(2100);
        Players.turn(player.bassArc, 90);
        Players.turn(player.virtualizerArc, 45);
        player.reverbText.performClick();
        // Index 3 of the reverb list is expected to pick PRESET_LARGEROOM, labelled "Large room".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        player.volumeBar.setProgress(80);
        // Volume 80 gives 0.8. Pan progress 0 keeps the left channel at 0.8 and silences the
        // right.
        player.panSeekBar.setProgress(0);

        assertEquals(600, video.equalizer.getBandLevel((short) 2));
        // Moving a band by hand switches the preset label to the user string.
        assertEquals(player.getString(R.string.user), player.presetText.getText().toString());
        assertEquals(750, video.bassBoost.getRoundedStrength());
        assertEquals("75%", player.bassValueText.getText().toString());
        assertEquals(620, video.virtualizer.getRoundedStrength());
        assertEquals("62%", player.virtualizerValueText.getText().toString());
        assertEquals(PresetReverb.PRESET_LARGEROOM, video.reverb.getPreset());
        assertEquals("Large room", player.reverbText.getText().toString());
        ShadowMediaPlayer sound = shadowOf(video.mediaPlayer);
        assertEquals(0.8f, sound.getLeftVolume(), 0.001f);
        assertEquals(0f, sound.getRightVolume(), 0.001f);

        // The first click turns effects off: both channels return to full volume and the controls
        // are disabled.
        player.effectButton.performClick();
        assertEquals(1f, sound.getLeftVolume(), 0.001f);
        assertEquals(1f, sound.getRightVolume(), 0.001f);
        assertFalse(player.equalizerBand3.isEnabled());
        assertFalse(player.reverbText.isEnabled());

        // The second click brings back the earlier band, bass, reverb and volume values, not
        // defaults.
        player.effectButton.performClick();
        assertTrue(player.equalizerBand3.isEnabled());
        assertEquals(600, video.equalizer.getBandLevel((short) 2));
        assertEquals(750, video.bassBoost.getRoundedStrength());
        assertEquals(PresetReverb.PRESET_LARGEROOM, video.reverb.getPreset());
        assertEquals(0.8f, sound.getLeftVolume(), 0.001f);
    }
}
