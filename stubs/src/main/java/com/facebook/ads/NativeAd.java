// Stand-in for the Facebook Audience Network SDK: an ad service is not rebuilt here; every load
// ends in onError with a "no fill" AdError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Native ad of one placement. A load ends, on the main thread, in onError(this, AdError.NO_FILL).
 */
public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private NativeAdListener adListener;

    /**
     * Offers no asset methods such as getAdHeadline or registerViewForInteraction, which the SDK's
     * NativeAd has.
     */
    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read when the answer arrives, so an ad destroyed meanwhile reports nothing.
                NativeAdListener listener = adListener;
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Stops any pending answer from reaching the listener.
        adListener = null;
    }
}
