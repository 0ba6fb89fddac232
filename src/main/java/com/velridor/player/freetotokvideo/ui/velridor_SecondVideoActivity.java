/*
 * Drives a swipe-paged vertical list of the recent items, where the player follows the page last
 * set up. onScrolled derives a page from the scroll offset. A changed page, while online, leads to
 * setupContent either at once or, on every fourth change, after an interstitial's onComplete.
 * setupContent releases the previous player, refreshes the banner and calls playVideoAt for
 * lastPage, which wires a new player into that row's PlayerView and registers this activity as its
 * listener. Player events only toggle the spinner and cover image, and lifecycle callbacks pause
 * on pause and stop and release on destroy.
 */
package com.velridor.player.freetotokvideo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import core.moreapps.ads.helper.AdManager;
import app.video.adapter.SecondVideoAdapter;
import app.model.ValueHolderG;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

/**
 * Full-screen vertical feed over MainActivity.recentItems. It keeps one player for the page in
 * view and builds a new one on every page change while online.
 */
public class velridor_SecondVideoActivity extends Activity implements Player.EventListener {
    public ProgressBar progressBar;
    public ImageView videoImage;
    public RecyclerView recyclerView;
    public SecondVideoAdapter adapter;
    public Context context;
    /**
     * Shared by every instance because it is static; onCreate sets it from the "possecond" extra
     * each time.
     */
    public static int startPosition;

    /**
     * -1 never matches a real page, so the first layout pass always triggers setup of the starting
     * video.
     */
    public int lastPage = -1;
    /**
     * Interstitials requested so far; even values choose showInterstitial, odd values
     * showAlternateInterstitial.
     */
    public int adCounter = 0;
    /**
     * Page changes seen so far, counted even when the connection check then stops the change.
     */
    public int scrollCount = 0;
    public LinearLayoutManager layoutManager;
    public SimpleExoPlayer player;


    /**
     * Detaches this activity first, so a released player sends no more state events to the shared
     * views. The field keeps the released reference until playVideoAt overwrites it.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * Creates a player for recentItems[pos]: value1 becomes the media URI and value2 the cover
     * loaded into videoImage. It requires the row at pos to be attached, since findViewByPosition
     * gives null otherwise.
     */
    public void playVideoAt(int pos) {
        ValueHolderG videoItem = MainActivity.recentItems.get(pos);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Connect and read timeouts are 8000 ms each, and redirects may switch between http and
        // https.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory =
                new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "applicationInfo.getAppName()"),
                        null,
                        8000,
                        8000, true);

        // The default factory routes network URIs to the HTTP factory and handles local file,
        // asset and content URIs itself.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, null, defaultHttpDataSourceFactory);
        ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(defaultDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoItem.value1)));

        // Shown before prepare and hidden by onPlayerStateChanged once the player first reports
        // READY.
        videoImage.setVisibility(View.VISIBLE);
        Picasso.get().load(videoItem.value2).into(videoImage);
        player.prepare(source);
        // repeat mode: all
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);

        // The video renders into the PlayerView found inside the row at pos.
        PlayerView playerView = layoutManager.findViewByPosition(pos).findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);

        // Saved as the current player only after it is bound, so the next setupContent releases
        // this one.
        this.player = player;
        // Because onTouch always returns true, the PlayerView's own touch handling is skipped and
        // its controller never toggles on tap; the detector gets every event.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            public GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    float distance = Math.abs(e1.getX() - e2.getX());
                    if (distance > 100) {
                        int comparedToThreshold = distance < 1000 ? -1 : distance == 1000 ? 0 : 1;
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    // Tapping toggles playWhenReady, pausing or resuming the same player.
                    if (!player.getPlayWhenReady()) {
                        velridor_SecondVideoActivity.this.player.setPlayWhenReady(true);
                    } else {
                        velridor_SecondVideoActivity.this.player.setPlayWhenReady(false);
                    }

                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_swipe_video);

        context = this;
        // Missing extra falls back to 0, the first recent item.
        startPosition = getIntent().getIntExtra("possecond" , 0);
        initViews();
        Toast.makeText(this, "Swap buttom to top", Toast.LENGTH_SHORT).show();
        AdManager.getInstance().loadAds(this);

    }

    @SuppressLint("WrongConstant")
    public final void initViews() {
        progressBar = findViewById(R.id.p_bar);
        videoImage = findViewById(R.id.video_image);
        recyclerView = findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // The snap helper brings every swipe to rest on exactly one row.
        androidx.recyclerview.widget.PagerSnapHelper pagerSnapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        adapter = new SecondVideoAdapter(this, MainActivity.recentItems);
        // With stable ids, item views stay matched to their items when the data changes.
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The offset is floored to whole list heights. For a 1600 px list, offsets 1600 to
                // 3199 all give page 1, so moving down switches page only on landing, while moving
                // up switches as soon as the offset drops below the page's top.
                int pageNumber = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (pageNumber != lastPage) {
                    lastPage = pageNumber;
                    scrollCount++;
                    // new page
                    if (!checkConnection(velridor_SecondVideoActivity.this)) {
                        // Without a network the page change ends here, with no new player; the
                        // counters have already advanced.
                        Toast.makeText(velridor_SecondVideoActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On counts 8 and 12, adCounter is 1 and then 2, so the alternate ad shows
                    // first and the primary one next.
                    if (scrollCount % 4 == 0) {
                        if (adCounter % 2 == 0) {
                            AdManager.getInstance().showInterstitial(velridor_SecondVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    // On ad pages the content is set up here, once the ad finishes.
                                    reloadContent(velridor_SecondVideoActivity.this);
                                }
                            });
                        } else {
                            AdManager.getInstance().showAlternateInterstitial(velridor_SecondVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    reloadContent(velridor_SecondVideoActivity.this);
                                }
                            });
                        }
                        // Counts the ad request right away, so the next ad alternates whether or
                        // not this one has completed.
                        adCounter++;
                    } else {
                        // With no ad due, the new page's video is set up immediately.
                        reloadContent(velridor_SecondVideoActivity.this);
                    }
                }
            }
        });
        // The resulting layout calls onScrolled, which sets up the start item because lastPage is
        // still -1.
        recyclerView.scrollToPosition(startPosition);
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager c = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the null check keeps isConnected from
        // being called on null.
        return c.getActiveNetworkInfo() != null && c.getActiveNetworkInfo().isConnected();
    }

    public static boolean checkConnection(velridor_SecondVideoActivity activity) {
        return activity.isNetworkConnected();
    }

    public static void reloadContent(velridor_SecondVideoActivity activity) {
        activity.setupContent();
    }

    /**
     * Uses lastPage as it stands when called, so an ad that finishes after further swipes sets up
     * the current page, not the one that triggered it.
     */
    public final void setupContent() {
        // load next video
        releasePlayer();
        // Refreshes the banner on every page setup.
        AdManager.getInstance().showBanner(this, (LinearLayout) findViewById(R.id.banner_container7));
        playVideoAt(lastPage);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * States other than 2 and 3 leave the views untouched.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // buffering
        if (playbackState == 2) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // ready
        if (playbackState == 3) {
            progressBar.setVisibility(View.GONE);
            videoImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    /**
     * Pauses without releasing. There is no onResume here, so playback stays paused until the user
     * taps.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only the current player; earlier players were released as pages changed.
        if (player != null) {
            player.release();
        }
    }
}
