/*
 * Shows the videos of the shared MainActivity.danceItems list as a full-screen vertical pager,
 * opening at the index passed in the intent under "pos3". initViews sets up a snapping
 * RecyclerView, and its scroll listener turns the scroll offset into a page index. Each new page
 * reached while online leads to loadBannerAndPlay, sometimes only after an interstitial ad.
 * loadBannerAndPlay releases the previous SimpleExoPlayer, refreshes the banner and calls
 * playVideo, which builds a player for that page and keeps it in the player field. The activity
 * listens to its own player to switch the spinner and thumbnail, and the lifecycle callbacks pause
 * or release the current player.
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
import app.video.adapter.DownloadAdapter3;
import app.model.ValueHolderD;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

/**
 * Full-screen, vertically snapping list of the videos in MainActivity.danceItems. Each time the
 * visible page changes while online, the banner is reloaded and that page's video plays. Every
 * fourth page change also shows an interstitial ad first.
 */
public class velridor_FunnyVideoActivity extends Activity implements Player.EventListener {
    /**
     * Static, so it is shared by every instance of this activity. It is read from the intent in
     * onCreate and used only for the first scrollToPosition.
     */
    public static int startPosition;
    public Context context;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DownloadAdapter3 adapter;
    public ProgressBar progressBar;
    public ImageView imageView;
    public SimpleExoPlayer player;
    /**
     * Starts at -1 so that the first page index computed in onScrolled, which is 0 or more, always
     * counts as a change.
     */
    public int currentPage = -1;
    /**
     * Its parity picks the ad call: even uses showInterstitial and odd uses
     * showAlternateInterstitial. It only advances when an ad is requested.
     */
    public int adCounter = 0;        // Ad ka alternate counter
    /**
     * Counts every page change, including changes skipped while offline, so offline swipes still
     * move the count toward the next ad.
     */
    public int scrollCounter = 0;    // Scroll ka alternate counter
    /**
     * Sets up a full-screen window and the list, then starts ad loading through AdManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android throws if a window feature is requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_swipe_video);
        context = this;

        // Start position from intent
        startPosition = getIntent().getIntExtra("pos3", 0);
        // Relies on context, assigned just above, and on startPosition read from the intent.
        initViews();
        Toast.makeText(this, "Swap buttom to top", Toast.LENGTH_SHORT).show();
        AdManager.getInstance().loadAds(velridor_FunnyVideoActivity.this);
    }

    @SuppressLint("WrongConstant")
    public final void initViews() {
        progressBar = findViewById(R.id.p_bar);
        imageView = findViewById(R.id.video_image);
        recyclerView = findViewById(R.id.recylerview);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // Attach the snap helper to the list
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);

        // The adapter and playVideo read the same static list, so a row index and a page index
        // refer to the same item.
        adapter = new DownloadAdapter3(this, MainActivity.danceItems);
        // Stable ids must be enabled before setAdapter, because RecyclerView rejects the change
        // once the adapter has registered observers.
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
                // Integer division of the scroll offset by the list height gives the page index.
                // With a height of 1920, an offset of 3900 gives page 2. Scrolling back from
                // offset 3840, an offset of 3800 already gives page 1.
                int page = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (page != currentPage) {
                    // currentPage and scrollCounter are updated before the connectivity check. A
                    // page reached while offline is therefore not played until the page index
                    // changes again.
                    currentPage = page;
                    scrollCounter++;
                    if (!isConnected(velridor_FunnyVideoActivity.this)) {
                        Toast.makeText(velridor_FunnyVideoActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Every fourth page change shows an ad. The 4th, 8th and 12th changes call
                    // showInterstitial, showAlternateInterstitial and showInterstitial as
                    // adCounter goes 0, 1, 2. The new video starts only from the callback's
                    // onComplete.
                    if ((scrollCounter) % 4 == 0) {
                        if (adCounter % 2 == 0) {
                            AdManager.getInstance().showInterstitial(velridor_FunnyVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    reloadBannerAndPlay(velridor_FunnyVideoActivity.this);
                                }
                            });
                        } else {
                            AdManager.getInstance().showAlternateInterstitial(velridor_FunnyVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onComplete() {
                                    reloadBannerAndPlay(velridor_FunnyVideoActivity.this);
                                }
                            });
                        }
                        // Advanced as soon as the ad is requested, without waiting for onComplete.
                        adCounter++;
                    } else {
                        // The other three of every four changes reload the banner and play
                        // straight away.
                        reloadBannerAndPlay(velridor_FunnyVideoActivity.this);
                    }
                }
            }
        });

        // Jumps to the intent's position without animation, after the scroll listener has been
        // registered.
        recyclerView.scrollToPosition(startPosition);
    }
    /**
     * The old player is released before playVideo creates a new one, so it stops and stops
     * reporting to this listener. playVideo uses currentPage, so this must run after onScrolled
     * has set it.
     */
    public final void loadBannerAndPlay() {
        releasePlayer();
        AdManager.getInstance().showBanner(velridor_FunnyVideoActivity.this, (LinearLayout) findViewById(R.id.banner_container7));
        playVideo(currentPage);
    }
    /**
     * Static wrapper called by the scroll listener; it only delegates to hasActiveNetwork.
     */
    public static boolean isConnected(velridor_FunnyVideoActivity activity)
    {
        return activity.hasActiveNetwork();
    }
    /**
     * True only when an active network exists and reports that it is connected. A null active
     * network counts as offline.
     */
    public final boolean hasActiveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    /**
     * Static entry point used by the scroll listener and both ad callbacks to reach
     * loadBannerAndPlay on the given activity.
     */
    public static void reloadBannerAndPlay(velridor_FunnyVideoActivity activity) {
        activity.loadBannerAndPlay();
    }
    /**
     * Detaches this listener before releasing, so the released player cannot change the spinner or
     * thumbnail afterward. The field is left pointing at the released instance until playVideo
     * replaces it.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * Builds a new player on every call. value1 of the item at pos is the stream URI and value2 is
     * the thumbnail URL.
     */
    public void playVideo(int pos) {

        final ValueHolderD videoData = MainActivity.danceItems.get(pos);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        final SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        String userAgent = Util.getUserAgent(context, "applicationInfo.getAppName()");


        // Arguments are no transfer listener, connect and read timeouts of 8000 ms, and true,
        // which allows redirects between http and https.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);
        Uri videoUri = Uri.parse(videoData.value1);
        // DefaultDataSourceFactory wraps the HTTP factory so that file, asset and content URIs
        // open too, not only network ones.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, null, dataSourceFactory), extractorsFactory).createMediaSource(MediaItem.fromUri(videoUri));

        // The thumbnail covers the video until onPlayerStateChanged sees playback state 3 and hides it.
        imageView.setVisibility(View.VISIBLE);
        // One activity-level image view serves every page. Picasso loads into it asynchronously,
        // replacing the previous page's thumbnail.
        Picasso.get().load(videoData.value2).into(imageView);

        // Loading starts here, but playback waits for setPlayWhenReady below.
        newPlayer.prepare(mediaSource);
        // Repeat all
        newPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        newPlayer.addListener(this);


        // findViewByPosition returns only a row that is laid out, so the row for pos must be
        // attached when this runs.
        View itemView = layoutManager.findViewByPosition(pos);
        PlayerView playerView = itemView.findViewById(R.id.playerview);
        playerView.setPlayer(newPlayer);

        newPlayer.setPlayWhenReady(true);
        // Assigned only after setup is finished. releasePlayer, the tap handler and the lifecycle
        // methods all act on this reference.
        player = newPlayer;

        // Returns true for every event, so the PlayerView's own onTouchEvent is never called and
        // only the gestures below act.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    // A single tap inverts playWhenReady, switching between play and pause.
                    if (!newPlayer.getPlayWhenReady()) {

                        player.setPlayWhenReady(true);

                    } else {

                        player.setPlayWhenReady(false);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    // Calculate the horizontal distance traveled
                    float difference = Math.abs(e1.getX() - e2.getX());
                    // Check if it's a swipe based on the threshold
                    if (difference > 100) {
                        // Horizontal travel under 1000 pixels gives -1, exactly 1000 gives 0 and
                        // more gives 1. For example, a 400 px fling gives -1.
                        int direction = difference < 1000 ? -1 : difference == 1000 ? 0 : 1;
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    return super.onDoubleTap(e);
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
     * Only playback-state changes are acted on (see onPlayerStateChanged). The other listener callbacks are left
     * empty.
     */
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }


    /**
     * Called by the current player. State 2 shows the spinner, and state 3 hides the spinner and
     * the thumbnail. Other states, such as idle or ended, leave both as they are.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 2 = buffering, 3 = ready
        if (playbackState == 2) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == 3) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    /**
     * Frees the current player when the activity is destroyed. onPause and onStop only pause it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    /**
     * Pauses rather than releases, so the player keeps its buffer and position. A single tap on
     * the video later resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Repeats the pause from onPause; setting playWhenReady to false again has no further effect.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }


}
