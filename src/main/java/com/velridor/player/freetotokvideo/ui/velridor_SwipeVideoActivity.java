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

import app.player.base.ads.AdManager;
import app.video.adapter.VideoDownloadAdapter3;
import app.model.ValueHolderF;

import c.g.b.b.e0;
import c.g.b.b.f0;
import c.g.b.b.h_2;
import c.g.b.b.j_2;
import c.g.b.b.k0.c_2;
import c.g.b.b.r0.e_2;
import c.g.b.b.t0.k;
import c.g.b.b.t0.m;
import c.g.b.b.u0.z;
import c.g.b.b.v;
import c.g.b.b.x;
import c.n.a.t;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

/**
 * Full-screen vertical pager over MainActivity.dashboardItems. A new player is built for each page
 * that becomes current, and the field player always refers to the newest one.
 */
public class velridor_SwipeVideoActivity extends Activity implements x.b_2{

    public Context context;
    public e0 player;
    public ProgressBar progressBar;
    public ImageView videoImageView;
    public RecyclerView recyclerView;
    /**
     * Starts at -1 because the page computed in onScrolled is never negative, so the first scroll
     * event always counts as a page change and starts playback.
     */
    public int currentPage = -1;
    public VideoDownloadAdapter3 adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Set from the "pos" intent extra in onCreate (0 when absent), before initViews reads it.
     */
    public static int startPosition;
    /**
     * Parity picks the ad type: even means showInterstitial, odd means showAlternateInterstitial.
     */
    public int adToggle=0;
    /**
     * Counts page changes only, not scroll events; every fourth one goes through the ad branch.
     */
    public int scrollCount=0;

    public void releasePlayer(){
        if (player != null) {
            player.c0(this);
            player.a();
        }
    }

    /**
     * position indexes MainActivity.dashboardItems. value1 is parsed as the media URI and value2
     * supplies the placeholder image shown over the player.
     */
    public void playVideo(final int position){

        final ValueHolderF videoObj = MainActivity.dashboardItems.get(position);

        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector();
        final e0 player_on = j_2.a(context, defaultTrackSelector);

        c_2 extractorsFactory = new c_2();

        m bandwidthMeter = new m
                (z.y(context, "applicationInfo.getAppName()"), null, 8000, 8000, true);

        k dataSourceFactory = new k(context, null, bandwidthMeter);
        c.g.b.b.p0.f_2 videoSource = new c.g.b.b.p0.f_2(Uri.parse(videoObj.value1),
                dataSourceFactory, extractorsFactory, null, null);
        // The placeholder stays visible until s receives mode 3 and hides it.
        videoImageView.setVisibility(View.VISIBLE);
        t.g().j(videoObj.value2).d(videoImageView);

        player_on.B(videoSource);
        player_on.j0(2);
        player_on.a0(this);

        View itemLy = layoutManager.C(position);
        PlayerView playerView = itemLy.findViewById(R.id.playerview);
        playerView.setPlayer(player_on);
        player_on.e0(true);
        // Assigned only after the new player is set up, so releasePlayer and the lifecycle methods
        // act on this page's instance.
        player = player_on;

        // Always returns true, so every touch on the player view is consumed here and only the
        // gesture detector sees it.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(velridor_SwipeVideoActivity.this.context, new GestureDetector.SimpleOnGestureListener(){

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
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
                    if (!player_on.X())
                        player.e0(true);
                    else
                        player.e0(false);
                    // Returning true marks the tap as handled.
                    return true;
                }

            });
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }
    /**
     * onPause makes the same call, so leaving the screen by either path applies it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.e0(false);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.e0(false);
        }
    }
    /**
     * Only the latest player is touched here; earlier ones went through releasePlayer on each page
     * change.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.a();
        }
    }

    @Override
    public void v(f0 timeline, Object manifest, int reason) {

    }

    @Override
    public void C(TrackGroupArray trackGroups, e_2 trackSelections) {

    }

    @Override
    public void k() {

    }

    /**
     * Only modes 2 and 3 change visibility. Any other mode leaves the spinner and placeholder as
     * they were last set. collapse is ignored.
     */
    @Override
    public void s(boolean collapse, int mode) {
        switch (mode) {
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
    public void d(boolean playbackParameters) {

    }

    @Override
    public void e(int repeatMode) {

    }

    @Override
    public void I0(final int i) {

    }

    @Override
    public void c(v error) {

    }

    @Override
    public void i(h_2 error) {

    }

    @Override
    public void p(boolean b) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_swipe_video);
        // Set before initViews, which passes context to the layout manager.
        context = this;

        startPosition = getIntent().getIntExtra("pos", 0);
        initViews();

        Toast.makeText(this, "Swap buttom to top", Toast.LENGTH_SHORT).show();
        AdManager.getInstance().init(this);

    }

    @SuppressLint("WrongConstant")
    public final void initViews() {

        progressBar = findViewById(R.id.p_bar);
        videoImageView = findViewById(R.id.video_image);
        recyclerView = findViewById(R.id.recylerview);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        b.s.d.j_2 snapHelper = new b.s.d.j_2();
        snapHelper.b(recyclerView);

        adapter = new VideoDownloadAdapter3(this, MainActivity.dashboardItems);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        recyclerView.m(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Assumes every item is exactly one RecyclerView tall. Example: height 1920 and
                // offset 3900 give page 2. The integer division means the page changes only once
                // the offset passes a full height.
                final int pos = rv.computeVerticalScrollOffset() / rv.getHeight();
                if (pos != currentPage) {
                    currentPage = pos;
                    scrollCount++;
                    // Offline shows a toast only. The ad check below runs either way.
                    if (!isNetworkConnected()) {
                        Toast.makeText(velridor_SwipeVideoActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        reloadPlayback();
                    }
                    // every fourth page change shows an ad, alternating between two ad types
                    if (scrollCount % 4 == 0) {
                        // Example: page changes 4, 8 and 12 show the interstitial, the alternate
                        // and then the interstitial again. Closing either ad restarts playback of
                        // currentPage.
                        if (adToggle % 2 == 0) {
                            AdManager.getInstance().showInterstitial(velridor_SwipeVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    reloadPlayback();
                                }
                            });
                        } else {
                            AdManager.getInstance().showAlternateInterstitial(velridor_SwipeVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    reloadPlayback();
                                }
                            });
                        }
                        adToggle++;
                    }
                    else
                    {
                        reloadPlayback();
                    }
                }
            }
        });
        recyclerView.i1(startPosition);

    }

    /**
     * Returns false when there is no active network.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Release runs before playVideo so that only one player is alive at a time. playVideo reads
     * currentPage, so that field must already hold the new page.
     */
    public final void reloadPlayback() {
        releasePlayer();
        AdManager.getInstance().showBanner(this, findViewById(R.id.banner_container7));
        playVideo(currentPage);
    }
}
