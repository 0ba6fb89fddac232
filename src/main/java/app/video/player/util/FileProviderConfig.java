/*
 * Holds two app-wide static settings: the FileProvider authority that shared file URIs are built
 * against, and a switch for translucent system bars over the video, fixed at true.
 */
package app.video.player.util;

/**
 * Settings shared by the sharing code and the two players.
 */
public class FileProviderConfig {

    /** The android:authorities of the manifest's FileProvider. */
    public static final String AUTHORITY = "com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.provider";

    /**
     * Whether the players show translucent system bars over the video when their controls show.
     * On: the players' layout code already lays the video out behind the bars (screen size plus
     * navigation bar, top bar moved below the status bar), which only fits with translucent bars.
     */
    public static boolean supportsTranslucentBars() {
        return true;
    }
}
