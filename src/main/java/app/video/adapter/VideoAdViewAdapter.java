/*
 * Shows a list in which each item is either a video row or an ad slot, chosen by the item's count
 * field. Video rows get one of seven rounded backgrounds by position, a Picasso thumbnail and a
 * shortened view count. A tap on the thumbnail goes through AdManager's interstitial before it
 * opens velridor_DanceVideoActivity with the tapped position. Ad slots request a Google unified
 * native ad on each bind, fill an inflated ad layout through populateAdView and place it in the
 * row, and a failed request falls back to NativeAdLoader with the row's Facebook container. The
 * constructor starts AdManager's ad loading for the activity.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import core.moreapps.ads.helper.AdManager;
import app.video.ads.NativeAdLoader;
import app.model.ValueHolderA;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.freetotokvideo.MyAPP;
import com.velridor.player.freetotokvideo.ui.velridor_DanceVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.List;

public class VideoAdViewAdapter extends RecyclerView.Adapter<VideoAdViewAdapter.VideoViewHolder> {

    /**
     * getValue2 is the thumbnail URL, getValue3 the view-count text, and count decides the row
     * type.
     */
    public List<ValueHolderA> items;
    public FragmentActivity activity;
    /**
     * Holds the last native ad loaded for any row; each row's own ad is kept in its holder.
     */
    public UnifiedNativeAd nativeAd;

    public VideoAdViewAdapter(FragmentActivity activity, List<ValueHolderA> items) {
        this.activity = activity;
        this.items = items;
        LayoutInflater.from(activity);
        AdManager.getInstance().loadAds(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for video rows and 0 for ad slots, the ids that onCreateViewHolder and
        // onBindViewHolder switch on; for example, count 0 gives 1 and count 3 gives 0.
        int viewType;
        int count = items.get(position).count;
        // A zero count marks a video row, anything else an ad slot
        if (count == 0) {
            viewType = 1;
        } else {
            viewType = 0;
        }

        return viewType;
    }

    public void loadFbAds(VideoViewHolder vh, int position) {
        // Fallback path that hands the row's fbAdContainer and position to NativeAdLoader.
        NativeAdLoader.load(activity, vh.fbAdContainer, position);
    }

    public final void loadNativeAd(VideoViewHolder vh, int position) {
        // Each call builds a new loader with the unit id from MoreAppActivity.googleN, so every
        // bind of an ad row sends a fresh request.
        AdLoader.Builder builder = new AdLoader.Builder(activity, MoreAppActivity.googleN);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The ad this row showed before is destroyed; other rows keep showing theirs.
                // The shared field is overwritten.
                if (vh.nativeAd != null) {
                    vh.nativeAd.destroy();
                }
                nativeAd = vh.nativeAd = ad;
                // The ad layout is inflated without a parent and added after the placeholder is
                // cleared, so a rebind replaces the old ad view instead of stacking a second one.
                RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad, null);
                UnifiedNativeAdView adView = adLayout.findViewById(R.id.unified);
                CardView cardView = adLayout.findViewById(R.id.card_bg);
                populateAdView(ad, adView, cardView);
                vh.adPlaceholder.removeAllViews();
                vh.adPlaceholder.addView(adLayout);
            }
        });

        // Video assets in native ads start muted.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build();
        builder.withNativeAdOptions(adOptions);

        // Fall back to the Facebook native ad when the Google ad fails to load
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The error code is not examined; any failure triggers the fallback for this row.
                loadFbAds(vh, position);
            }
        });

        AdLoader adLoader = builder.build();
        // Devices listed through addTestDevice receive test ads instead of live ones.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("FC89D0556A808B849F75330345B4C6BE")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("BAD63A84256754A423AF219D5F1415A9")
                .addTestDevice("9BC8AE73CB938C0FAE7460DED79CA836")
                .build();

        adLoader.loadAd(request);

    }

    @Override
    public void onBindViewHolder(final VideoViewHolder vh, final int position) {
        if (vh.getItemViewType() == 0) {
            loadNativeAd(vh, position);
        } else if (vh.getItemViewType() == 1) {
            vh.itemLayout.setVisibility(View.VISIBLE);
            // Backgrounds repeat every seven rows; for example, position 9 gives 9 % 7 = 2 and
            // borderradius3.
            switch (position % 7) {
                case 0:
                    vh.mainLayout.setBackgroundResource(R.drawable.borderradius1);
                    break;
                case 1:
                    vh.mainLayout.setBackgroundResource(R.drawable.borderradius2);
                    break;
                case 2:
                    vh.mainLayout.setBackgroundResource(R.drawable.borderradius3);
                    break;
                case 3:
                    vh.mainLayout.setBackgroundResource(R.drawable.borderradius4);
                    break;
                case 4:
                    vh.mainLayout.setBackgroundResource(R.drawable.borderradius5);
                    break;
                case 5:
                    vh.mainLayout.setBackgroundResource(R.drawable.borderradius6);
                    break;
                case 6:
                    vh.mainLayout.setBackgroundResource(R.drawable.borderradius7);
                    break;
            }

            Picasso.get().load(items.get(position).getValue2()).into(vh.thumbImage);

            // Float.parseFloat throws NumberFormatException when getValue3 is not numeric. Counts
            // of 1000 or more are divided by 1000 and printed as a float with "k", so "1500" shows
            // "1.5k" and "12000" shows "12.0k"; smaller counts show the original text unchanged.
            float viewsCount = Float.parseFloat(items.get(position).getValue3());

            if (viewsCount >= 1000) {
                vh.viewCountText.setText((viewsCount / 1000) + "k");
            } else
                vh.viewCountText.setText(items.get(position).getValue3());

            vh.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored on MyAPP before the ad, and the callback reads it
                    // back from there when it runs, passing it as the "pos2" extra with request
                    // code 5.
                    MyAPP.selectedPosition = position;
                    AdManager.AdCallback openVideo = () -> {
                        Intent intent;
                        intent = new Intent(activity, velridor_DanceVideoActivity.class);

                        intent.putExtra("pos2", MyAPP.selectedPosition);
                        activity.startActivityForResult(intent, 5);
                    };
                    AdManager.getInstance().showInterstitial(activity, openVideo);
                }
            });
        }


    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v1 = null;
        VideoViewHolder vh = null;

        // getItemViewType returns only 0 or 1, so only these first two branches are reached.
        if (viewType == 0) {
            v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_view, viewGroup, false);
            vh = new VideoViewHolder(v1);
        } else if (viewType == 1) {
            v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_video, viewGroup, false);
            vh = new VideoViewHolder(v1);
        } else {
            vh = new VideoViewHolder(null);
        }

        return vh;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView thumbImage;
        public TextView viewCountText;
        public LinearLayout mainLayout;
        public FrameLayout itemLayout;
        public FrameLayout adPlaceholder;
        public NativeAdLayout fbAdContainer;
        /**
         * The native ad this row currently shows, destroyed when a newer ad arrives for the row.
         */
        public UnifiedNativeAd nativeAd;


        /**
         * Both row types use this holder, and findViewById returns null for ids missing from the
         * inflated layout; the ad path uses only adPlaceholder and fbAdContainer, and the video
         * path uses the other views.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.bdmain);
            thumbImage = itemView.findViewById(R.id.imgThumbList);
            viewCountText = itemView.findViewById(R.id.txtViewCountList);
            itemLayout = itemView.findViewById(R.id.item_layout);
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            fbAdContainer = itemView.findViewById(R.id.fb_native_ad_container);
        }
    }

    /**
     * Each asset view is registered with adView before setNativeAd, so the SDK knows which view
     * holds which asset. A missing body, call to action, star rating or advertiser is made
     * INVISIBLE and keeps its space, while a missing icon, price or store is GONE and collapses.
     */
    @SuppressLint("WrongConstant")
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, CardView cardView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        cardView.setBackgroundResource(R.drawable.gradiant);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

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

        // Called after every asset view is filled and registered, so the ad is bound to the
        // finished view.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // The callback is attached only for ads with video content, and its onVideoEnd only defers
        // to the base class.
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
