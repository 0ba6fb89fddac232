/*
 * Checks the rules beneath the local screens without building any activity: the order
 * VideoComparator gives, how VideoLoader groups the storage's files into folders and lists one
 * folder, and how FileSizeUtils prints byte counts.
 */
package com.velridor.player.local;

import static org.junit.Assert.assertEquals;

import app.video.data.FileSizeUtils;
import app.video.data.VideoLoader;
import app.video.folders.FolderItem;
import app.video.folders.VideoListFragment.VideoComparator;

import com.velridor.player.velridor_MainActivity;

import core.media.player.adapter.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest {

    private static VideoItem video(int id, String fileName) {
        // Only the id and the file name vary; every other argument is fixed, so the comparator can
        // differ only on these two.
        return new VideoItem(id, fileName, null, null, fileName, "video/mp4", "/v/" + fileName, "1x1", 1, 1);
    }

    private static List<String> sorted(int sortBy, boolean ascending, VideoItem... videos) {
        List<VideoItem> list = new ArrayList<>(Arrays.asList(videos));
        // Sorts a copy, so the caller's array keeps its order for the next call.
        list.sort(new VideoComparator(sortBy, ascending));
        List<String> names = new ArrayList<>();
        for (VideoItem video : list) names.add(video.getFileName());
        return names;
    }

    @Test
    public void nameOrderIgnoresCaseAndDateOrderFollowsTheStoreIds() {
        VideoItem[] videos = {video(2, "beta.mp4"), video(3, "Alpha.mp4"), video(1, "gamma.mp4")};
        assertEquals(Arrays.asList("Alpha.mp4", "beta.mp4", "gamma.mp4"), sorted(velridor_MainActivity.sortName, true, videos));
        assertEquals(Arrays.asList("gamma.mp4", "beta.mp4", "Alpha.mp4"), sorted(velridor_MainActivity.sortName, false, videos));
        // Date ascending follows the ids 1, 2, 3, giving gamma, beta, Alpha whatever the names.
        assertEquals(Arrays.asList("gamma.mp4", "beta.mp4", "Alpha.mp4"), sorted(velridor_MainActivity.sortDate, true, videos));
    }

    @Test
    public void videosGroupByTheirOwnFolderAndAFolderListsOnlyItsOwnFiles() throws Exception {
        LocalMedia.put("clip3s", "Movies/beach.mp4", 30);
        LocalMedia.put("clip1s", "Movies/city.mp4", 20);
        LocalMedia.put("clip2s", "Movies/Old/alps.mp4", 10);
        LocalMedia.put("clip1s", "My_Clips/dune.mp4", 10);
        LocalMedia.put("clip2s", "MyXClips/surf.mp4", 10);
        // The files are written before startDevice registers the provider over the storage.
        LocalMedia.startDevice();
        VideoLoader loader = new VideoLoader(RuntimeEnvironment.getApplication());

        loader.load();
        List<String> folders = new ArrayList<>();
        for (FolderItem folder : loader.getFolders()) {
            folders.add(folder.getName() + " " + folder.getVideoCount() + " " + folder.getSize());
        }
        // Movies counts only beach and city, 965 + 873 = 1838 B. alps, under Movies/Old, forms its
        // own folder, Old.
        assertEquals(Arrays.asList("Old 1 1594", "Movies 2 1838", "MyXClips 1 1594", "My_Clips 1 873"), folders);

        List<app.video.folders.VideoItem> movies = loader.loadFolder(new File(LocalMedia.root(), "Movies").getPath());
        assertEquals(2, movies.size());
        assertEquals("beach", movies.get(0).getName());
        assertEquals("00:03", movies.get(0).getDuration());
        // My_Clips and MyXClips differ only where the underscore stands, so a count of 1 shows
        // that My_Clips did not take in surf.mp4.
        assertEquals(1, loader.loadFolder(new File(LocalMedia.root(), "My_Clips").getPath()).size());
    }

    @Test
    public void sizesReadInTheLargestWholeUnit() {
        // 0 prints with no unit, and 1023 stays in bytes with a grouping comma.
        assertEquals("0", FileSizeUtils.formatSize(0, false));
        assertEquals("1,023 B", FileSizeUtils.formatSize(1023, false));
        // With false the units step by 1024, so 1536 is 1.5 kB and 2147483648 is 2 GB; with true
        // they step by 1000, so 1500 is 1.5 kB.
        assertEquals("1.5 kB", FileSizeUtils.formatSize(1536, false));
        assertEquals("1.5 MB", FileSizeUtils.formatSize(1572864, false));
        assertEquals("2 GB", FileSizeUtils.formatSize(2147483648L, false));
        assertEquals("1.5 kB", FileSizeUtils.formatSize(1500, true));
    }
}
