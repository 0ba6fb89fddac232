/*
 * Checks the folder list's rows under Robolectric: each row shows the folder name and a "Videos :
 * N" count, and the storage root folder named 0 is shown as Internal Storage.
 */
package app.video.folders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FolderAdapterTest {

    /**
     * Builds a folder whose path is /storage/emulated/<name>. The count rises by one per
     * incrementVideoCount call, so videos 3 gives "Videos : 3".
     */
    private static FolderItem folder(String name, int videos) {
        FolderItem item = new FolderItem();
        item.setName(name);
        item.setPath("/storage/emulated/" + name);
        for (int i = 0; i < videos; i++) item.incrementVideoCount();
        return item;
    }

    /**
     * Reads a row's TextView text as a plain String so it can be compared with assertEquals.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowFolderNameAndVideoCount() {
        FolderAdapter adapter = new FolderAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(folder("Movies", 3), folder("0", 2), folder("2020", 1)));

        // A null convertView makes the adapter inflate a new row, and a null parent is enough for
        // it here.
        View movies = adapter.getView(0, null, null);
        assertEquals("Movies", text(movies, R.id.name));
        assertEquals("Videos : 3", text(movies, R.id.videoCount));

        View root = adapter.getView(1, null, null);
        assertEquals("Internal Storage", text(root, R.id.name));
        assertEquals("Videos : 2", text(root, R.id.videoCount));

        // Only the storage root "0" is renamed; a folder named with other digits keeps its name.
        assertEquals("2020", text(adapter.getView(2, null, null), R.id.name));
    }
}
