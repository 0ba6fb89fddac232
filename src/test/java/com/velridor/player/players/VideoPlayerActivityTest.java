/*
 * Supplies PlayerTest's hooks for velridor_VideoPlayerActivity, which is opened by clicking a row
 * in the home screen's videos tab. The hooks read the activity's view and menu fields, and the
 * static list and index it shares with the home screen.
 */
package com.velridor.player.players;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import androidx.appcompat.widget.PopupMenu;

import com.velridor.player.host.Host;
import com.velridor.player.velridor_MainActivity;
import com.velridor.player.velridor_VideoPlayerActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.video.folders.VideoListFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Player 1, opened from the videos tab of the local home with the list it shows. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends PlayerTest {

    private velridor_VideoPlayerActivity activity() {
        return (velridor_VideoPlayerActivity) player;
    }

    @Override
    protected ActivityController<? extends Activity> open(int index) {
        velridor_MainActivity home = Robolectric.buildActivity(velridor_MainActivity.class).setup().get();
        // VideoListFragment.videoList is static, so a size of three shows that the tab has listed
        // every test video.
        Host.waitFor("the videos tab", () -> VideoListFragment.videoList.size() == 3);
        // The click is made on the home activity's own fragment, so the started intent is taken
        // from home and not from a second activity.
        home.videoFragment.listView.performItemClick(null, index, 0);
        return Robolectric.buildActivity(velridor_VideoPlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @Override
    protected SurfaceView videoView() {
        return activity().videoView;
    }

    @Override
    protected MediaPlayer mediaPlayer() {
        return activity().videoView.mediaPlayer;
    }

    @Override
    protected boolean playing() {
        return activity().videoView.isPlaying();
    }

    @Override
    protected int position() {
        return activity().videoView.getCurrentPosition();
    }

    @Override
    protected int index() {
        // Player 1 follows currentIndex on velridor_MainActivity.
        return velridor_MainActivity.currentIndex;
    }

    @Override
    protected List<?> rows() {
        return VideoListFragment.videoList;
    }

    @Override
    protected int moreButton() {
        // The id is moremenus and the field is popupMenu, unlike player 2.
        return R.id.moremenus;
    }

    @Override
    protected PopupMenu moreMenu() {
        return activity().popupMenu;
    }
}
