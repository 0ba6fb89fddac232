// Stand-in for the Facebook Audience Network SDK: an ad service is not rebuilt here; every load
// ends in onError with a "no fill" AdError.
package com.facebook.ads;

import android.content.Context;

/**
 * SDK start-up. There is no ad service to connect to, so this does nothing.
 */
public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
