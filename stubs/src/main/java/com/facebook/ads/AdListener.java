// Stand-in for the Facebook Audience Network SDK: an ad service is not rebuilt here; every load
// ends in onError with a "no fill" AdError.
package com.facebook.ads;

/**
 * Ad events. With this stand-in only onError is ever called.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
