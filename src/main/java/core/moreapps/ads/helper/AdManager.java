/*
 * Shows ads through one shared AdManager: two interstitial slots that preload and reload
 * themselves, a banner placed into a caller's container, and a native ad inflated into a caller's
 * frame. Every request goes to Google first, and the Google failure listener starts the Facebook
 * request, so Facebook is asked only after Google reports no ad. A caller preloads with loadAds,
 * then calls showInterstitial or showAlternateInterstitial with a callback for its next step. That
 * callback runs whether or not an ad appears.
 */
package core.moreapps.ads.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.video.ads.NativeAdLoader;

/**
 * Ads of every screen: two interstitials, a banner and a native ad. Each tries Google first and
 * Facebook when Google has no ad. The unit ids are MoreAppActivity's statics, read when a load
 * starts; they are empty until MoreAppActivity.fetchApps fills them.
 */
public class AdManager {

    /** Runs when the ad step is over: after the interstitial closes, or at once without one. */
    public interface AdCallback {
        /**
         * Each callback given to show runs at most once, because complete clears it before calling
         * it.
         */
        void onComplete();
    }

    /**
     * Created on the first getInstance and then kept, so both interstitial slots and nativeAd are
     * shared by every caller.
     */
    private static AdManager instance;

    /** Units googleKey1 / facebookKey1. */
    private final Interstitial primary = new Interstitial(false);
    /** Units googleKey2 / facebookKey2; the swipe screens alternate the two. */
    private final Interstitial alternate = new Interstitial(true);
    /** The last native ad shown, destroyed when the next one arrives. */
    private UnifiedNativeAd nativeAd;

    /**
     * synchronized so that two threads calling at once still get a single instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Preloads both interstitials. An interstitial that is loaded or still loading is left alone,
     * so the many callers (every adapter and screen) cause one request each at most.
     */
    public void loadAds(Activity activity) {
        primary.load(activity);
        alternate.load(activity);
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        // Delegates to the slot. The callback runs either when the ad closes or before this call
        // returns.
        primary.show(activity, callback);
    }

    public void showAlternateInterstitial(Activity activity, AdCallback callback) {
        alternate.show(activity, callback);
    }

    /**
     * Replaces the container's content with a new banner: Google's unit googleB, or Facebook's
     * facebookB when Google has none. The container stays empty when neither has an ad.
     */
    public void showBanner(final Activity activity, final LinearLayout container) {
        // Removes the previous banner first. This also makes that banner's pending failure
        // listener stop at its parent check.
        container.removeAllViews();
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(MoreAppActivity.googleB);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A later call has replaced this banner; the container is no longer its own.
                if (adView.getParent() != container) {
                    return;
                }
                // Google's view leaves before Facebook's is added, so the container holds one
                // banner at a time.
                container.removeView(adView);
                showFacebookBanner(activity, container);
            }
        });
        container.addView(adView);
        // Added before loading, so the parent check in the failure listener holds for this call's
        // banner.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void showFacebookBanner(Activity activity, final LinearLayout container) {
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, MoreAppActivity.facebookB, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Removing and destroying on error leaves the container empty; this is the last
                // step of the fallback.
                container.removeView(adView);
                adView.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        container.addView(adView);
        adView.loadAd();
    }

    /**
     * A Google native ad (unit googleN, layout R.layout.ad) into frameLayout, hiding
     * nativeAdLayout. When Google has none, frameLayout is hidden and NativeAdLoader tries a
     * Facebook one in nativeAdLayout, which it hides in turn on failure.
     */
    public void showNativeAd(final Activity activity, final FrameLayout frameLayout, final NativeAdLayout nativeAdLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, MoreAppActivity.googleN);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The previous native ad is destroyed only when a new one arrives, so one ad at a
                // time stays alive across every caller.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // Inflated against frameLayout with attachToRoot false so it takes the frame's
                // layout params, then added below once the old content is removed.
                View parent = LayoutInflater.from(activity).inflate(R.layout.ad, frameLayout, false);
                parent.findViewById(R.id.card_bg).setBackgroundResource(R.drawable.gradiant);
                populateNativeAd(ad, (UnifiedNativeAdView) parent.findViewById(R.id.unified));
                frameLayout.removeAllViews();
                frameLayout.addView(parent);
                // Shows the frame again, which an earlier failed call may have hidden.
                frameLayout.setVisibility(View.VISIBLE);
                nativeAdLayout.setVisibility(View.GONE);
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hidden before the fallback so that the empty Google frame takes no space while
                // NativeAdLoader works with nativeAdLayout; the Google errorCode is passed on.
                frameLayout.setVisibility(View.GONE);
                NativeAdLoader.load(activity, nativeAdLayout, errorCode);
            }
        });
        // One AdLoader per call. Its listeners capture this call's views, so overlapping calls
        // each fill their own frame.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /** Fills the asset views of R.layout.ad; an asset the ad lacks hides its view. */
    private static void populateNativeAd(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        // Each asset view is registered with the ad view before it is filled, so the SDK knows
        // which views belong to the ad. setNativeAd comes last, after every asset is set.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        showText(adView.getBodyView(), ad.getBody());
        showText(adView.getCallToActionView(), ad.getCallToAction());
        showText(adView.getPriceView(), ad.getPrice());
        showText(adView.getStoreView(), ad.getStore());
        showText(adView.getAdvertiserView(), ad.getAdvertiser());
        // Icon and rating are objects, not text, so they get their own null checks instead of
        // going through showText.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    /**
     * Sets visibility both ways, so the view's state always matches the current ad's asset.
     */
    private static void showText(View view, String text) {
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One interstitial slot: a Google ad, or a Facebook one after Google failed. At most one of
     * the two exists at a time; both null means nothing is loaded or loading.
     */
    private class Interstitial {
        /**
         * False picks googleKey1 and facebookKey1, true picks googleKey2 and facebookKey2; the
         * static is read at each load.
         */
        private final boolean secondUnit;
        private InterstitialAd googleAd;
        private com.facebook.ads.InterstitialAd facebookAd;
        /** The callback of the interstitial on screen, run when it closes. */
        private AdCallback pendingCallback;

        Interstitial(boolean secondUnit) {
            this.secondUnit = secondUnit;
        }

        void load(Context context) {
            // A slot that is loaded or still loading has a non-null ad, so repeated calls return
            // here. After both networks fail, both are null and the next call starts over with
            // Google.
            if (googleAd != null || facebookAd != null) {
                return;
            }
            // The ads outlive the activity that asked, so they hold the application context.
            final Context appContext = context.getApplicationContext();
            final InterstitialAd ad = new InterstitialAd(appContext);
            // Set before loadAd so that a load call arriving while this request is in flight
            // returns early above.
            googleAd = ad;
            ad.setAdUnitId(secondUnit ? MoreAppActivity.googleKey2 : MoreAppActivity.googleKey1);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Cleared before the Facebook request, so at most one of the two references is
                    // ever set.
                    googleAd = null;
                    loadFacebook(appContext);
                }

                @Override
                public void onAdClosed() {
                    // Cleared first so that load(appContext) two lines below passes the early
                    // return and fetches a fresh ad. complete runs before it, so the caller's flow
                    // resumes without waiting for the new request.
                    googleAd = null;
                    complete();
                    load(appContext);
                }
            });
            ad.loadAd(new AdRequest.Builder().build());
        }

        void loadFacebook(final Context appContext) {
            final com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(appContext,
                    secondUnit ? MoreAppActivity.facebookKey2 : MoreAppActivity.facebookKey1);
            facebookAd = ad;
            ad.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad a, AdError adError) {
                    // The failed ad is destroyed and forgotten, leaving the slot empty until the
                    // next load or show call; no retry starts here.
                    ad.destroy();
                    facebookAd = null;
                }

                @Override
                public void onInterstitialDismissed(Ad a) {
                    // Same order as Google's close: free the slot, resume the caller, then reload.
                    ad.destroy();
                    facebookAd = null;
                    complete();
                    load(appContext);
                }

                @Override
                public void onInterstitialDisplayed(Ad a) {
                }

                @Override
                public void onAdLoaded(Ad a) {
                }

                @Override
                public void onAdClicked(Ad a) {
                }

                @Override
                public void onLoggingImpression(Ad a) {
                }
            });
            ad.loadAd();
        }

        /**
         * Shows the loaded ad and runs the callback when it closes; without a loaded ad, or when
         * it cannot be shown, runs the callback at once and loads again.
         */
        void show(Activity activity, AdCallback callback) {
            // Example: while Google is still loading, googleAd is set but not loaded, so
            // facebookAd is null. The callback then runs at once, and load returns early, keeping
            // that request.
            if (googleAd != null && googleAd.isLoaded()) {
                // Stored before show so the close listener finds it through complete.
                pendingCallback = callback;
                googleAd.show();
                return;
            }
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                pendingCallback = callback;
                // show returns false when Facebook cannot display the ad. The slot is then emptied
                // and the callback cleared, so it runs once, just below.
                if (facebookAd.show()) {
                    return;
                }
                facebookAd.destroy();
                facebookAd = null;
                pendingCallback = null;
            }
            // Reached when nothing was shown. load(activity) then starts a request only if the
            // slot is empty, for example after the Facebook branch above emptied it.
            callback.onComplete();
            load(activity);
        }

        void complete() {
            // Read and cleared before calling, so a callback that shows this slot again can store
            // its own pendingCallback without it being wiped here.
            AdCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
