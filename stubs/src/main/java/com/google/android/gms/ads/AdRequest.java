// Stand-in for the Google Mobile Ads SDK (pre-20 API): an ad service is not rebuilt here; every
// load answers "no fill".
package com.google.android.gms.ads;

/**
 * One ad request. Test devices are kept but change nothing, since no ad is ever served.
 */
public class AdRequest {
    /** The error code every load reports: the ad server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        private final java.util.List<String> testDevices = new java.util.ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
