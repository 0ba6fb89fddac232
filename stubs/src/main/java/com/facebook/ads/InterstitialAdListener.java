// Stand-in for the Facebook Audience Network SDK: an ad service is not rebuilt here; every load
// ends in onError with a "no fill" AdError.
package com.facebook.ads;

/**
 * Events of a full-screen ad.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
