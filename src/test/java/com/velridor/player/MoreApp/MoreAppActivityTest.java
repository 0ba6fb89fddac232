package com.velridor.player.MoreApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velridor.player.host.Host;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    @Test
    public void launcherOpensWithItsStartButton() {
        Host.startProcess();
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        LinearLayout start = activity.findViewById(R.id.llStart);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(start.hasOnClickListeners());
        assertEquals(activity.getString(R.string.start), ((TextView) start.getChildAt(0)).getText().toString());
    }
}
