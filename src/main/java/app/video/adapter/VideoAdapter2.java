/*
 * Shows a list that mixes video rows with native ad slots, with the row type taken from each
 * item's count field. An ad slot requests an AdMob native ad, and if that fails it passes the
 * error code to NativeAdLoader for a fallback ad. A video row gets a background from a cycle of
 * seven drawables, a Picasso thumbnail and a shortened view count. Tapping the thumbnail shows an
 * interstitial through AdManager and then opens the swipe player with the tapped position. A
 * single holder class serves both row types, and each type uses only the views its layout
 * contains.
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

import core.moreapps.ads.helper.AdManager;
import app.model.ValueHolderE;
import app.video.ads.NativeAdLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.freetotokvideo.MyAPP;
import com.velridor.player.freetotokvideo.ui.velridor_HotSwipeVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.List;

public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.VideoViewHolder> {

    public FragmentActivity activity;
    public List<ValueHolderE> items;
    /**
     * Most recently loaded AdMob ad across all rows; each row also keeps its own ad in its holder.
     */
    public UnifiedNativeAd nativeAd;


    public VideoAdapter2(FragmentActivity activity, List<ValueHolderE> items) {
        this.activity = activity;
        this.items = items;
        LayoutInflater.from(this.activity);
        // AdManager is initialised here, before any thumbnail click calls showInterstitial.
        AdManager.getInstance().loadAds(this.activity);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Items with count 0 are video rows (type 1); every other item is an ad slot (type 0)
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).count == 0 ? 1 : 0;
    }

    /**
     * Fallback path, called from the AdMob failure listener with that failure's error code, which
     * is passed on to NativeAdLoader with the row's ad container.
     */
    public void loadFbAd(final VideoViewHolder holder, final int errorCode) {
        new StringBuilder().append("==loadFBAds=").append(errorCode);
        NativeAdLoader.load(this.activity, holder.fbAdContainer, errorCode);
    }


    /**
     * Builds a fresh loader on every bind of an ad slot, using MoreAppActivity.googleN as the ad
     * unit id. The result is inflated into R.layout.ad and replaces whatever the placeholder held.
     */
    public final void loadAdMobAd(final VideoViewHolder holder, final int position) {
        new StringBuilder().append("===").append(position);
        AdLoader.Builder builder = new AdLoader.Builder(this.activity, MoreAppActivity.googleN);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The ad this row showed before is destroyed; other rows keep showing theirs.
                // The adapter's field holds the most recent ad.
                if (holder.nativeAd != null) {
                    holder.nativeAd.destroy();
                }
                VideoAdapter2.this.nativeAd = holder.nativeAd = unifiedNativeAd;
                RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(VideoAdapter2.this.activity).inflate(R.layout.ad, null);
                VideoAdapter2.this
                        .populateNativeAd(unifiedNativeAd,
                                (UnifiedNativeAdView) adLayout.findViewById(R.id.unified),
                                (CardView) adLayout.findViewById(R.id.card_bg));
                holder.adPlaceholder.removeAllViews();
                holder.adPlaceholder.addView(adLayout);
            }
        });
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        // Video ads start muted, applied through the native ad options on the builder.
        videoOptions.setStartMuted(true);
        adOptions.setVideoOptions(videoOptions.build());
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFbAd(holder, errorCode);
            }
        });
        AdLoader adLoader = builder.build();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Devices registered as test devices receive test ads instead of live ones.
        adRequestBuilder.addTestDevice("FC89D0556A808B849F75330345B4C6BE");
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequestBuilder.addTestDevice("BAD63A84256754A423AF219D5F1415A9");
        adRequestBuilder.addTestDevice("9BC8AE73CB938C0FAE7460DED79CA836");
        adLoader.loadAd(adRequestBuilder.build());
    }


    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // Only the values 0 and 1 come from getItemViewType, so the two branches cover every bound
        // row.
        int ViewType = holder.getItemViewType();
        if (ViewType == 0) {
            loadAdMobAd(holder, position);
        } else if (ViewType == 1) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Uses the adapter position, ad slots included, so the colours cycle over the whole
            // list. For example, position 9 gives 9 % 7 = 2 and borderradius3, and position 14
            // wraps back to borderradius1.
            int count = position % 7;
            if (count == 0) {
                holder.itemBackground.setBackgroundResource(R.drawable.borderradius1);
            } else if (count == 1) {
                holder.itemBackground.setBackgroundResource(R.drawable.borderradius2);
            } else if (count == 2) {
                holder.itemBackground.setBackgroundResource(R.drawable.borderradius3);
            } else if (count == 3) {
                holder.itemBackground.setBackgroundResource(R.drawable.borderradius4);
            } else if (count == 4) {
                holder.itemBackground.setBackgroundResource(R.drawable.borderradius5);
            } else if (count == 5) {
                holder.itemBackground.setBackgroundResource(R.drawable.borderradius6);
            } else if (count == 6) {
                holder.itemBackground.setBackgroundResource(R.drawable.borderradius7);
            }
            // Picasso loads the URL from getValue2 asynchronously into the thumbnail view.
            Picasso.get()
                    .load(this.items.get(position).getValue2())
                    .into(holder.thumbnail);
            // getValue3 must be a numeric string, or parseFloat throws. Values of 1000 or more
            // are shown as plain float division: "2500" becomes "2.5k" and "1234" becomes
            // "1.234k", with no rounding. Smaller values show the raw string.
            float count1 = Float.parseFloat(this.items.get(position).getValue3());
            if (count1 >= 1000) {
                holder.viewCount.setText((count1 / 1000) + "k");
            } else {
                holder.viewCount.setText(this.items.get(position).getValue3());
            }
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored in MyAPP.selectedPosition, and onComplete reads it from
                    // there after the ad. It is sent as "pos1" with request code 5.
                    MyAPP.selectedPosition = position;
                    AdManager.getInstance().showInterstitial(activity, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent it = new Intent(activity, velridor_HotSwipeVideoActivity.class);
                            it.putExtra("pos1", MyAPP.selectedPosition);
                            activity.startActivityForResult(it, 5);
                        }
                    });
                }
            });
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Ad slots use ad_view and video rows use list_item_video, both inflated against the
        // parent without attaching, so the RecyclerView adds them.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
        } else if (viewType != 1)
            return new VideoViewHolder(null);
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
        }

        return new VideoViewHolder(view);
    }

    @SuppressLint({"WrongConstant"})
    public void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, CardView cardView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        cardView.setBackgroundResource(R.drawable.gradiant);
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
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled, so the SDK attaches the ad to
        // the views set above.
        adView.setNativeAd(nativeAd);
        VideoController vc = nativeAd.getVideoController();
        // The callback is registered only when vc.hasVideoContent() returns true.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Shared by both row types. findViewById returns null for ids missing from the inflated
     * layout, so an ad row's video fields and a video row's ad fields stay null.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adPlaceholder;
        public NativeAdLayout fbAdContainer;
        /**
         * The ad this row currently shows; it is destroyed when a newer ad for the same holder
         * arrives.
         */
        public UnifiedNativeAd nativeAd;
        public LinearLayout itemBackground;
        public FrameLayout itemLayout;
        public RoundedImageView thumbnail;
        public TextView viewCount;

        public VideoViewHolder(View view) {
            super(view);

            this.itemBackground = view.findViewById(R.id.bdmain);
            this.thumbnail = view.findViewById(R.id.imgThumbList);
            this.viewCount = view.findViewById(R.id.txtViewCountList);
            this.itemLayout = view.findViewById(R.id.item_layout);
            this.adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
            this.fbAdContainer = view.findViewById(R.id.fb_native_ad_container);

        }
    }
}
