// Stand-in for the Google Mobile Ads SDK (pre-20 API): an ad service is not rebuilt here; every
// load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

/**
 * SDK start-up. There is no ad service to connect to, so this does nothing.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
