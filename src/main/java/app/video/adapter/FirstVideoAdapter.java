/*
 * Fills a RecyclerView from a list of ValueHolderC items. An item whose count is 0 becomes a video
 * thumbnail row, and any other item becomes a native ad slot. Video rows load the thumbnail with
 * Picasso and show a view count. A tap stores the position in MyAPP.selectedPosition, asks
 * AdManager for an interstitial and, once that completes, opens velridor_FirstVideoActivity. Ad
 * rows request an AdMob unified native ad on every bind and render it through populateNativeAdView
 * into the row's placeholder; a failed request goes to NativeAdLoader instead.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import core.moreapps.ads.helper.AdManager;
import core.moreapps.ads.helper.AdManager.AdCallback;
import app.video.ads.NativeAdLoader;
import com.squareup.picasso.Picasso;

import app.model.ValueHolderC;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.freetotokvideo.MyAPP;
import com.velridor.player.freetotokvideo.ui.velridor_FirstVideoActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.util.List;

/**
 * Same structure as VideoAdapter, but it opens velridor_FirstVideoActivity and inflates
 * list_item_video1 for video rows.
 */
@SuppressWarnings("ALL")
public class FirstVideoAdapter extends RecyclerView.Adapter<FirstVideoAdapter.FirstVideoViewHolder> {

    /**
     * Backing list, held by reference as passed in; its size is the item count and each entry's
     * count field picks the row type, so caller changes need a notify call on this adapter before
     * rows reflect them.
     */
    public List<ValueHolderC> items;
    /**
     * Host used to inflate ad layouts, to build the ad loader and to start the next screen, so
     * results come back to this activity.
     */
    public FragmentActivity activity;
    /**
     * Last native ad loaded by any row; each successful load overwrites it, while each holder
     * keeps its own ad in its own nativeAd field.
     */
    public com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;

    /**
     * One holder type serves both layouts; findViewById returns null for ids the inflated layout
     * lacks, so the ad branch of bind uses only adPlaceholder and fbAdContainer and the video
     * branch only the other views.
     */
    public class FirstVideoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemContainer;

        public RoundedImageView thumbImage;
        public FrameLayout itemLayout;
        public TextView viewCountText;
        public FrameLayout adPlaceholder;
        public NativeAdLayout fbAdContainer;
        /**
         * The ad this row currently shows, kept so the next load into the same holder can destroy
         * it.
         */
        public com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;

        public FirstVideoViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.bdmain);
            thumbImage = itemView.findViewById(R.id.imgThumbList);

            viewCountText = itemView.findViewById(R.id.txtViewCountList);
            itemLayout = itemView.findViewById(R.id.item_layout);
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            fbAdContainer = itemView.findViewById(R.id.fb_native_ad_container);
        }
    }

    /**
     * Stores the activity and list as given; rows are only built later when the RecyclerView asks
     * for them.
     */
    public FirstVideoAdapter(FragmentActivity activity, List<ValueHolderC> items) {
        this.activity = activity;
        this.items = items;
        LayoutInflater.from(activity);
        // Called on each construction so that showInterstitial in the click handler follows an init.
        AdManager.getInstance().loadAds(activity);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Count 0 maps to view type 1, a video row; every other count, negatives included, maps to 0,
     * an ad row. Example: counts [0, 0, 3] give types [1, 1, 0].
     */
    @Override
    public int getItemViewType(int position) {
        ValueHolderC item = items.get(position);
        if (item.count == 0) {
            return 1;
        } else {
            return 0; // Ad
        }
    }

    /**
     * Ad rows inflate ad_view and video rows inflate list_item_video1, attached to the parent
     * later by the RecyclerView rather than here.
     */
    @Override
    public FirstVideoAdapter.FirstVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false);
            return new FirstVideoAdapter.FirstVideoViewHolder(itemView);
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video1, parent, false);
            return new FirstVideoAdapter.FirstVideoViewHolder(itemView);
        } else
            return new FirstVideoAdapter.FirstVideoViewHolder(itemView);

    }

    /**
     * Hands AdMob's failure code and this row's Facebook container to NativeAdLoader so the slot
     * can show the fallback ad.
     */
    public void loadFbAds(@NonNull FirstVideoViewHolder vh,int errorCode) {
        NativeAdLoader.load(activity, vh.fbAdContainer, errorCode);
    }

    /**
     * Builds a loader for one unified native ad, using MoreAppActivity.googleN as the ad unit id,
     * with video starting muted. Success and failure arrive later through callbacks that capture
     * vh, so they write into whatever item the holder is bound to by then. The position argument
     * is not read.
     */
    public final void loadNativeAd(@NonNull FirstVideoViewHolder vh,int position) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, MoreAppActivity.googleN);
        builder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd ad) {
                // The ad this row showed before is destroyed; other rows keep showing theirs.
                if (vh.nativeAd != null) {
                    vh.nativeAd.destroy();
                }
                nativeAd = vh.nativeAd = ad;
                // Inflated without a parent; the finished layout is attached to the placeholder a
                // few lines below.
                RelativeLayout adLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ad, null);
                UnifiedNativeAdView adView = adLayout.findViewById(R.id.unified);
                CardView cardView = adLayout.findViewById(R.id.card_bg);
                populateNativeAdView(ad, adView,cardView);
                // A recycled holder can still contain an earlier ad layout, so the placeholder is
                // emptied first, leaving exactly one ad layout in it.
                vh.adPlaceholder.removeAllViews();
                vh.adPlaceholder.addView(adLayout);
            }
        });
        // The muted start only affects ads that carry video.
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
        // Four device ids are registered as test devices on the request before it is built.
        adbuilder.addTestDevice("FC89D0556A808B849F75330345B4C6BE");

        adbuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        adbuilder.addTestDevice("BAD63A84256754A423AF219D5F1415A9");

        adbuilder.addTestDevice("9BC8AE73CB938C0FAE7460DED79CA836");

        // Starts the asynchronous request; the placeholder stays unchanged until
        // onUnifiedNativeAdLoaded or the fallback runs.
        adLoader.loadAd(adbuilder.build());
    }

    @Override
    public void onBindViewHolder(@NonNull FirstVideoAdapter.FirstVideoViewHolder holder, final int position) {
        // The holder's view type is the one onCreateViewHolder was given, so it matches the layout
        // this holder inflated.
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            // Each bind of an ad row, including a rebind after scrolling back, sends a new
            // request.
            loadNativeAd(holder,position);

        } else if (viewType == 1) {
            // Recycled video rows are set visible again before their content is filled.
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Cycles through seven backgrounds by position. Example: position 9 gives 9 % 7 = 2
            // and so borderradius3, and positions 0 and 7 both get borderradius1.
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
            // Picasso fetches getValue2 asynchronously into the thumbnail view.
            Picasso.get().load(items.get(position).getValue2()).into(holder.thumbImage);

            // getValue3 must hold a number string; Float.parseFloat throws NumberFormatException
            // otherwise and NullPointerException on null.
            Float viewsCount = Float.parseFloat(items.get(position).getValue3());
            // Counts of 1000 and up are divided by 1000 and printed with the float's own decimal
            // form: 1500 shows 1.5k, 1000 shows 1.0k, 1234 shows 1.234k. Lower counts show the
            // original string unchanged, so 250 stays 250.
            if (viewsCount >= 1000) {
                float count = (viewsCount / 1000);
                holder.viewCountText.setText(count + "k");
            } else {
                holder.viewCountText.setText(items.get(position).getValue3());
            }
            // Setting a new listener replaces the one from any earlier bind of this recycled row,
            // and the captured position is the one this bind received.
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Written before showInterstitial, so onComplete sends the position of the most recent
                    // tap.
                    MyAPP.selectedPosition = position;
                    AdManager.getInstance().showInterstitial(activity,new AdCallback (){
                        @Override
                        public void onComplete() {
                            // The position travels under the extra key posfirst, and the result
                            // returns to activity with request code 5.
                            Intent intent = new Intent(activity, velridor_FirstVideoActivity.class);
                            intent.putExtra("posfirst", MyAPP.selectedPosition);
                            activity.startActivityForResult(intent,5);
                        }});

                }
            });
        }
    }

    /**
     * Fills the inflated ad layout from nativeAd: each asset view is registered with the
     * UnifiedNativeAdView, then filled or hidden, and only after that is the ad attached, so the
     * SDK sees the finished views.
     */
    @SuppressLint("WrongConstant")
    public void populateNativeAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView, CardView cardView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);

        // Gives the card around each native ad the gradient background.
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
            // Body, call to action, star rating and advertiser are hidden with INVISIBLE, which
            // keeps their space; icon, price and store use GONE, which removes them from the
            // layout.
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

        // Comes after every asset view is registered and filled, so the ad is bound to the
        // completed view.
        adView.setNativeAd(nativeAd);

        // Used here only for the hasVideoContent check below.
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
