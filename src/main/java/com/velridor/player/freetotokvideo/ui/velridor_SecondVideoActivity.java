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

import c.g.b.b.e0;
import c.g.b.b.f0;
import c.g.b.b.h_2;
import c.g.b.b.j_2;
import c.g.b.b.k0.c_2;
import c.g.b.b.p0.f_2;
import c.g.b.b.r0.e_2;
import c.g.b.b.t0.k;
import c.g.b.b.t0.m;
import c.g.b.b.u0.z;
import c.g.b.b.v;
import app.video.player.ads.AdManager;
import app.video.adapter.SecondVideoAdapter;
import app.video.player.feed.model.SecondVideoItem;
import c.n.a.t;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

/**
 * Full-screen vertical feed over MainActivity.recentItems. It keeps one player for the page in
 * view and builds a new one on every page change.
 */
public class velridor_SecondVideoActivity extends Activity implements c.g.b.b.x.b_2 {
    public ProgressBar progressBar;
    public ImageView videoImage;
    public RecyclerView recyclerView;
    public SecondVideoAdapter adapter;
    public Context context;
    /**
     * This is static, so all instances share it. Each launch overwrites it with the "possecond"
     * extra, which defaults to 0.
     */
    public static int startPosition;

    /**
     * Starts at -1 so the first page reported by the scroll listener, page 0 included, counts as a
     * new page.
     */
    public int lastPage = -1;
    public int adCounter = 0;
    public int scrollCount = 0;
    public LinearLayoutManager layoutManager;
    public e0 player;


    /**
     * Does nothing before the first playVideoAt, because player stays null until then.
     */
    public void releasePlayer() {
        if (player != null) {
            player.c0(this);
            player.a();
        }
    }

    /**
     * pos must be a valid index into MainActivity.recentItems, or get throws
     * IndexOutOfBoundsException.
     */
    public void playVideoAt(int pos) {
        SecondVideoItem ca_res = MainActivity.recentItems.get(pos);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        e0 player = j_2.a(context, trackSelector);

        c_2 loadControl = new c_2();
        m defaultHttpDataSourceFactory =
                new m(z.y(context, "applicationInfo.getAppName()"),
                        null,
                        8000,
                        8000, true);

        k defaultDataSourceFactory = new k(context, null, defaultHttpDataSourceFactory);
        f_2 source = new f_2(Uri.parse(ca_res.videoUrl), defaultDataSourceFactory, loadControl, null, null);

        // The thumbnail covers the view until the listener sees state 3 and hides it.
        videoImage.setVisibility(View.VISIBLE);
        t.g().j(ca_res.thumbnailUrl).d(videoImage);
        player.B(source);
        // repeat mode: all
        player.j0(2);
        player.a0(this);

        PlayerView playerView = (PlayerView) layoutManager.C(pos).findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.e0(true);

        // The field is only replaced here. releasePlayer has to run before this method, or the
        // previous instance can no longer be reached from the activity.
        this.player = player;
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
                    // The check reads the instance captured when this listener was built. The
                    // toggle goes to the activity's current field.
                    if (!player.X()) {
                        velridor_SecondVideoActivity.this.player.e0(true);
                    } else {
                        velridor_SecondVideoActivity.this.player.e0(false);
                    }

                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the view. The gesture detector then sees
                // the whole sequence from the first down event, and nothing else reacts.
                return true;
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_swipe_video);

        // Set before initViews, which builds the layout manager from context.
        context = this;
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
        b.s.d.j_2 pagerSnapHelper = new b.s.d.j_2();
        pagerSnapHelper.b(recyclerView);
        adapter = new SecondVideoAdapter(this, MainActivity.recentItems);
        adapter.s(true);

        recyclerView.setAdapter(adapter);
        recyclerView.m(new RecyclerView.r() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                super.b(recyclerView, dx, dy);

                // Integer division gives the page index. For example, offset 2500 with height 1000
                // is page 2, so the page changes only when the offset crosses a whole multiple of
                // the height.
                int pageNumber = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (pageNumber != lastPage) {
                    lastPage = pageNumber;
                    scrollCount++;
                    // new page
                    if (!checkConnection(velridor_SecondVideoActivity.this)) {
                        Toast.makeText(velridor_SecondVideoActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    } else {
                        reloadContent(velridor_SecondVideoActivity.this);
                    }
                    // Every fourth new page shows an ad, and the two kinds alternate. Counts 4, 12
                    // and 20 use showInterstitial; counts 8 and 16 use the alternate one.
                    if (scrollCount % 4 == 0) {
                        if (adCounter % 2 == 0) {
                            AdManager.getInstance().showInterstitial(velridor_SecondVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onAdFinished() {
                                    // On ad pages the content is set up here once the ad finishes,
                                    // after any setup already done above.
                                    reloadContent(velridor_SecondVideoActivity.this);
                                }
                            });
                        } else {
                            AdManager.getInstance().showAlternateInterstitial(velridor_SecondVideoActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onAdFinished() {
                                    reloadContent(velridor_SecondVideoActivity.this);
                                }
                            });
                        }
                        adCounter++;
                    } else {
                        reloadContent(velridor_SecondVideoActivity.this);
                    }
                }
            }
        });
        recyclerView.i1(startPosition);
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager c = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come first.
        return c.getActiveNetworkInfo() != null && c.getActiveNetworkInfo().isConnected();
    }

    public static boolean checkConnection(velridor_SecondVideoActivity cPage) {
        return cPage.isNetworkConnected();
    }

    public static void reloadContent(velridor_SecondVideoActivity pro) {
        pro.setupContent();
    }

    public final void setupContent() {
        // load next video
        releasePlayer();
        AdManager.getInstance().loadBanner(this, (LinearLayout) findViewById(R.id.banner_container7));
        // Plays the page last recorded by the scroll listener, not startPosition. This must run
        // only after that listener has set lastPage.
        playVideoAt(lastPage);
    }

    @Override
    public void C(TrackGroupArray trackGroups, e_2 trackSelections) {

    }

    @Override
    public void k() {

    }

    @Override
    public void d(boolean isLoading) {

    }

    @Override
    public void I0(int repeatMode) {

    }

    @Override
    public void p(boolean shouldLoad) {

    }

    @Override
    public void c(v e) {

    }

    @Override
    public void s(boolean playWhenReady, int playbackState) {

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
    public void e(int repeatMode) {

    }

    @Override
    public void v(f0 timeline, Object manifest, int reason) {

    }

    @Override
    public void i(h_2 playbackParameters) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.e0(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.e0(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.a();
        }
    }
}
