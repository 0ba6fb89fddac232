package app.player.feed.data;

/**
 * One entry of the trending feed shown by Activity_TrendingPlayer.
 */
public class VideoItem {
    /**
     * Stream and download URL of the video.
     */
    public String videoUrl;
    /**
     * Thumbnail URL, shown until the video starts.
     */
    public String thumbUrl;
}
