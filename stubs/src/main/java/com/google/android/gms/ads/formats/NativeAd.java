// Stand-in for the Google Mobile Ads SDK (pre-20 API): an ad service is not rebuilt here; every
// load answers "no fill".
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Holder of the image type of native-ad assets.
 */
public abstract class NativeAd {

    /** An image asset, such as the app icon of an ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
