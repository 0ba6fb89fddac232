/*
 * Holds one folder's name, path, running totals and selection flag. addSize and
 * incrementVideoCount build up the totals one video at a time, and equality compares names only.
 */
package app.video.folders;

public class FolderItem {
    public String name = null, path;
    public long videoCount = 0;
    public long size = 0;
    public boolean selected = false;

    public FolderItem() {

    }

    public String getName(){
        return name;
    }

    public String getPath(){
        return path;
    }

    public long getSize(){
        return size;
    }

    public long getVideoCount(){
        return videoCount;
    }

    public boolean isSelected(){
        return selected;
    }

    /**
     * Any FolderItem or subclass with an equal name counts as equal, and two items with null names
     * are equal too. Path, size and counts are ignored, so List.remove(Object) matches a folder by
     * name.
     */
    @Override
    public boolean equals(final Object that) {
        if(that == null || !FolderItem.class.isAssignableFrom( that.getClass() )) return false;
        final FolderItem other = (FolderItem) that;
        if(this.name != null) return this.name.equals(other.name);
        if(other.name == null) return true;
        return false;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPath(String path){
        this.path = path;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public void addSize(long size){
        this.size += size;
    }

    public void incrementVideoCount(){
        videoCount++;
    }
}
