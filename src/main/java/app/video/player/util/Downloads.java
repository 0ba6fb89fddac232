/*
 * Helpers for download-completion handling. succeeded asks the system DownloadManager whether one
 * download id ended in success, and channel makes sure the notification channel exists before
 * returning its id. Both are stateless static calls.
 */
package app.video.player.util;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

/**
 * Shared by the download adapters' completion receivers.
 */
public class Downloads {

    public static final String CHANNEL = "downloads";

    /**
     * Whether the download manager holds download id as finished successfully. The completion
     * broadcast is also sent when a download fails or is cancelled.
     */
    public static boolean succeeded(DownloadManager downloadManager, long id) {
        // Filtering by a single id yields at most one row. An id the manager no longer has gives
        // an empty cursor, so moveToFirst fails and the result is false.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            // Closed in finally, so the cursor is freed even when getColumnIndexOrThrow throws.
            cursor.close();
        }
    }

    /** The notification channel of the download notices; Android 8 and later show none without one. */
    public static String channel(Context context) {
        // Notification channels exist from API 26 (O) on. Earlier versions skip creation and just
        // get the id back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL;
    }
}
