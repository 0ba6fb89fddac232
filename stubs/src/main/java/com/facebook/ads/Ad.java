// Stand-in for the Facebook Audience Network SDK: an ad service is not rebuilt here; every load
// ends in onError with a "no fill" AdError.
package com.facebook.ads;

/**
 * Common type of the ads, as the listeners receive them.
 */
public interface Ad {
    void loadAd();

    void destroy();
}
