/*
 * Loads one Facebook native ad per call and renders it into the given NativeAdLayout with
 * NativeAdView.render. The container is shown on success and hidden on failure. A new NativeAd is
 * built each time, and its listener holds both the container and the ad, so the load that finishes
 * last decides what the row shows. Clicks, impressions and media downloads need no handling here.
 */
package app.video.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.velridor.player.MoreApp.MoreAppActivity;

/**
 * Facebook fallback of the grid adapters' ad rows: when a row's AdMob native ad fails, a Facebook
 * native ad of placement MoreAppActivity.facebookN is loaded into the row's NativeAdLayout. The
 * container is hidden when that load fails too.
 */
public class NativeAdLoader {

    /**
     * @param errorCode the AdMob failure code that led here; it is
     *                  not an index and is not used
     */
    public static void load(Activity activity, final NativeAdLayout container, int errorCode) {
        final NativeAd nativeAd = new NativeAd(activity, MoreAppActivity.facebookN);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A rebound row shows the newest ad only.
                container.removeAllViews();
                // The ad is rendered with the container's own context, not with the activity
                // passed in.
                container.addView(NativeAdView.render(container.getContext(), nativeAd));
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // loadAd returns at once; the listener methods run later, when the ad network answers.
        nativeAd.loadAd();
    }
}
