/*
 * Plays the trending feed as stacked full-screen pages, streaming one video at a time. onCreate
 * reads the starting row from the "posss" extra, and initViews sets up a snapping RecyclerView
 * whose scroll listener turns the scroll offset into a page index kept in lastPage. Each new page,
 * if a network is up, goes through prepareAndPlay, sometimes only after an interstitial has
 * finished. prepareAndPlay releases the previous player, requests the banner and calls playVideo,
 * which builds a fresh ExoPlayer and binds it to that page's PlayerView. The scroll listener, the
 * ad callbacks and the lifecycle methods all share the player field, lastPage and the two ad
 * counters.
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
import app.video.adapter.VideoDownloadAdapter2;
import app.model.ValueHolderB;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

/**
 * Vertical full-screen pager over MainActivity.trendingItems where each page change while online
 * builds a new player for the current page. Of the listener callbacks, only onPlayerStateChanged does anything.
 */
public class FeedSwipeVideoActivity extends Activity implements Player.EventListener {

    /**
     * Row to open at, read from the intent. Because it is static, every instance shares it, and it
     * keeps its value until the next onCreate overwrites it.
     */
    public static int startPosition = 0;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public VideoDownloadAdapter2 adapter;
    public ProgressBar progressBar;
    /**
     * Page last seen by the scroll listener. It starts at -1 so that the first onScrolled call
     * always counts as a page change.
     */
    public int lastPage = -1;
    public Context context;
    /**
     * Newest player. After releasePlayer it still refers to the released instance until playVideo
     * assigns the next one.
     */
    public SimpleExoPlayer player;
    public ImageView videoImage;
    /**
     * Its parity picks which interstitial to show. It grows by one per ad requested, so the two
     * kinds take turns.
     */
    public int adToggle = 0;
    /**
     * Counts every page change, including those made while offline, so offline swipes still bring
     * the next ad closer.
     */
    public int swipeCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView( R.layout.feed_swipe_video);
        context = this;
        AdManager.getInstance().loadAds(this);
        startPosition = getIntent().getIntExtra("posss", 0);
        initViews();
        Toast.makeText(this, "Swap buttom to top", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This only pauses playback. No resume hook starts it again, so the user taps the video to
        // continue.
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
        // Frees the last player built by playVideo.
        if (player != null) {
            player.release();
        }
    }

    @SuppressLint("WrongConstant")
    public final void initViews() {
        progressBar = findViewById(R.id.p_bar);
        videoImage = findViewById(R.id.video_image);
        recyclerView = findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // snaps the list to one video per page
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // Rows come from the shared MainActivity.trendingItems list, and playVideo reads the same
        // list by index, so a page number means the same row in both.
        adapter = new VideoDownloadAdapter2(this, MainActivity.trendingItems);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Integer division rounds down, so the page changes only once a full screen height
                // has been scrolled. With a height of 1920 px, offsets 0–1919 give page 0 and 3840
                // gives page 2. This runs while the list is still moving, not after the snap
                // settles.
                int pos = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (pos != lastPage) {
                    lastPage = pos;
                    swipeCount += 1;
                    // lastPage and swipeCount are already updated at this point. Returning here
                    // leaves the previous player neither released nor replaced.
                    if (!checkOnline(FeedSwipeVideoActivity.this)) {
                        Toast.makeText(FeedSwipeVideoActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // every fourth page change shows an interstitial, alternating between the two kinds
                    if (swipeCount % 4 == 0) {
                        // With adToggle starting at 0, swipe 4 shows showInterstitial, swipe 8 the
                        // alternate kind and swipe 12 the first kind again. A fourth swipe made
                        // offline returns earlier, so it shows no ad and adToggle stays the same.
                        if (adToggle % 2 == 0) {
                            AdManager.getInstance().showInterstitial(FeedSwipeVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    // Once the ad is done, playback starts on whatever page
                                    // lastPage holds at that moment.
                                    startPlayback(FeedSwipeVideoActivity.this);
                                }
                            });
                        } else {
                            AdManager.getInstance().showAlternateInterstitial(FeedSwipeVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    startPlayback(FeedSwipeVideoActivity.this);
                                }
                            });
                        }
                        // Counted when the ad is requested, not when it finishes. Playback for
                        // this page waits for the ad callback and does not start here.
                        adToggle += 1;
                    } else {
                        startPlayback(FeedSwipeVideoActivity.this);
                    }

                }
            }
        });
        // Brings the start row on screen. After layout, RecyclerView reports the scroll to the
        // listener, which sees a page other than -1 and starts the first playback in the normal
        // way.
        recyclerView.scrollToPosition(startPosition);
    }

    /**
     * Removes this activity as listener before releasing, so later state changes from the old
     * player no longer touch the progress bar or cover image. The field itself is not cleared.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, and the first check
     * turns that into false.
     */
    public final boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Builds a new player for the row at pos, which comes from lastPage. The row's value1 is
     * parsed as the stream URL and value2 is loaded as the cover image. The row's view must
     * already be laid out, because its PlayerView is looked up through the layout manager.
     */
    public void playVideo(int pos) {
        Uri videoURI;
        ValueHolderB videoModel = MainActivity.trendingItems.get(pos);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        final SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        // The extractor factory lets the progressive source detect the container format from the
        // stream itself. The last argument of the HTTP factory below lets it follow redirects
        // between http and https.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // connect and read timeouts in milliseconds
        DefaultHttpDataSourceFactory mediaDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "applicationInfo.getAppName()"), null, 8000,
                8000, true);
        videoURI = Uri.parse(videoModel.value1);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, null,
                mediaDataSourceFactory), extractorsFactory).createMediaSource(MediaItem.fromUri(videoURI));

        // The cover image stays visible until onPlayerStateChanged sees state 3 and hides it.
        videoImage.setVisibility(View.VISIBLE);
        Picasso.get().load(videoModel.value2).into(videoImage);

        // The player is prepared before it is bound to the view. With repeat-all set, the single
        // video loops until another page takes over.
        player.prepare(mediaSource);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);
        PlayerView playerView = layoutManager.findViewByPosition(pos).findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // The field is set only after setup, so the lifecycle methods and the tap handler act on
        // the newest player.
        this.player = player;
        // onTouch sends every touch on the video to the gesture detector and returns true, so the
        // PlayerView's own touch handling never receives them.
        playerView.setOnTouchListener(new View.OnTouchListener() {

            public GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    // A single tap flips play-when-ready: a paused video starts playing and a
                    // playing one pauses. The flag is read from the local player and written
                    // through the field, which refer to the same object while this page is
                    // current.
                    if (!player.getPlayWhenReady()) {
                        FeedSwipeVideoActivity.this.player.setPlayWhenReady(true);
                    } else {
                        FeedSwipeVideoActivity.this.player.setPlayWhenReady(false);
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    float deltaX = Math.abs(e1.getX() - e2.getX());
                    if (deltaX > 100) {
                        if (deltaX < 1000) {

                        } else if (deltaX == 1000) {

                        } else {

                        }
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Only the current player reports here, because releasePlayer detaches the old one. Idle and
     * ended states leave the progress bar and cover image as they are.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 2: buffering, 3: ready
        if (playbackState == 2)
            progressBar.setVisibility(View.VISIBLE);
        else if (playbackState == 3) {
            progressBar.setVisibility(View.GONE);
            videoImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * These static forwarders, used by the scroll listener and the ad callbacks, only call the
     * matching instance method on the given activity.
     */
    public static boolean checkOnline(FeedSwipeVideoActivity context) {
        return context.isOnline();
    }

    public static void startPlayback(FeedSwipeVideoActivity context) {
        context.prepareAndPlay();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * The previous page's player is freed before the next one is built. The banner request is
     * repeated for every page that gets played.
     */
    public final void prepareAndPlay() {
        releasePlayer();
        AdManager.getInstance().showBanner(this,(LinearLayout) findViewById(R.id.banner_container7));
        playVideo(lastPage);
    }

}
