/*
 * Shows a list that mixes video rows and native ad rows: getItemViewType maps an item whose count
 * is 0 to the video layout and any other count to the ad layout. Binding an ad row starts a fresh
 * AdMob native request. On success the ad is filled in by populateNativeAd and placed in the row;
 * on failure the error code goes to NativeAdLoader, which fills the Facebook container instead.
 * Binding a video row sets a rotating border, the thumbnail and the view count. Tapping the
 * thumbnail records the position in MyAPP.selectedPosition and shows an AdManager interstitial,
 * whose completion opens the second video screen.
 */
package app.video.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.freetotokvideo.MyAPP;
import com.velridor.player.freetotokvideo.ui.velridor_SecondVideoActivity;
import com.squareup.picasso.Picasso;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import core.moreapps.ads.helper.AdManager;
import app.video.ads.NativeAdLoader;
import app.model.ValueHolderG;

import java.util.List;

/**
 * One holder type serves both row kinds, so fields of views absent from the inflated layout are
 * null and must only be used for the matching view type.
 */
public class AdAndVideoAdapter extends RecyclerView.Adapter<AdAndVideoAdapter.AdOrVideoViewHolder> {
    /**
     * Each entry's count picks the row type, getValue2 gives the thumbnail URL and getValue3 gives
     * the view count as a numeric string.
     */
    public List<ValueHolderG> items;
    /**
     * Used to inflate ad layouts, build ad loaders and start the video screen for a result, so the
     * result comes back to this activity.
     */
    public FragmentActivity activity;
    /**
     * The most recently loaded AdMob ad. A row's previous ad is destroyed when a new one arrives
     * for that row.
     */
    public UnifiedNativeAd nativeAd;


    public AdAndVideoAdapter(FragmentActivity activity, List<ValueHolderG> items) {

        this.activity = activity;
        // Stores the caller's list reference, so later changes to that list show up here once the
        // adapter is notified.
        this.items = items;
        LayoutInflater.from(activity);

        // Ad loading is requested once per adapter, ahead of the interstitial that thumbnail taps
        // ask for.
        AdManager.getInstance().loadAds(this.activity);
    }


    public class AdOrVideoViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView thumbnail;
        public TextView viewCount;
        public FrameLayout itemLayout;
        public LinearLayout borderLayout;
        public FrameLayout adPlaceholder;
        public NativeAdLayout fbAdContainer;
        /**
         * Kept per holder so that, when a recycled ad row loads again, the ad it showed before can
         * be destroyed.
         */
        public UnifiedNativeAd nativeAd;

        public AdOrVideoViewHolder(View v) {
            super(v);
            borderLayout = (LinearLayout) v.findViewById(R.id.bdmain);
            viewCount = (TextView) v.findViewById(R.id.txtViewCountList);
             thumbnail = (RoundedImageView) v.findViewById(R.id.imgThumbList);
            itemLayout = (FrameLayout) v.findViewById(R.id.item_layout);
            adPlaceholder = (FrameLayout) v.findViewById(R.id.fl_adplaceholder);
            fbAdContainer = (NativeAdLayout) v.findViewById(R.id.fb_native_ad_container);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // For example, count 0 gives type 1 (video) and count 3 gives type 0 (ad); any nonzero
        // count, negative ones included, is treated as an ad.
        return (items.get(position).count == 0) ? 1 : 0;
    }


   /**
    * Fallback for ad rows when the AdMob request fails: the AdMob error code is handed on with the
    * row's Facebook container.
    */
   public void loadFbAds(AdOrVideoViewHolder h, int errorCode){
        new StringBuilder().append("==loadFBAds=").append(errorCode);
        NativeAdLoader.load(activity, h.fbAdContainer, errorCode);

    }

    /**
     * A new AdLoader is built on every bind, so each time an ad row scrolls back into view it
     * requests a new ad rather than reusing the last one.
     */
    public final void loadAdMobAd(final AdOrVideoViewHolder h, final int position) {
        new StringBuilder().append("===").append(position);
        // The ad unit id is read from the static MoreAppActivity.googleN at the moment of the
        // request.
        AdLoader.Builder builder = new AdLoader.Builder(activity, MoreAppActivity.googleN);


        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                // Show the ad.
                if (h.nativeAd != null) {
                    // Releases the ad this row showed before; other rows keep showing theirs.
                    h.nativeAd.destroy();
                }

                // The holder copy lets the next load in this row destroy this ad, while the
                // adapter field only tracks the latest ad from any row.
                AdAndVideoAdapter.this.nativeAd = h.nativeAd = nativeAd;

                LayoutInflater inflater = LayoutInflater.from(AdAndVideoAdapter.this.activity);

                // Inflated without a parent because the result is added to the placeholder by hand
                // below; the annotation silences the lint warning for the null root.
                @SuppressLint("InflateParams") final RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.ad, null);
                UnifiedNativeAdView adView = parent.findViewById(R.id.unified);
                CardView cardView = parent.findViewById(R.id.card_bg);
                AdAndVideoAdapter.this.populateNativeAd(nativeAd, adView, cardView);
                // Clearing first keeps a reloaded row from stacking a second ad under the first.
                h.adPlaceholder.removeAllViews();
                h.adPlaceholder.addView(parent);
            }

        });


        NativeAdOptions.Builder Builder = new NativeAdOptions.Builder();
        VideoOptions.Builder builder1 = new VideoOptions.Builder();
        // Video creatives in these native ads begin without sound.
        builder1.setStartMuted(true);
        Builder.setVideoOptions(builder1.build());
        builder.withNativeAdOptions(Builder.build());


        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The int passed here is the AdMob error code, which is forwarded unchanged to the
                // Facebook fallback.
                loadFbAds(h, i);
            }
        });


        AdLoader adLoader = builder.build();
        AdRequest.Builder build = new AdRequest.Builder();
        build.addTestDevice("FCDEC1BE76E1E2CCE0AB6E53BFF1A888");
        build.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        build.addTestDevice("BA6A84BD72156920C1097A8901E6C712");
        build.addTestDevice("9BE8707E2ED2397AC39B743D41D8CCFF");
        // The request runs asynchronously, and one of the two listeners above reports the result
        // later.
        adLoader.loadAd(build.build());




    }

    @Override
    public void onBindViewHolder(final AdOrVideoViewHolder h, final int position) {
        // This matches the value getItemViewType returned when the holder was created, so it
        // selects the layout that was inflated for it.
        int viewType = h.getItemViewType();
        if (viewType == 0) { // load ad
            loadAdMobAd(h, position);

        } else if (viewType == 1) { // load video
            h.itemLayout.setVisibility(View.VISIBLE);

            // Seven remainders map to seven border drawables; for example, position 9 gives 9 % 7
            // = 2 and so borderradius3.
            int pos = position % 7;
            switch (pos) {
                case 0:
                    h.borderLayout.setBackgroundResource(R.drawable.borderradius1);
                    break;
                case 1:
                    h.borderLayout.setBackgroundResource(R.drawable.borderradius2);
                    break;
                case 2:
                    h.borderLayout.setBackgroundResource(R.drawable.borderradius3);
                    break;
                case 3:
                    h.borderLayout.setBackgroundResource(R.drawable.borderradius4);
                    break;
                case 4:
                    h.borderLayout.setBackgroundResource(R.drawable.borderradius5);
                    break;
                case 5:
                    h.borderLayout.setBackgroundResource(R.drawable.borderradius6);
                    break;
                case 6:
                    h.borderLayout.setBackgroundResource(R.drawable.borderradius7);
                    break;
            }

            // Picasso fetches the URL asynchronously and sets the image when it arrives.
            Picasso.get().load(items.get(position).getValue2()).into(h.thumbnail);


            // A value3 that is not numeric makes parseFloat throw. With "2500" the row shows
            // "2.5k"; with "999" it shows the original string unchanged.
            float viewsCount = Float.parseFloat(items.get(position).getValue3());
            if (viewsCount >= 1000) {
                float newViewCount = viewsCount / 1000;
                h.viewCount.setText(newViewCount + "k");
            } else {
                h.viewCount.setText(items.get(position).getValue3());
            }

            // The listener captures the position from bind time, so it reflects where the row was
            // when it was bound.
            h.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Stored statically, and the intent below reads it back, so the value present
                    // when the interstitial completes is the one passed on.
                    MyAPP.selectedPosition = position;


                    // The video screen opens only from the onComplete callback, after the
                    // interstitial step finishes.
                    AdManager.getInstance().showInterstitial(activity, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent myIntent = new Intent(activity, velridor_SecondVideoActivity.class);
                            myIntent.putExtra("possecond", MyAPP.selectedPosition);
                            // Request code 5 lets the activity's result handler tell this return
                            // apart from others.
                            activity.startActivityForResult(myIntent, 5);
                        }
                    });
                }
            });

        }
    }

    @Override
    public AdOrVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 uses the video item layout and type 0 the ad layout; attachToRoot is false
        // because RecyclerView attaches the row itself.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video1, parent, false);
                return new AdOrVideoViewHolder(view);
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
                return new AdOrVideoViewHolder(view);
            default:
                return new AdOrVideoViewHolder(null);
        }

    }

    /**
     * Registers each asset view with the ad view, fills the assets the ad provides and hides those
     * it lacks. Body, call to action, star rating and advertiser become INVISIBLE and keep their
     * space; icon, price and store become GONE and collapse.
     */
    @SuppressLint("WrongConstant")
    public void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, CardView cardView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The card gets the gradient background on every ad, whatever assets the ad has.
        cardView.setBackgroundResource(R.drawable.gradiant);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Lifecycle callbacks are attached only for ads with video; the onVideoEnd override only
        // calls the default behaviour.
        if (vc.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
}
