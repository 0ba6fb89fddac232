/*
 * Plain serializable record for one video, filled through setters and read by VideoAdapter for
 * display. Size is kept twice: size as display text and sizeBytes as a number. Duration,
 * resolution and dateAdded are also stored as ready-made strings. Because it is Serializable, it
 * can be placed in an Intent or Bundle, and equality is the default identity check.
 */
package app.video.folders;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public String filePath, resolution, dateAdded, size, name, fileName, duration, mimeType;
    /**
     * id is the value VideoAdapter passes to MediaStore as the video id when fetching the
     * thumbnail.
     */
    public long sizeBytes, id;
    /**
     * Set and cleared by VideoAdapter's selection methods and read in getView to choose the row
     * color.
     */
    public boolean selected = false;

    public VideoItem() {

    }

    public String getFilePath() {
        return filePath;
    }

    public String getDateAdded() {
        return dateAdded;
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

    public long getSizeBytes() {
        return sizeBytes;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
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

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(long id) {
        this.id = id;
    }
}
