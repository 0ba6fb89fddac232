/*
 * initialize is synchronized on the class, so two first calls at the same time still start the
 * SDKs only once. The flag is set before the listener is called, so the listener always receives
 * true.
 */
package app.sdk;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.velridor.player.app.MyApplication;

/**
 * Starts the two ad SDKs (Google Mobile Ads and Facebook Audience Network) once per process, with
 * the application as Context. Later calls only report.
 */
public class SdkInitializer {

    public interface InitListener {
        void onInitialized(boolean success);
    }

    /**
     * Static, so it lasts as long as the process.
     */
    private static boolean initialized;

    public static synchronized void initialize(InitListener listener) {
        if (!initialized) {
            Context context = MyApplication.getInstance();
            MobileAds.initialize(context);
            AudienceNetworkAds.initialize(context);
            initialized = true;
        }
        listener.onInitialized(initialized);
    }
}
