/*
 * Feeds a RecyclerView list that mixes native ad rows with video thumbnail rows, both built from
 * one list of ValueHolderF entries. getItemViewType picks the row kind from each entry's count,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either starts an AdMob
 * native ad request for the row or fills in a thumbnail, a cycling background and a view count. A
 * loaded AdMob ad is laid out by populateNativeAd into a newly inflated view placed in the row,
 * while a failed load hands the row to the Facebook loader instead. Tapping a thumbnail runs an
 * interstitial through AdManager and, once it completes, opens the swipe player at the position
 * stored in MyAPP.selectedPosition.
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

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import core.moreapps.ads.helper.AdManager;
import app.video.ads.NativeAdLoader;
import com.squareup.picasso.Picasso;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.freetotokvideo.MyAPP;
import com.velridor.player.freetotokvideo.ui.velridor_SwipeVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import app.model.ValueHolderF;

import java.util.List;

public class AdVideoAdapter extends RecyclerView.Adapter<AdVideoAdapter.AdVideoViewHolder> {

    /**
     * Serves as the context for inflation and ad loading, and as the activity that starts the
     * player, so the player's result comes back to it.
     */
    public FragmentActivity activity;
    public List<ValueHolderF> items = null;
    public com.google.android.gms.ads.formats.UnifiedNativeAd currentNativeAd;

    /**
     * The ad is preloaded here, before any thumbnail tap calls showInterstitial.
     */
    public AdVideoAdapter(FragmentActivity activity, List<ValueHolderF> items) {
        this.activity = activity;
        // Keeps a reference to the caller's list, not a copy; getItemCount and every bind read it
        // directly, so it must not be null and later changes show only after the adapter is
        // notified.
        this.items = items;
        LayoutInflater.from(this.activity);
        AdManager.getInstance().loadAds(activity);

    }

    @Override
    public int getItemCount() {
        return this.items.size();

    }

    // 0 = native ad row, 1 = video row
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Any nonzero count makes an ad row and only count 0 makes a video row, so count 3 gives
        // type 0 and count 0 gives type 1.
        if (this.items.get(position).count != 0) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * One holder class serves both row kinds, and each kind reads only the fields its layout
     * supplies: ad rows use adPlaceholder, fbAdContainer and nativeAd, while video rows use
     * itemFrame, itemLayout, thumbnail and viewCount.
     */
    public class AdVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView viewCount;
        public RoundedImageView thumbnail;
        public LinearLayout itemLayout;

        public FrameLayout itemFrame, adPlaceholder;
        public NativeAdLayout fbAdContainer;
        /**
         * The AdMob ad this holder is showing, kept so that the next ad loaded into the same
         * holder can destroy it.
         */
        public com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;

        public AdVideoViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.bdmain);
            this.thumbnail = (RoundedImageView) itemView.findViewById(R.id.imgThumbList);
            this.viewCount = (TextView) itemView.findViewById(R.id.txtViewCountList);
            this.itemFrame = (FrameLayout) itemView.findViewById(R.id.item_layout);
            this.adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
            this.fbAdContainer = (NativeAdLayout) itemView.findViewById(R.id.fb_native_ad_container);
        }

    }

    /**
     * Gives the row's Facebook container to NativeAdLoader, which loads into it. It is called from
     * the AdMob failure listener in loadAd, so it runs only after an AdMob request for this holder
     * has failed.
     */
    public void loadFbAds(AdVideoViewHolder viewHolder, int errorCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("==loadFBAds=");
        sb.append(errorCode);

        NativeAdLoader.load(this.activity, viewHolder.fbAdContainer, errorCode);
    }

    /**
     * Starts a fresh AdMob native request each time an ad row is bound, so a row scrolled off and
     * back on loads a new ad. The two listeners registered here decide the outcome later: a load
     * fills adPlaceholder and a failure falls back to the Facebook container. Both capture the
     * holder, which by then may be bound to another position.
     */
    public final void loadAd(final AdVideoViewHolder viewHolder, final int position) {

        StringBuilder sb = new StringBuilder();
        sb.append("===");
        sb.append(position);
        // MoreAppActivity.googleN is passed as the ad unit id for every native request.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this.activity, MoreAppActivity.googleN);
        builder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {

                // The field holds the latest ad of all ad rows. The ad this row showed before,
                // if any, is destroyed; other rows keep showing theirs.
                if (viewHolder.nativeAd != null) {
                    viewHolder.nativeAd.destroy();
                }
                currentNativeAd = viewHolder.nativeAd = unifiedNativeAd;
                // A new ad view is inflated for each loaded ad, so two ads never share views.
                RelativeLayout admob = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad, null);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) admob.findViewById(R.id.unified);
                CardView cardView = (CardView) admob.findViewById(R.id.card_bg);
                populateNativeAd(unifiedNativeAd, adView, cardView);

                // Clearing first keeps a single ad view in the placeholder even when the same
                // holder is loaded again.
                viewHolder.adPlaceholder.removeAllViews();
                viewHolder.adPlaceholder.addView(admob);

            }

        });

        // Video content in native ads starts muted.
        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        videoOptions.setStartMuted(true);
        adOptions.setVideoOptions(videoOptions.build());
        builder.withNativeAdOptions(adOptions.build());
        // falls back to the Facebook native ad when the AdMob ad fails to load
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The Facebook fallback gets the error code, not a row position.
                loadFbAds(viewHolder, errorCode);
            }
        });
        com.google.android.gms.ads.AdLoader adLoader = builder.build();
        com.google.android.gms.ads.AdRequest.Builder request = new com.google.android.gms.ads.AdRequest.Builder();
        // Devices with these ids receive test ads instead of live ones.
        request.addTestDevice("FC89D0556A808B849F75330345B4C6BE");
        request.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        request.addTestDevice("BAD63A84256754A423AF219D5F1415A9");
        request.addTestDevice("9BC8AE73CB938C0FAE7460DED79CA836");
        // The request runs asynchronously; loadAd returns before either listener has run.
        adLoader.loadAd(request.build());
    }

    @Override
    public void onBindViewHolder(AdVideoViewHolder holder, final int position) {
        // The holder's own type is used, so the bind always matches the layout onCreateViewHolder
        // inflated for it.
        int type = holder.getItemViewType();

        if (type == 0) {
            loadAd(holder, position);
        } else if (type == 1) {
            holder.itemFrame.setVisibility(View.VISIBLE);
            // Cycles seven backgrounds by position: position 9 gives 9 % 7 = 2 and borderradius3,
            // position 14 gives 0 and borderradius1. Positions are never negative, so the default
            // case is not reached.
            switch (position % 7) {
                case 0:
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.borderradius1);
                    break;
                case 1:
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.borderradius2);
                    break;
                case 2:
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.borderradius3);
                    break;
                case 3:
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.borderradius4);
                    break;
                case 4:
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.borderradius5);
                    break;
                case 5:
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.borderradius6);
                    break;
                case 6:
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.borderradius7);
                    break;
                default:
                    break;
            }

            // Picasso loads the entry's getValue2 into the thumbnail asynchronously, after the
            // bind returns.
            Picasso.get().load(this.items.get(position)
                    .getValue2()).into(holder.thumbnail);
            float convertf;
            // getValue3 must parse as a float; text that does not makes Float.parseFloat throw
            // NumberFormatException out of the bind.
            convertf = Float.parseFloat(items.get(position).getValue3());
            // Counts from 1000 up are divided by 1000 and given a k suffix: 2500 shows 2.5k, 1000
            // shows 1.0k and 1234 shows 1.234k. Smaller values show the original text unchanged,
            // so 999 stays 999.
            if (convertf >= 1000.00f) {
                holder.viewCount.setText(convertf / (float) 1000 + "k");
            } else {
                holder.viewCount.setText(this.items.get(position)
                        .getValue3());
            }

            holder.thumbnail
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The callback reads MyAPP.selectedPosition when the ad completes, not the
                            // tapped position. A tap on another row before then changes what is
                            // opened.
                            MyAPP.selectedPosition = position;

                            // The player opens only from onComplete, so launching waits for
                            // AdManager to finish its interstitial step.
                            AdManager.getInstance()
                                    .showInterstitial(activity,
                                            new AdManager.AdCallback() {
                                                @Override
                                                public void onComplete() {
                                                    Intent i_video = new Intent(
                                                            activity,
                                                            velridor_SwipeVideoActivity.class);
                                                    // type 1 and pos are the extras the swipe player
                                                    // receives; request code 5 lets the activity tell
                                                    // this launch apart in onActivityResult.
                                                    i_video.putExtra("type", 1);
                                                    i_video.putExtra("pos",
                                                            MyAPP.selectedPosition);
                                                    activity.startActivityForResult(
                                                            i_video, 5);
                                                }
                                            });
                        }
                    });
        }
    }

    @Override
    public AdVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must agree with getItemViewType: 0 inflates the ad row and 1 the video row. Inflating
        // with the parent and false gives the row the parent's layout params without attaching it.
        if (viewType == 0) {
            return new AdVideoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.ad_view, parent, false));
        } else if (viewType == 1) {
            return new AdVideoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.list_item_video, parent, false));
        } else {
            // getItemViewType returns only 0 or 1, so this branch is reached only if a new type is
            // added without a layout here.
            return new AdVideoViewHolder(null);
        }
    }

    @SuppressLint({"WrongConstant"})
    public void populateNativeAd(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, CardView cardView) {

        // The views must be registered before setNativeAd at the end so that the SDK can track
        // clicks and impressions on them.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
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
        // The visibility values are View constants: 0 VISIBLE, 4 INVISIBLE, which keeps the space,
        // and 8 GONE, which collapses it. Body, call to action, stars and advertiser use 4, while
        // icon, price and store use 8.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(4);
        } else {
            adView.getBodyView().setVisibility(0);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(4);
        } else {
            adView.getCallToActionView().setVisibility(0);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(8);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(0);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(8);
        } else {
            adView.getPriceView().setVisibility(0);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(8);
        } else {
            adView.getStoreView().setVisibility(0);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(4);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(0);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(4);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(0);
        }

        // The ad is attached last, once every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
        VideoController vc = nativeAd.getVideoController();
        // Lifecycle callbacks are set only when the ad carries video.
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
