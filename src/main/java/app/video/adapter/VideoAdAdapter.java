/*
 * Fills a feed in which each ValueHolderD becomes either a native ad row or a video row, chosen by
 * its count field. Ad rows request an AdMob unified native ad, inflate it into the row's
 * placeholder, and fall back to NativeAdLoader in the Facebook container when the request fails.
 * Video rows get one of seven rounded backgrounds, a Picasso thumbnail and a shortened view count.
 * A thumbnail tap shows an AdManager interstitial and then opens velridor_FunnyVideoActivity for a
 * result. The constructor asks AdManager to load ads so one can be ready by the first tap.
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

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.freetotokvideo.MyAPP;
import com.velridor.player.freetotokvideo.ui.velridor_FunnyVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.model.ValueHolderD;
import core.moreapps.ads.helper.AdManager;
import app.video.ads.NativeAdLoader;

import java.util.List;

public class VideoAdAdapter extends RecyclerView.Adapter<VideoAdAdapter.ItemViewHolder> {


    public FragmentActivity activity;
    public List<ValueHolderD> items;


    /**
     * Holds whichever ad loaded last across all rows; each row's own ad is kept in its holder.
     */
    public UnifiedNativeAd nativeAd;

    public VideoAdAdapter(FragmentActivity activity, List<ValueHolderD> items) {
        this.activity = activity;
        this.items = items;
        LayoutInflater.from(this.activity);
        AdManager.getInstance().loadAds(this.activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Count 0 marks a video row (type 1); any other count, such as 3, makes the position an ad row
     * (type 0).
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).count == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Fallback path used by the AdMob failure listener; the error code is passed through to
     * NativeAdLoader.
     */
    public void loadFbAds(final ItemViewHolder viewHolder, int errorCode) {
        new StringBuilder().append("==loadFBAds=").append(errorCode);
        NativeAdLoader.load(activity, viewHolder.fbAdContainer, errorCode);
    }

    /**
     * Each bind of an ad row sends a fresh request. The loaded ad then replaces whatever the row
     * showed before. The ad unit id comes from MoreAppActivity.googleN.
     */
    public final void loadAdmobAd(final ItemViewHolder viewHolder, int pos) {

        new StringBuilder().append("===").append(pos);

        AdLoader.Builder builder = new AdLoader.Builder(activity, MoreAppActivity.googleN);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {
                // The ad this row showed before is destroyed; other rows keep showing theirs.
                // The adapter's nativeAd field keeps only the latest loaded ad.
                UnifiedNativeAd previousAd = viewHolder.nativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }

                nativeAd = viewHolder.nativeAd = loadedAd;
                // R.layout.ad supplies the UnifiedNativeAdView (unified) and the card behind it
                // (card_bg) that populateNativeAd fills.
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad, null);
                populateNativeAd(loadedAd, relativeLayout.findViewById(R.id.unified), relativeLayout.findViewById(R.id.card_bg));
                // Cleared first so a reloaded ad does not stack on top of the previous one.
                viewHolder.adPlaceholder.removeAllViews();
                viewHolder.adPlaceholder.addView(relativeLayout);
            }
        });

        // Video assets in the ad start muted.
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        adOptionsBuilder.setVideoOptions(videoOptionsBuilder.build());
        builder.withNativeAdOptions(adOptionsBuilder.build());

        // on failure the Facebook native ad is loaded instead
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFbAds(viewHolder, errorCode);
            }
        });
        AdLoader adLoader = builder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Requests from the listed devices receive test ads.
        requestBuilder.addTestDevice("FC89D0556A808B849F75330345B4C6BE");
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        requestBuilder.addTestDevice("BAD63A84256754A423AF219D5F1415A9");
        requestBuilder.addTestDevice("9BC8AE73CB938C0FAE7460DED79CA836");
        adLoader.loadAd(requestBuilder.build());
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Branches on the type given by getItemViewType: type 0 gets an ad load, type 1 is bound
        // as a video row below.
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            loadAdmobAd(holder, position);
            return;
        }
        if (viewType != 1) {
            return;
        }

        holder.itemFrame.setVisibility(View.VISIBLE);


        // The seven backgrounds cycle by position; position 9 gives 9 % 7 = 2 and uses
        // borderradius3.
        int i2 = position % 7;
        if (i2 == 0) {
            holder.mainLayout.setBackgroundResource(R.drawable.borderradius1);
        } else if (i2 == 1) {
            holder.mainLayout.setBackgroundResource(R.drawable.borderradius2);
        } else if (i2 == 2) {
            holder.mainLayout.setBackgroundResource(R.drawable.borderradius3);
        } else if (i2 == 3) {
            holder.mainLayout.setBackgroundResource(R.drawable.borderradius4);
        } else if (i2 == 4) {
            holder.mainLayout.setBackgroundResource(R.drawable.borderradius5);
        } else if (i2 == 5) {
            holder.mainLayout.setBackgroundResource(R.drawable.borderradius6);
        } else if (i2 == 6) {
            holder.mainLayout.setBackgroundResource(R.drawable.borderradius7);
        }

        // Picasso loads getValue2 into the thumbnail asynchronously.
        Picasso.get().load(this.items.get(position).getValue2()).into(holder.thumbnail);

        // Counts of 1000 or more are shown in thousands: "1500" becomes 1.5 and shows "1.5k".
        // Smaller counts show the original string unchanged.
        float count = Float.parseFloat(items.get(position).getValue3());

        if (count >= 1000) {
            holder.viewCount.setText((count / 1000f) + "k");
        } else {
            holder.viewCount.setText(items.get(position).getValue3());
        }


        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped position is stored before the interstitial and read back in
                // onComplete, which starts the activity with request code 5.
                MyAPP.selectedPosition = position;
                AdManager.getInstance().showInterstitial(activity, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(activity, velridor_FunnyVideoActivity.class);
                        intent.putExtra("pos3", MyAPP.selectedPosition);
                        activity.startActivityForResult(intent, 5);
                    }
                });


            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;

        // Each view type inflates its own layout against the parent without attaching it.
        if (viewType == 0) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
            return new ItemViewHolder(inflate);
        }
        if (viewType != 1) {
            return new ItemViewHolder(null);
        }
        inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
        return new ItemViewHolder(inflate);

    }

    /**
     * Registers every asset view on the ad view and fills it, then calls setNativeAd last, after
     * all views are registered.
     */
    @SuppressLint("WrongConstant")
    public void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView, CardView cardView) {
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        cardView.setBackgroundResource(R.drawable.gradiant);

        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Missing body, call to action, rating or advertiser become INVISIBLE and keep their
        // space; missing icon, price or store become GONE and collapse.
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
        // The video end callback only calls super, so reaching the end changes nothing here.
        VideoController vc = nativeAd.getVideoController();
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
     * One holder class serves both layouts; findViewById yields null for ids the inflated layout
     * lacks, and each bind path touches only the fields of its own layout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public TextView viewCount;
        public LinearLayout mainLayout;
        public FrameLayout itemFrame;
        public FrameLayout adPlaceholder;
        public NativeAdLayout fbAdContainer;
        /**
         * The ad currently shown in this row; it is destroyed when a newer ad for the row arrives.
         */
        public UnifiedNativeAd nativeAd;

        public ItemViewHolder(View view) {
            super(view);
            this.mainLayout = view.findViewById(R.id.bdmain);
            this.thumbnail = view.findViewById(R.id.imgThumbList);
            this.viewCount = view.findViewById(R.id.txtViewCountList);
            this.itemFrame = view.findViewById(R.id.item_layout);
            this.adPlaceholder = view.findViewById(R.id.fl_adplaceholder);
            this.fbAdContainer = view.findViewById(R.id.fb_native_ad_container);
        }
    }
}
