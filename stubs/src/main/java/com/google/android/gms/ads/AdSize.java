// Stand-in for the Google Mobile Ads SDK (pre-20 API): an ad service is not rebuilt here; every
// load answers "no fill".
package com.google.android.gms.ads;

/**
 * Banner size in dp.
 */
public final class AdSize {
    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
