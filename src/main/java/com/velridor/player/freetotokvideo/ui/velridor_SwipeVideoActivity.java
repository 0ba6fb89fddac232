/*
 * Shows the shared video list as a full-screen vertical pager and plays the video of whichever
 * page is current. initViews sets up a snapping RecyclerView whose scroll listener derives the
 * page index from the scroll offset. On each page change while online, reloadPlayback runs either
 * at once or after an interstitial closes. reloadPlayback releases the old player, shows a banner
 * and calls playVideo, which builds an ExoPlayer for the page and binds it to the PlayerView
 * inside that row. The activity listens to every player it builds, so onPlayerStateChanged drives
 * the spinner and thumbnail, and the lifecycle callbacks pause or release the current player.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.moreapps.ads.helper.AdManager;
import app.video.adapter.VideoDownloadAdapter3;
import app.model.ValueHolderF;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

/**
 * Full-screen vertical pager over MainActivity.dashboardItems. A new player is built for each page
 * that becomes current while online, and the field player always refers to the newest one.
 */
public class velridor_SwipeVideoActivity extends Activity implements Player.EventListener{

    /**
     * Set to this in onCreate before initViews, which needs it for the layout manager and adapter;
     * playVideo also uses it to build players and the gesture detector.
     */
    public Context context;
    public SimpleExoPlayer player;
    public ProgressBar progressBar;
    public ImageView videoImageView;
    public RecyclerView recyclerView;
    /**
     * Starts at -1 so the first page computed in onScrolled, 0 or more, always counts as a change
     * and starts playback.
     */
    public int currentPage = -1;
    public VideoDownloadAdapter3 adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Read from the "pos" extra, default 0, and used only to scroll the pager to its first page.
     */
    public static int startPosition;
    /**
     * Counts the ads shown; its parity picks the interstitial type, so the two types alternate.
     */
    public int adToggle=0;
    /**
     * Counts every page change, offline ones included, because it is incremented before the
     * network check.
     */
    public int scrollCount=0;

    /**
     * Removes the listener before releasing, so the old player's later state changes no longer
     * reach onPlayerStateChanged. The field still refers to the released instance until playVideo
     * assigns a new one.
     */
    public void releasePlayer(){
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * position must be a valid index into MainActivity.dashboardItems, and its row must already be
     * laid out, because findViewByPosition returns null for rows without a view and the PlayerView
     * is looked up inside that row.
     */
    public void playVideo(final int position){

        // value1 is parsed as the media URI below; value2 is the thumbnail Picasso loads into the
        // placeholder.
        final ValueHolderF videoObj = MainActivity.dashboardItems.get(position);

        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector();
        final SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(defaultTrackSelector).build();

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // Arguments are user agent, no transfer listener, 8000 ms connect and read timeouts, and
        // true to allow redirects between http and https.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory
                (Util.getUserAgent(context, "applicationInfo.getAppName()"), null, 8000, 8000, true);

        // Wrapping the HTTP factory lets the same source also read local schemes such as file and
        // content URIs, with HTTP(S) handed to the wrapped factory.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
        com.google.android.exoplayer2.source.ProgressiveMediaSource videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoObj.value1)));
        // The placeholder stays visible until onPlayerStateChanged receives state 3 and hides it.
        videoImageView.setVisibility(View.VISIBLE);
        Picasso.get().load(videoObj.value2).into(videoImageView);

        newPlayer.prepare(videoSource);
        // Repeat-all on a single item loops the video until the page changes.
        newPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // The activity is the listener of each player it builds, so buffering and ready states of
        // the current video reach onPlayerStateChanged.
        newPlayer.addListener(this);

        View itemView = layoutManager.findViewByPosition(position);
        PlayerView playerView = itemView.findViewById(R.id.playerview);
        playerView.setPlayer(newPlayer);
        // Playback starts by itself once enough is buffered; until then state 2 keeps the spinner
        // shown.
        newPlayer.setPlayWhenReady(true);
        player = newPlayer;

        // Every touch on the player view is consumed and fed to the detector, and only a single
        // tap changes anything: it toggles play and pause.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(velridor_SwipeVideoActivity.this.context, new GestureDetector.SimpleOnGestureListener(){

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    // Only the horizontal distance between the fling's start and end is measured;
                    // the fling is consumed either way.
                    float x = Math.abs(e1.getX()-e2.getX());
                    if (x>100.0F)
                    {
                        // the swipe distance is compared but no seek action is taken
                        int direction = x < 1000.0F ? -1 : x == 1000.0F ? 0 : 1;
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
                    // A tap starts playback if it is set to paused and pauses it otherwise.
                    if (!newPlayer.getPlayWhenReady())
                        player.setPlayWhenReady(true);
                    else
                        player.setPlayWhenReady(false);
                    return true;
                }

            });
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true for every event, ACTION_DOWN included, keeps the whole gesture
                // stream coming to this view, which the detector needs to recognise a tap.
                return true;
            }
        });
    }
    /**
     * onStop and onPause only pause playback, so the player and its buffer survive a return to the
     * activity; only onDestroy releases it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    /**
     * This and the other empty listener callbacks take no action; only onPlayerStateChanged
     * affects the UI.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Only states 2 and 3 change visibility. Any other state leaves the spinner and placeholder as
     * they were last set. playWhenReady is ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2: // buffering
                progressBar.setVisibility(View.VISIBLE);
                break;

            case 3: // ready
                progressBar.setVisibility(View.GONE);
                videoImageView.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(final int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Playback errors produce no message and no retry.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_swipe_video);
        context = this;

        // startPosition has to be set before initViews, which ends by scrolling to it.
        startPosition = getIntent().getIntExtra("pos", 0);
        initViews();

        Toast.makeText(this, "Swap buttom to top", Toast.LENGTH_SHORT).show();
        // Ads are loaded up front so showInterstitial, showAlternateInterstitial and showBanner in
        // the scroll path can show them.
        AdManager.getInstance().loadAds(this);

    }

    @SuppressLint("WrongConstant")
    public final void initViews() {

        progressBar = findViewById(R.id.p_bar);
        videoImageView = findViewById(R.id.video_image);
        recyclerView = findViewById(R.id.recylerview);

        // Vertical and not reversed, so page 0 is at the top and swiping up moves to higher
        // indices.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // The snap helper settles the list on one whole row after each swipe, so the offset-based
        // page index in onScrolled lands on exact multiples of the height.
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new VideoDownloadAdapter3(this, MainActivity.dashboardItems);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Integer division floors the index. Example with a 1920 px tall list: offset 3840
                // gives page 2 and offset 3839 gives page 1. A forward swipe switches only once
                // the next row fully reaches the top, while a backward swipe switches at its first
                // pixel.
                final int pos = rv.computeVerticalScrollOffset() / rv.getHeight();
                if (pos != currentPage) {
                    currentPage = pos;
                    scrollCount++;
                    // Offline shows a toast only: no playback, no ad.
                    if (!isNetworkConnected()) {
                        Toast.makeText(velridor_SwipeVideoActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // every fourth page change shows an ad, alternating between two ad types
                    if (scrollCount % 4 == 0) {
                        // Example: page changes 4, 8 and 12 show the interstitial, the alternate
                        // and then the interstitial again. Closing either ad starts playback of
                        // currentPage.
                        if (adToggle % 2 == 0) {
                            AdManager.getInstance().showInterstitial(velridor_SwipeVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    reloadPlayback();
                                }
                            });
                        } else {
                            AdManager.getInstance().showAlternateInterstitial(velridor_SwipeVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    reloadPlayback();
                                }
                            });
                        }
                        adToggle++;
                    }
                    else
                    {
                        // Page changes that are not a fourth one reload playback at once, with no
                        // ad.
                        reloadPlayback();
                    }
                }
            }
        });
        // After the layout that follows this jump, RecyclerView calls onScrolled with dx and dy of
        // 0. That call yields the first page change from -1, so it starts the first video with
        // scrollCount at 1.
        recyclerView.scrollToPosition(startPosition);

    }

    /**
     * Returns true only when there is an active network and it reports itself connected.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Releasing before playVideo keeps one player running at a time. It plays currentPage as it is
     * when called, so after an ad closes it plays whatever page is current by then.
     */
    public final void reloadPlayback() {
        releasePlayer();
        AdManager.getInstance().showBanner(this, findViewById(R.id.banner_container7));
        playVideo(currentPage);
    }
}
