// Stand-in for the Facebook Audience Network SDK: an ad service is not rebuilt here; every load
// ends in onError with a "no fill" AdError.
package com.facebook.ads;

/**
 * Reason a load failed.
 */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    /** The only error this stand-in reports: the ad server had no ad to give. */
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No Fill");

    /**
     * Nothing reads these here, unlike the SDK's AdError, which returns them from getErrorCode and
     * getErrorMessage.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
