package app.video.folders;

import java.io.Serializable;

/**
 * Serializable, so it can be put in a Bundle or Intent extra. There is no equals override, so list
 * removal and contains match only the same instance. Size and duration are held as display
 * strings.
 */
public class VideoItem implements Serializable {
    public String title, resolution, path, size, name, album, duration, mimeType;
    /**
     * id is passed to MediaStore as the video id for the thumbnail lookup.
     */
    public long dateAdded, id;
    public boolean selected = false;

    public VideoItem() {

    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getResolution() {
        return resolution;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getAlbum() {
        return album;
    }

    public long getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setId(long id) {
        this.id = id;
    }
}
