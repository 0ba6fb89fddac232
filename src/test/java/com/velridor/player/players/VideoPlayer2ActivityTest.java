/*
 * Supplies PlayerTest's hooks for velridor_VideoPlayer2Activity, which is reached the way a user
 * reaches it: the home activity, then a folder's video list, then a click on a row, then the
 * player built from the intent that click started. The hooks read this activity's own fields and
 * static lists and indexes held by velridor_MainActivity and VideoActivity, so they only hold
 * values once open has run. They differ from the player 1 test in the index field, the list, the
 * menu button id and the menu field.
 */
package com.velridor.player.players;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import androidx.appcompat.widget.PopupMenu;

import com.velridor.player.fragments.VideoActivity;
import app.video.folders.FolderListFragment;
import com.velridor.player.host.Host;
import com.velridor.player.velridor_MainActivity;
import com.velridor.player.velridor_VideoPlayer2Activity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

/** Player 2, opened from a folder's video list (VideoActivity), which the folders tab opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayer2ActivityTest extends PlayerTest {

    private velridor_VideoPlayer2Activity activity() {
        return (velridor_VideoPlayer2Activity) player;
    }

    @Override
    protected ActivityController<? extends Activity> open(int index) {
        velridor_MainActivity home = Robolectric.buildActivity(velridor_MainActivity.class).setup().get();
        // The folders tab fills a static adapter, so a non-null adapter is the sign that the home
        // screen has finished loading.
        Host.waitFor("the folders tab", () -> FolderListFragment.folderAdapter != null);
        // The folder path is the parent directory of the first entry in paths, so the list shows
        // the folder that holds the test videos.
        Intent folder = new Intent(home, VideoActivity.class).putExtra("path", new File(paths.get(0)).getParent()).putExtra("name", "Movies");
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class, folder).setup().get();
        // Waits until all three videos are listed, so open takes only an index from 0 to 2.
        Host.waitFor("the folder's videos", () -> list.listView.getCount() == 3);
        // A null view and id 0 are enough here, because the index picks the row.
        list.listView.performItemClick(null, index, 0);
        // getNextStartedActivity hands back the intent the click started, so the player gets the
        // same extras the app sends it.
        return Robolectric.buildActivity(velridor_VideoPlayer2Activity.class, shadowOf(list).getNextStartedActivity()).setup();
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
        // Player 2 reads currentVideoIndex, not the currentIndex that player 1 uses.
        return velridor_MainActivity.currentVideoIndex;
    }

    @Override
    protected List<?> rows() {
        return VideoActivity.videoList;
    }

    @Override
    protected int moreButton() {
        // The id is moremenu here, not the moremenus of player 1.
        return R.id.moremenu;
    }

    @Override
    protected PopupMenu moreMenu() {
        return activity().moreMenu;
    }
}
