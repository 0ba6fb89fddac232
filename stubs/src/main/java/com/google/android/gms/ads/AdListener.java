// Stand-in for the Google Mobile Ads SDK (pre-20 API): an ad service is not rebuilt here; every
// load answers "no fill".
package com.google.android.gms.ads;

/**
 * Ad events. Every method is empty, so a caller overrides only the events it needs. With this
 * stand-in only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
