/*
 * Queries MediaStore's external video table to build a summary per directory and a VideoItem per
 * video, and deletes videos from disk and from MediaStore. load fills the folders field, which
 * getFolders returns. loadFolder and loadAll both go through queryVideos, which turns each cursor
 * row into a VideoItem. deleteFolders feeds the result of loadFolder into deleteVideos, keyed by
 * the directory paths that load produces.
 */
package app.video.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.video.folders.FolderItem;
import app.video.folders.VideoItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's videos from MediaStore: the folders that hold them (load, getFolders) and the
 * videos of one folder or of all folders. Every method queries or deletes on the calling thread,
 * so callers run it off the UI thread.
 */
public class VideoLoader {
    /**
     * Used only for its ContentResolver.
     */
    public Context context;
    /**
     * Each load replaces this list rather than clearing it, so a list taken earlier from
     * getFolders keeps its old contents.
     */
    public List<FolderItem> folders = new ArrayList<>();

    public VideoLoader(Context context) {
        this.context = context;
    }

    /**
     * Groups every video by the directory that holds it. Each directory becomes one FolderItem
     * whose path is the directory path, the key loadFolder and deleteFolders take.
     */
    public void load() {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
        // Rows are sorted by path, so directories enter the map in the order of their first
        // video's path.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATA);

        Map<String, FolderItem> folderMap = new LinkedHashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String absolutePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                File directory = new File(absolutePath).getParentFile();
                // Videos in the same directory share one FolderItem, found through the key
                // directory.getPath().
                FolderItem folder = folderMap.get(directory.getPath());
                if (folder == null) {
                    folder = new FolderItem();
                    folder.setName(directory.getName());
                    folder.setPath(directory.getPath());
                    folderMap.put(directory.getPath(), folder);
                }
                folder.addSize(size);
                folder.incrementVideoCount();
            }
            cursor.close();
        }
        // LinkedHashMap values keep the order in which each directory was first met.
        folders = new ArrayList<>(folderMap.values());
    }

    /**
     * Empty until load has run.
     */
    public List<FolderItem> getFolders() {
        return folders;
    }

    /**
     * Deletes every video directly inside each of the given directories.
     */
    public void deleteFolders(List<String> folderPaths) {
        // Each directory is queried again here, so videos added after load are deleted too.
        for (int i = 0; i < folderPaths.size(); i++) {
            deleteVideos(loadFolder(folderPaths.get(i)));
        }
    }

    public List<VideoItem> loadAll() {
        // No selection and no folder filter: every video, ordered by title.
        return queryVideos(null, null, null);
    }

    /**
     * Only the videos directly in folderPath; those of its subdirectories are left out.
     */
    public List<VideoItem> loadFolder(String folderPath) {
        // The ? placeholder keeps the path out of the SQL text, and the trailing % matches the
        // rest of any path below the folder.
        String selection = MediaStore.Video.Media.DATA + " LIKE ?";
        // For example, /a/Movies becomes /a/Movies/%, which also matches /a/Movies/Old/x.mp4;
        // queryVideos drops such rows by comparing parent directories.
        String[] selectionArgs = {folderPath + File.separator + "%"};
        return queryVideos(selection, selectionArgs, folderPath);
    }

    /**
     * Deletes each item's file and its MediaStore row.
     */
    public void deleteVideos(List<VideoItem> videos) {
        ContentResolver resolver = context.getContentResolver();
        for (int i = 0; i < videos.size(); i++) {
            VideoItem video = videos.get(i);
            new File(video.getFilePath()).delete();
            // withAppendedId builds the row's URI from its _ID, the value queryVideos stored with
            // setId.
            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getId());
            resolver.delete(uri, null, null);
        }
    }

    /**
     * Field layout read by VideoActivity and VideoAdapter: filePath = absolute path, fileName =
     * file name, name = MediaStore title (the row label), dateAdded = date added as text,
     * sizeBytes = size in bytes, size = formatted size, duration = "mm:ss" or "hh:mm:ss".
     */
    private List<VideoItem> queryVideos(String selection, String[] selectionArgs, String folderPath) {
        ContentResolver resolver = context.getContentResolver();
        // A null projection returns every column, which the reads below depend on; rows come back
        // ordered by title.
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, MediaStore.Video.Media.TITLE);

        List<VideoItem> videos = new ArrayList<>();
        if (cursor != null) {
            // One formatter per query, created only when the cursor is non-null; it uses the
            // device locale and the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            while (cursor.moveToNext()) {
                String absolutePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // LIKE also matches files in subdirectories and treats _ in the path as a
                // wildcard, so the parent directory is compared exactly.
                if (folderPath != null && !folderPath.equals(new File(absolutePath).getParent())) {
                    continue;
                }
                // SIZE is in bytes and DURATION in milliseconds, the units that formatSize and
                // formatDuration take.
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));

                VideoItem video = new VideoItem();
                video.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                video.setFilePath(absolutePath);
                video.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                video.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                // DATE_ADDED is in seconds since the epoch.
                video.setDateAdded(dateFormat.format(new Date(dateAdded * 1000L)));
                video.setSizeBytes(size);
                // false selects steps of 1024, so 1,572,864 bytes shows as 1.5 MB.
                video.setSize(FileSizeUtils.formatSize(size, false));
                video.setDuration(formatDuration(duration));
                video.setResolution(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)));
                video.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                videos.add(video);
            }
            cursor.close();
        }
        return videos;
    }

    /**
     * 125000 ms gives "02:05"; 3725000 ms gives "01:02:05".
     */
    public static String formatDuration(long millis) {
        // Integer division truncates, so 125999 ms still gives 125 s, shown as 02:05.
        long secs = millis / 1000;
        long mins = secs / 60;
        long hours = mins / 60;
        secs = secs % 60;
        mins = mins % 60;
        // The hour field appears only from one full hour up, so 59:59 is the longest short form.
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, mins, secs);
        }
        return String.format(Locale.US, "%02d:%02d", mins, secs);
    }
}
