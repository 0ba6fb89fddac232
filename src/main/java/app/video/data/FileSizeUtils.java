/*
 * Formats byte counts for the size shown in video rows and the options panel.
 */
package app.video.data;

import java.text.DecimalFormat;

/**
 * Human-readable file sizes.
 */
public class FileSizeUtils {

    /**
     * "0" for 0 or less, else the size in the largest whole unit with at most one decimal, e.g.
     * 1,572,864 bytes gives "1.5 MB". si picks steps of 1000 instead of 1024.
     */
    public static String formatSize(long bytes, boolean si) {
        if (bytes <= 0) {
            return "0";
        }
        int step = si ? 1000 : 1024;
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        // Truncates the logarithm of bytes to base step to pick the unit. For 1,572,864 with step
        // 1024 this gives 2, so the value is 1,572,864 / 1024² = 1.5 and the unit is MB.
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(step));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(step, digitGroups)) + " " + units[digitGroups];
    }
}
