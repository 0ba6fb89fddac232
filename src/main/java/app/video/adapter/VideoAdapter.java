/*
 * Turns a list of ValueHolderB items into a RecyclerView where count 0 marks a video row and any
 * other count marks an ad slot. Binding a video row picks one of seven backgrounds, loads the
 * thumbnail with Picasso and formats the view count. A tap on the thumbnail stores the position in
 * MyAPP.selectedPosition, shows an AdManager interstitial and then opens FeedSwipeVideoActivity.
 * Binding an ad slot sends an AdMob unified native ad request; a success renders into the slot
 * through populateNativeAdView, and a failure is passed to NativeAdLoader.
 */
package app.video.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import core.moreapps.ads.helper.AdManager;
import core.moreapps.ads.helper.AdManager.AdCallback;
import app.video.ads.NativeAdLoader;
import com.squareup.picasso.Picasso;

import app.model.ValueHolderB;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.freetotokvideo.MyAPP;
import com.velridor.player.freetotokvideo.ui.FeedSwipeVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.List;

/**
 * Every row uses VideoViewHolder, and getItemViewType chooses which of two layouts it wraps.
 */
@SuppressWarnings("ALL")
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Held by reference as passed in; item count and row types come from it, so caller edits need
     * a notify call on this adapter.
     */
    public List<ValueHolderB> items;
    /**
     * Used for inflating ad layouts, constructing the ad loader and launching the next screen,
     * which reports its result back here.
     */
    public Activity activity;
    /**
     * Overwritten by every successful load in any row, so it holds only the most recent ad.
     */
    public com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;

    /**
     * Views missing from the inflated layout come back null from findViewById; bind touches only
     * the fields belonging to its row type.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemContainer;
        public RoundedImageView thumbImage;
        public TextView viewCountText;
        public FrameLayout adPlaceholder;
        public NativeAdLayout fbAdContainer;
        /**
         * This row's current ad, kept so the next load into the same holder can destroy it.
         */
        public com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
        public VideoViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.bdmain);
            thumbImage = itemView.findViewById(R.id.imgThumbList);
            viewCountText = itemView.findViewById(R.id.txtViewCountList);
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            fbAdContainer = itemView.findViewById(R.id.fb_native_ad_container);

        }
    }

    /**
     * Keeps both arguments by reference; no rows exist until the RecyclerView requests them.
     */
    public VideoAdapter(Activity activity, List<ValueHolderB> items) {
        this.activity = activity;
        this.items = items;
        LayoutInflater.from(activity);
        // Runs every time an adapter is built, before any click can reach showInterstitial.
        AdManager.getInstance().loadAds(activity);
    }

    /**
     * Count 0 gives type 1, a video row, and any other count gives 0, an ad row. Example: counts
     * [2, 0] give types [0, 1].
     */
    @Override
    public int getItemViewType(int position) {
        ValueHolderB item = items.get(position);
        if (item.count == 0) {
            return 1;
        } else {
            return 0; // Ad
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Type 0 inflates ad_view and type 1 inflates list_item_video, without attaching to the
     * parent, which the RecyclerView does later.
     */
    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
            return new VideoAdapter.VideoViewHolder(itemView);
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
            return new VideoAdapter.VideoViewHolder(itemView);
        } else
            return new VideoAdapter.VideoViewHolder(itemView);
    }

    /**
     * Forwards AdMob's failure code with this row's Facebook container to NativeAdLoader for the
     * fallback ad.
     */
    public void loadFbAds(@NonNull VideoAdapter.VideoViewHolder vh,int errorCode) {
        NativeAdLoader.load(activity, vh.fbAdContainer, errorCode);
    }

    /**
     * Sets up one unified native ad request for the unit id MoreAppActivity.googleN, with muted
     * video and a Facebook fallback. The callbacks fire later and write into vh as it is bound at
     * that moment. The position argument goes unused.
     */
    public final void loadNativeAd(@NonNull VideoAdapter.VideoViewHolder vh,int position) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, MoreAppActivity.googleN);
        builder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd ad) {
                // The ad this row showed before is destroyed; other rows keep showing theirs.
                // The shared field moves on to the new one.
                if (vh.nativeAd != null) {
                    vh.nativeAd.destroy();
                }
                nativeAd = vh.nativeAd = ad;
                // Inflated with no parent; it is attached to the placeholder once populated.
                RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad, null);
                UnifiedNativeAdView adView = adLayout.findViewById(R.id.unified);
                CardView cardView = adLayout.findViewById(R.id.card_bg);
                populateNativeAdView(ad, adView,cardView);
                // Clearing first means a recycled placeholder never ends up holding two ad
                // layouts.
                vh.adPlaceholder.removeAllViews();
                vh.adPlaceholder.addView(adLayout);
            }
        });
        // Ads without video are unaffected by the muted option.
        builder.withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());

        // On failure, fall back to the Facebook native ad.
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadFbAds(vh,i);
            }
        });

        com.google.android.gms.ads.AdLoader adLoader = builder.build();
        com.google.android.gms.ads.AdRequest.Builder adbuilder = new com.google.android.gms.ads.AdRequest.Builder();
        // The request carries four device ids registered as test devices.
        adbuilder.addTestDevice("FC89D0556A808B849F75330345B4C6BE");

        adbuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        adbuilder.addTestDevice("BAD63A84256754A423AF219D5F1415A9");

        adbuilder.addTestDevice("9BC8AE73CB938C0FAE7460DED79CA836");

        // Asynchronous; the slot stays as it was until a load or failure callback runs.
        adLoader.loadAd(adbuilder.build());
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.VideoViewHolder holder, final int position) {
        // The holder was created for this view type, so it matches the layout that
        // onCreateViewHolder inflated.
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            // A fresh request goes out on every bind of an ad row, including a rebind after
            // scrolling back.
            loadNativeAd(holder,position);

        } else if (viewType == 1) {

            // Seven backgrounds repeat by position. Example: position 13 gives 13 % 7 = 6 and so
            // borderradius7, and position 14 wraps back to borderradius1.
            switch (position % 7) {
                case 0:
                    holder.itemContainer.setBackgroundResource(R.drawable.borderradius1);
                    break;
                case 1:
                    holder.itemContainer.setBackgroundResource(R.drawable.borderradius2);
                    break;
                case 2:
                    holder.itemContainer.setBackgroundResource(R.drawable.borderradius3);
                    break;
                case 3:
                    holder.itemContainer.setBackgroundResource(R.drawable.borderradius4);
                    break;
                case 4:
                    holder.itemContainer.setBackgroundResource(R.drawable.borderradius5);
                    break;
                case 5:
                    holder.itemContainer.setBackgroundResource(R.drawable.borderradius6);
                    break;
                case 6:
                    holder.itemContainer.setBackgroundResource(R.drawable.borderradius7);
                    break;
            }

            // Loads the getValue2 image into the thumbnail asynchronously with Picasso.
            Picasso.get().load(items.get(position).getValue2()).into(holder.thumbImage);
            // Float.parseFloat throws NumberFormatException when getValue3 is not numeric and
            // NullPointerException when it is null.
            Float viewsCount = Float.parseFloat(items.get(position).getValue3());
            // At 1000 or more the count is divided by 1000 and printed in float form: 2500 shows
            // 2.5k and 1000 shows 1.0k. Below that the raw string is shown, so 999 stays 999.
            if (viewsCount >= 1000) {
                float count = (viewsCount / 1000);
                holder.viewCountText.setText(count + "k");
            } else {
                holder.viewCountText.setText(items.get(position).getValue3());
            }
            // Replaces any listener left from an earlier bind of this recycled row; the captured
            // position is this bind's.
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before the ad is shown because onComplete reads it back. The latest
                    // tap's position is what reaches the next screen.
                    MyAPP.selectedPosition = position;
                    AdManager.getInstance().showInterstitial(activity,new AdCallback (){
                        @Override
                        public void onComplete() {
                            // Sends the stored position under the extra key posss, and the result
                            // returns to activity with request code 5.
                            Intent intent = new Intent(activity, FeedSwipeVideoActivity.class);
                            intent.putExtra("posss", MyAPP.selectedPosition);
                            activity.startActivityForResult(intent,5);

                        }});

                }
            });
        }
    }


    /**
     * Registers each asset view with the UnifiedNativeAdView, fills or hides it from nativeAd, and
     * attaches the ad last with setNativeAd.
     */
    @SuppressLint("WrongConstant")
    public void populateNativeAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView, CardView cardView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Every native ad card gets the gradient background.
        cardView.setBackgroundResource(R.drawable.gradiant);


        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Optional assets are hidden when missing.
        if (nativeAd.getBody() == null) {
            // Missing body, call to action, rating or advertiser use INVISIBLE and keep their
            // space; missing icon, price or store use GONE and take none.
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
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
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

        // Runs after all asset views are registered and filled, binding the ad to the completed
        // view.
        adView.setNativeAd(nativeAd);

        // Read only for the hasVideoContent check.
        VideoController vc = nativeAd.getVideoController();


        // Attach video callbacks only when the ad has video content.
        if (vc.hasVideoContent()) {

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {

                    super.onVideoEnd();
                }
            });


        }


    }

}
