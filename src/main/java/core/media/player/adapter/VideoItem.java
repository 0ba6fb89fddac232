/*
 * Carries one video's metadata from the query that builds it to the lists that show it. album and
 * artist have no getter and are read through the public fields.
 */
package core.media.player.adapter;

/**
 * One MediaStore video row. Size is in bytes and duration in milliseconds.
 */
public class VideoItem {
    public int id;
    public String title, album, artist, fileName, mimeType, path, resolution;
    /**
     * Kept as long because a byte size can exceed int's range: 3 GB is above 2,147,483,647 bytes.
     */
    public long size, duration;

    public VideoItem(int id, String title, String album, String artist, String fileName, String mimeType, String path, String resolution, long size, long duration) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.path = path;
        this.resolution = resolution;
        this.size = size;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Absolute file path.
     */
    public String getPath() {
        return path;
    }

    public String getResolution() {
        return resolution;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }
}
