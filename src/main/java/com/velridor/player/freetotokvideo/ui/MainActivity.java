/*
 * Home screen that loads seven JSON feeds with Volley and shows them in a seven-page ViewPager
 * with a row of tab labels. onCreate shows a loading dialog the user cannot close, replaces the
 * public static item lists, creates the request queue and queues the seven loads. Each response is
 * parsed on arrival into its own static list; the parsers dismiss the dialog, and the recent and
 * funny parsers also build the pager and tabs through setupTabs. On first launch a three-step
 * TapTargetView tour runs, each step started by a tap on the previous target. Destroying the
 * screen cancels pending requests, and back opens ExitActivity.
 */
package com.velridor.player.freetotokvideo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.model.ValueHolderD;
import app.model.ValueHolderF;
import app.model.ValueHolderC;
import app.model.ValueHolderE;
import app.model.ValueHolderA;
import app.model.ValueHolderG;
import app.model.ValueHolderB;

import app.sdk.SdkInitializer;

import app.ui.fragments.DanceVideosFragment;
import app.ui.fragments.FirstVideosFragment;
import app.ui.fragments.FunnyVideosFragment;
import app.ui.fragments.HotVideosFragment;
import app.ui.fragments.PopularVideosFragment;
import app.ui.fragments.PopularVideosFragment2;
import app.ui.fragments.TrendingVideosFragment;

import app.util.ActivityTransitionHelper;

import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.velridor.player.MoreApp.ExitActivity;
import com.velridor.player.MoreApp.MoreAppActivity;
import com.velridor.player.velridor_MainActivity;
import com.velridor.takatak.Activity_TrendingPlayer;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public static lists and scalar fields below belong to the class, not to an instance. Every
 * instance of this activity, and any other class that reads them, share one copy. onCreate of a
 * new instance replaces the lists with empty ones.
 */
public class MainActivity extends AppCompatActivity {

    
    /**
     * Wired in onCreate: downloadButton opens velridor_AlbumActivity and localButton opens
     * velridor_MainActivity. localButton's id, local, is also the target of the tour's first step.
     */
    public LinearLayout localButton,downloadButton;
    /**
     * Opens Activity_TrendingPlayer when tapped. Its id, ictatatak, is the view the tour's second
     * step points at.
     */
    public ImageView tokTokButton;

    /**
     * Stays null until setupTabs runs, and setupTabs runs only after the recent or funny feed has
     * been parsed. Code that reads this field before that point gets null.
     */
    public ViewPager viewPager;
    /**
     * setupTabs binds each label to one pager index: firstTab 0, secondTab 1, popularTab 2,
     * recentTab 3, funnyTab 4, hotTab 5, danceTab 6. The label names do not follow the page
     * classes. For example, hotTab selects index 5, which getItem fills with DanceVideosFragment.
     */
    public TextView recentTab, popularTab, hotTab, danceTab, funnyTab, firstTab, secondTab;
    /**
     * Shown in onCreate and closed only when a parser or an error listener calls dismiss. Further
     * dismiss calls after it is hidden change nothing, so whichever handled response reaches a
     * dismiss first hides it.
     */
    public Dialog loadingDialog;
    /** The feed requests of this screen, cancelled when it is destroyed. */
    public RequestQueue requestQueue;

    /**
     * Finds the pager and the seven labels, installs a fresh adapter through setupViewPager, and
     * wires the label clicks and the page listener. It is called from parseRecentFeed after its
     * try, and from inside parseFunnyFeed's item loop, never from onCreate. So the pager has no
     * adapter until one of those two feeds has been handled.
     */
    public final void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        recentTab = (TextView) findViewById(R.id.txtTabRecentHome);
        firstTab = (TextView) findViewById(R.id.txtfirst);
        secondTab = (TextView) findViewById(R.id.txtsecond);
        // Page 0 is the starting page, and onPageSelected does not fire for the page shown when
        // the adapter is set. Its label is therefore made bold here by hand, while the colours
        // come from the layout.
        firstTab.setTypeface(null, Typeface.BOLD);
        popularTab = (TextView) findViewById(R.id.txtTabPopularHome);
        hotTab = (TextView) findViewById(R.id.txtTabhot);
        danceTab = (TextView) findViewById(R.id.txtTabdance);
        funnyTab = (TextView) findViewById(R.id.txtfunny);

        // Each label jumps straight to a fixed index. Moving the pager fires onPageSelected, which
        // repaints all the labels, so these listeners only need to pass the index. Tapping the
        // label of the page already shown changes nothing.
        firstTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        popularTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        recentTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });
        funnyTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(4);
            }
        });
        hotTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(5);
            }
        });
        danceTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(6);
            }
        });
        // highlights the tab of the selected page
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only the final selection matters here, so scroll progress and drag state are
            // ignored.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            
            // Each branch sets the colour of all seven labels, so no earlier red highlight
            // lingers, and the bold of an earlier page is reset first. A page outside 0 to 6
            // leaves the colours as they are.
            public void onPageSelected(int curnt_page) {
                // The reset runs for any index, so an index outside 0 to 6 leaves all seven labels
                // normal-weight while keeping their old colours.
                for (TextView tab : new TextView[]{firstTab, secondTab, popularTab, recentTab, funnyTab, hotTab, danceTab}) {
                    tab.setTypeface(null, Typeface.NORMAL);
                }
                // Worked case: selecting index 3 turns recentTab red and bold, and firstTab,
                // secondTab, popularTab, hotTab, funnyTab and danceTab white.
                if (curnt_page == 0) {
                    firstTab.setTextColor(getResources().getColor(R.color.redcolor));
                    secondTab.setTextColor(getResources().getColor(R.color.white));
                    firstTab.setTypeface(null, Typeface.BOLD);
                    recentTab.setTextColor(getResources().getColor(R.color.white));
                    popularTab.setTextColor(getResources().getColor(R.color.white));
                    hotTab.setTextColor(getResources().getColor(R.color.white));
                    funnyTab.setTextColor(getResources().getColor(R.color.white));
                    danceTab.setTextColor(getResources().getColor(R.color.white));
                } else if (curnt_page == 1) {
                    recentTab.setTextColor(getResources().getColor(R.color.white));
                    firstTab.setTextColor(getResources().getColor(R.color.white));
                    secondTab.setTextColor(getResources().getColor(R.color.redcolor));
                    secondTab.setTypeface(null, Typeface.BOLD);
                    popularTab.setTextColor(getResources().getColor(R.color.white));
                    hotTab.setTextColor(getResources().getColor(R.color.white));
                    funnyTab.setTextColor(getResources().getColor(R.color.white));
                    danceTab.setTextColor(getResources().getColor(R.color.white));
                } else if (curnt_page == 2) {
                    popularTab.setTextColor(getResources().getColor(R.color.redcolor));
                    popularTab.setTypeface(null, Typeface.BOLD);
                    firstTab.setTextColor(getResources().getColor(R.color.white));
                    secondTab.setTextColor(getResources().getColor(R.color.white));
                    hotTab.setTextColor(getResources().getColor(R.color.white));
                    funnyTab.setTextColor(getResources().getColor(R.color.white));
                    danceTab.setTextColor(getResources().getColor(R.color.white));
                    recentTab.setTextColor(getResources().getColor(R.color.white));
                } else if (curnt_page == 3) {
                    popularTab.setTextColor(getResources().getColor(R.color.white));
                    recentTab.setTextColor(getResources().getColor(R.color.redcolor));
                    recentTab.setTypeface(null, Typeface.BOLD);
                    firstTab.setTextColor(getResources().getColor(R.color.white));
                    secondTab.setTextColor(getResources().getColor(R.color.white));
                    hotTab.setTextColor(getResources().getColor(R.color.white));
                    funnyTab.setTextColor(getResources().getColor(R.color.white));
                    danceTab.setTextColor(getResources().getColor(R.color.white));
                } else if (curnt_page == 4) {
                    recentTab.setTextColor(getResources().getColor(R.color.white));
                    popularTab.setTextColor(getResources().getColor(R.color.white));
                    funnyTab.setTextColor(getResources().getColor(R.color.redcolor));
                    funnyTab.setTypeface(null, Typeface.BOLD);
                    hotTab.setTextColor(getResources().getColor(R.color.white));
                    firstTab.setTextColor(getResources().getColor(R.color.white));
                    secondTab.setTextColor(getResources().getColor(R.color.white));
                    danceTab.setTextColor(getResources().getColor(R.color.white));
                } else if (curnt_page == 5) {
                    recentTab.setTextColor(getResources().getColor(R.color.white));
                    popularTab.setTextColor(getResources().getColor(R.color.white));
                    hotTab.setTextColor(getResources().getColor(R.color.redcolor));
                    hotTab.setTypeface(null, Typeface.BOLD);
                    firstTab.setTextColor(getResources().getColor(R.color.white));
                    secondTab.setTextColor(getResources().getColor(R.color.white));
                    funnyTab.setTextColor(getResources().getColor(R.color.white));
                    danceTab.setTextColor(getResources().getColor(R.color.white));
                } else if (curnt_page == 6) {
                    recentTab.setTextColor(getResources().getColor(R.color.white));
                    popularTab.setTextColor(getResources().getColor(R.color.white));
                    hotTab.setTextColor(getResources().getColor(R.color.white));
                    funnyTab.setTextColor(getResources().getColor(R.color.white));
                    danceTab.setTextColor(getResources().getColor(R.color.redcolor));
                    danceTab.setTypeface(null, Typeface.BOLD);
                    firstTab.setTextColor(getResources().getColor(R.color.white));
                    secondTab.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Reads the active network from ConnectivityManager. With no active network,
     * getActiveNetworkInfo returns null and the && stops before isConnected is called, so the
     * result is false rather than a NullPointerException.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView,
        // which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both value and mask,
        // so only that bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView must come before the findViewById calls below, which return null while no
        // layout is set.
        setContentView(R.layout.activity_mains);


        // The dialog is shown before any request is queued, so it covers the whole load.
        // setCancelable(false) stops back and outside taps from closing it, which leaves dismissal
        // to the parsers and error listeners.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCancelable(false);
        // The transparent window background lets only the content of dialog_loading show, without
        // the usual dialog panel behind it.
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.show();

        // The seven lists are replaced before any request is queued, because every parser appends
        // to its list and would throw NullPointerException on a null one. As a result, a new
        // instance of this activity starts from empty lists even if an earlier instance filled
        // them.
        trendingItems = new ArrayList<>();
        popularItems = new ArrayList<>();
        hotItems = new ArrayList<>();
        danceItems = new ArrayList<>();
        dashboardItems = new ArrayList<>();
        funnyItems = new ArrayList<>();
        recentItems = new ArrayList<>();

        // The check only warns with a toast. The requests below are queued whether or not a
        // network is found.
        if (!isNetworkAvailable()) {
            Toast.makeText(MainActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // The listener ignores the result, so nothing here waits for initialisation, and the
        // screen loads the same whether it succeeds or not.
        SdkInitializer.initialize(new SdkInitializer.InitListener() {
            @Override
            public void onInitialized(boolean success) {
            }
        });

        tokTokButton=findViewById(R.id.ictatatak);
        tokTokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Activity_TrendingPlayer.class);
                startActivity(i);
                ActivityTransitionHelper.apply(MainActivity.this);
            }
        });
       

        // velridor_AlbumActivity is used without an import, so Java resolves it from this class's
        // own package.
        downloadButton=findViewById(R.id.downloadvideo);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, velridor_AlbumActivity.class));
                ActivityTransitionHelper.apply(MainActivity.this);
            }
        });

        localButton=findViewById(R.id.local);
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MainActivity.this,velridor_MainActivity.class);
                startActivity(i);
                ActivityTransitionHelper.apply(MainActivity.this);
            }
        });
        // The queue must exist before the load calls that follow, because each one adds its
        // request to this field. Volley runs the requests in parallel, so responses can arrive in
        // any order, but it delivers them on the main thread, so two parsers never run at once.
        requestQueue = Volley.newRequestQueue(this);
        // Only the recent and funny parsers call setupTabs. The pager therefore appears when
        // either of those responses arrives, whatever order these calls are made in.
        loadFunnyFeed();
        loadRecentFeed();
        loadDashboard();

        loadHotFeed();
        loadDanceFeed();
        loadPopularFeed();
        loadTrendingFeed();

        // getBoolean falls back to true when the key has never been written, so the tour runs only
        // on the first launch. The flag is cleared with commit, which writes synchronously, before
        // the tour is shown. Leaving the tour half-way still counts as seen.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        isFirstTime = preferences.getBoolean("isFirstTime", true);
        if (isFirstTime) {
            editor.putBoolean("isFirstTime", false);
            editor.commit();

            SpannableString spannableString = new SpannableString("Play Device Videos");
            // First step of a three-step tour: the local button, then the TokTok button, then the
            // second tab. Each next step starts only from onTargetClick. Dismissing a step
            // just logs and ends the tour.
            com.getkeepsafe.taptargetview.TapTarget target = com.getkeepsafe.taptargetview.TapTarget.forView(
                    findViewById(R.id.local),
                    "", spannableString
            );
            // With cancelable(false), a tap outside the outer circle does not dismiss this step.
            // The user has to act on the target or on the circle.
            target.cancelable(false);
            target.drawShadow(true);
            target.outerCircleColor(R.color.reds);
            target.textColor(R.color.white);
            target.titleTextDimen(R.dimen.title_text_size);
            target.tintTarget(false);
            // showFor draws the step over this activity's window. The listener decides what
            // happens after each kind of tap.
            TapTargetView.showFor(this, target, new TapTargetView.Listener() {
                @Override
                public void onOuterCircleClick(TapTargetView view) {
                    super.onOuterCircleClick(view);
                    // An outer-circle tap shows a toast and starts no further step.
                    Toast.makeText(view.getContext(), "You clicked the outer circle!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTargetClick(TapTargetView view) {
                    // The super call keeps the library's default handling of the tap, and it runs
                    // before the next step is shown.
                    super.onTargetClick(view);
                    showTokTokTooltip();
                }

                @Override
                public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                    Log.d("TapTargetViewSample", "You dismissed me :(");
                }
            });
        }

    }

    /**
     * Copied from the preference in onCreate before the flag is cleared, so it stays true for the
     * rest of the first launch. It is null until onCreate has run.
     */
    public Boolean isFirstTime;

    /**
     * Second step of the first-run tour. It is started only from the first step's onTargetClick.
     */
    public void showTokTokTooltip() {
        // Styled the same way as the first step, plus targetCircleColor, which draws the circle
        // around ictatatak in redcolor.
        SpannableString spannableString = new SpannableString("Play TokTok Videos");
        com.getkeepsafe.taptargetview.TapTarget target = com.getkeepsafe.taptargetview.TapTarget.forView(
                findViewById(R.id.ictatatak),
                "", spannableString
        );
        target.cancelable(false);
        target.drawShadow(true);
        target.outerCircleColor(R.color.reds);
        target.textColor(R.color.white);
        target.targetCircleColor(R.color.redcolor);
        target.titleTextDimen(R.dimen.title_text_size);
        target.tintTarget(false);
        TapTargetView.showFor(this, target, new TapTargetView.Listener() {
            @Override
            public void onOuterCircleClick(TapTargetView view) {
                super.onOuterCircleClick(view);
                Toast.makeText(view.getContext(), "You clicked the outer circle!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                // The third step is shown only after this step's target is tapped, so the tour
                // runs strictly in order.
                showPlayLatestTooltip();
            }

            @Override
            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                Log.d("TapTargetViewSample", "You dismissed me :(");
            }
        });
    }

    /**
     * Last step of the tour; its onTargetClick starts nothing further. It targets txtsecond, the tab
     * that selects page 1.
     */
    public void showPlayLatestTooltip() {
        // Differs from the second step only in its text, its target view and an onTargetClick that
        // starts nothing.
        SpannableString spannableString = new SpannableString("Play Latest Videos");
        com.getkeepsafe.taptargetview.TapTarget target = com.getkeepsafe.taptargetview.TapTarget.forView(
                findViewById(R.id.txtsecond),
                "", spannableString
        );
        target.cancelable(false);
        target.drawShadow(true);
        target.outerCircleColor(R.color.reds);
        target.textColor(R.color.white);
        target.targetCircleColor(R.color.redcolor);
        target.titleTextDimen(R.dimen.title_text_size);
        target.tintTarget(false);
        TapTargetView.showFor(this, target, new TapTargetView.Listener() {
            @Override
            public void onOuterCircleClick(TapTargetView view) {
                super.onOuterCircleClick(view);
                Toast.makeText(view.getContext(), "You clicked the outer circle!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTargetClick(TapTargetView view) {
                // Only the default handling runs, so the tour ends after this tap.
                super.onTargetClick(view);
            }

            @Override
            public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                Log.d("TapTargetViewSample", "You dismissed me :(");
            }
        });
    }

    /**
     * The trending feed's items, filled by parseTrendingFeed. Because the list is static, it
     * outlives this activity and is the same list for any code that reads
     * MainActivity.trendingItems.
     */
    public static List<ValueHolderB> trendingItems;
    /**
     * Working fields for the item being parsed. After a full parse they hold the values of the
     * last item in JSON order, not the last item of the shuffled list.
     */
    public static String trendingId;
    public static String trendingVideo;
    public static String trendingDownloads;
    public static String trendingImage;

    /**
     * Turns a body of the form {"feed_list":[{"id","video","downloads","image"}, ...]} into
     * ValueHolderB items appended to trendingItems, then dismisses the dialog. Every key is
     * required. A missing key, or a body without feed_list, throws JSONException, which is caught
     * and printed. Items added before the failure stay in the list. Worked case: a bad fourth item
     * leaves three items.
     */
    public void parseTrendingFeed(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("feed_list");
            // With an empty array nothing is added, and control falls through to the dismiss after
            // the try.
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject catItem = jsonArray.getJSONObject(i);

                    trendingId = catItem.getString("id");
                    trendingVideo = catItem.getString("video");
                    trendingDownloads = catItem.getString("downloads");
                    trendingImage = catItem.getString("image");


                    ValueHolderB trendingimoel = new ValueHolderB();
                    // The values go into fixed slots: id through ignoreValue, video in setValue1,
                    // image in setValue2 and downloads in setValue3. The other feed parsers use
                    // the same slots.
                    trendingimoel.ignoreValue(trendingId);
                    trendingimoel.setValue1(trendingVideo);
                    trendingimoel.setValue3(trendingDownloads);
                    trendingimoel.setValue2(trendingImage);
                    // every ninth item (except the first) is flagged
                    if ((i % 9 == 0) && (i != 0)) {
                        trendingimoel.count = 1;
                    } else
                        trendingimoel.count = 0;

                    // Worked case: with 20 items, JSON indices 9 and 18 get count 1 and the other
                    // 18 get 0. The flag follows the JSON index, not the item's place after
                    // shuffling.
                    trendingItems.add(trendingimoel);

                    try {
                        // The whole list is reshuffled after each add, so the final order is
                        // random and a flagged item can end up at any position. Any exception from
                        // the shuffle is swallowed and the loop goes on.
                        Collections.shuffle(trendingItems);

                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success and after a caught JSONException alike, so a malformed body still
        // hides the loading dialog.
        loadingDialog.dismiss();

    }

    /**
     * The popular feed's items, filled by parsePopularFeed. The scalar fields below end up holding
     * the last parsed item's values.
     */
    public static List<ValueHolderA> popularItems;
    public static String popularId;
    public static String popularVideo;
    public static String popularImage;
    public static String popularDownloads;

    /**
     * Follows the same steps as parseTrendingFeed: it requires id, video, downloads and image in
     * each feed_list entry, stores them as ValueHolderA items, and dismisses the dialog after the
     * try.
     */
    public void parsePopularFeed(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("feed_list");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject catItem = jsonArray.getJSONObject(i);

                    popularId = catItem.getString("id");
                    popularVideo = catItem.getString("video");
                    popularDownloads = catItem.getString("downloads");
                    popularImage = catItem.getString("image");


                    ValueHolderA popularitemsmodel = new ValueHolderA();
                    popularitemsmodel.ignoreValue(popularId);
                    popularitemsmodel.setValue1(popularVideo);
                    popularitemsmodel.setValue3(popularDownloads);
                    popularitemsmodel.setValue2(popularImage);
                    // Index 0 is excluded because 0 % 9 is also 0, which would otherwise flag the
                    // first item.
                    if ((i % 9 == 0) && (i != 0)) {
                        popularitemsmodel.count = 1;
                    } else
                        popularitemsmodel.count = 0;

                    popularItems.add(popularitemsmodel);

                    try {
                        Collections.shuffle(popularItems);

                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.dismiss();

    }

    /**
     * The dance feed's items, filled by parseDanceFeed. They are shared statically like the other
     * lists and replaced only in onCreate.
     */
    public static List<ValueHolderD> danceItems;
    public static String danceId;
    public static String danceVideo;
    public static String danceImage;
    public static String danceDownloads;

    /**
     * Fills danceItems with ValueHolderD items from feed_list, using the same keys and slots as
     * the other feeds. It ends with a dismiss that runs whether or not parsing failed.
     */
    public void parseDanceFeed(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("feed_list");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject catItem = jsonArray.getJSONObject(i);

                    danceId = catItem.getString("id");
                    danceVideo = catItem.getString("video");
                    danceDownloads = catItem.getString("downloads");
                    danceImage = catItem.getString("image");

                    ValueHolderD danceitemsmodel = new ValueHolderD();
                    danceitemsmodel.ignoreValue(danceId);
                    danceitemsmodel.setValue1(danceVideo);
                    danceitemsmodel.setValue3(danceDownloads);
                    danceitemsmodel.setValue2(danceImage);
                    if ((i % 9 == 0) && (i != 0)) {
                        danceitemsmodel.count = 1;
                    } else
                        danceitemsmodel.count = 0;

                    danceItems.add(danceitemsmodel);

                    try {
                        Collections.shuffle(danceItems);

                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.dismiss();
    }

    /**
     * The hot feed's items, filled by parseHotFeed. The scalar fields hold the last parsed item's
     * values.
     */
    public static List<ValueHolderE> hotItems;
    public static String hotId;
    public static String hotVideo;
    public static String hotImage;
    public static String hotDownloads;

    /**
     * Fills hotItems with ValueHolderE items from feed_list. As in the other feed parsers, a bad
     * entry stops the loop but keeps the earlier items, and the dismiss after the try still runs.
     */
    public void parseHotFeed(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("feed_list");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject catItem = jsonArray.getJSONObject(i);

                    hotId = catItem.getString("id");
                    hotVideo = catItem.getString("video");
                    hotDownloads = catItem.getString("downloads");
                    hotImage = catItem.getString("image");


                    ValueHolderE hotitemsmodel = new ValueHolderE();
                    hotitemsmodel.ignoreValue(hotId);
                    hotitemsmodel.setValue1(hotVideo);
                    hotitemsmodel.setValue3(hotDownloads);
                    hotitemsmodel.setValue2(hotImage);
                    if ((i % 9 == 0) && (i != 0)) {
                        hotitemsmodel.count = 1;
                    } else
                        hotitemsmodel.count = 0;

                    hotItems.add(hotitemsmodel);

                    try {
                        Collections.shuffle(hotItems);

                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.dismiss();

    }

    /**
     * The dashboard's items, filled by parseDashboard. The scalar fields carry different keys from
     * the feed lists: module id, url and visit count.
     */
    public static List<ValueHolderF> dashboardItems;
    public static String dashboardId;
    public static String dashboardImage;
    public static String dashboardUrl;
    public static String dashboardVisitCount;

    /**
     * Reads dashboard_list rather than feed_list, with the keys module_data_id, url, visit_count
     * and image, into ValueHolderF items: url in setValue1, image in setValue2 and visit_count in
     * setValue3. It dismisses only inside the loop or in the catch, so an empty dashboard_list
     * leaves the dialog to the other responses.
     */
    public void parseDashboard(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("dashboard_list");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject catItem = jsonArray.getJSONObject(i);

                    dashboardId = catItem.getString("module_data_id");
                    dashboardUrl = catItem.getString("url");
                    dashboardVisitCount = catItem.getString("visit_count");
                    dashboardImage = catItem.getString("image");

                    ValueHolderF dashboardItem = new ValueHolderF();
                    dashboardItem.ignoreValue(dashboardId);
                    dashboardItem.setValue1(dashboardUrl);
                    dashboardItem.setValue3(dashboardVisitCount);
                    dashboardItem.setValue2(dashboardImage);

                    if ((i % 9 == 0) && (i != 0)) {
                        dashboardItem.count = 1;
                    } else
                        dashboardItem.count = 0;

                    dashboardItems.add(dashboardItem);
                    loadingDialog.dismiss();

                    try {
                        Collections.shuffle(dashboardItems);
                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e) {
            // There is no dismiss after the try here, so a malformed body is handled by this one
            // in the catch.
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * The funny feed's items, filled by parseFunnyFeed. Its response is one of the two that build
     * the pager.
     */
    public static List<ValueHolderC> funnyItems;
    public static String funnyId;
    public static String funnyVideo;
    public static String funnyImage;
    public static String funnyDownloads;

    /**
     * Fills funnyItems with ValueHolderC items from feed_list. The dismiss and setupTabs calls sit
     * inside the loop, so they run once per item. They do not run for an empty feed_list or when
     * the first item fails, and in those cases the pager waits for parseRecentFeed.
     */
    public void parseFunnyFeed(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("feed_list");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject catItem = jsonArray.getJSONObject(i);

                    funnyId = catItem.getString("id");
                    funnyVideo = catItem.getString("video");
                    funnyImage = catItem.getString("image");
                    funnyDownloads = catItem.getString("downloads");


                    ValueHolderC funnyitemsmodel = new ValueHolderC();
                    funnyitemsmodel.ignoreValue(funnyId);
                    funnyitemsmodel.setValue1(funnyVideo);
                    funnyitemsmodel.setValue2(funnyImage);
                    funnyitemsmodel.setValue3(funnyDownloads);
                    if ((i % 9 == 0) && (i != 0)) {
                        funnyitemsmodel.count = 1;
                    } else
                        funnyitemsmodel.count = 0;

                    funnyItems.add(funnyitemsmodel);

                    try {
                        Collections.shuffle(funnyItems);

                    } catch (Exception e) {

                    }

                    loadingDialog.dismiss();
                    setupTabs();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The recent feed's items, filled by parseRecentFeed. Its response is the other one that
     * builds the pager.
     */
    public static List<ValueHolderG> recentItems;
    public static String recentId;
    public static String recentVideo;
    public static String recentImage;
    public static String recentDownloads;

    /**
     * Fills recentItems with ValueHolderG items from feed_list. The dismiss and setupTabs run
     * once, after the try, so the pager is built even when the body is empty or malformed.
     */
    public void parseRecentFeed(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("feed_list");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject catItem = jsonArray.getJSONObject(i);

                    recentId = catItem.getString("id");
                    recentVideo = catItem.getString("video");
                    recentImage = catItem.getString("image");
                    recentDownloads = catItem.getString("downloads");

                    ValueHolderG recentmodel = new ValueHolderG();
                    recentmodel.ignoreValue(recentId);
                    recentmodel.setValue1(recentVideo);
                    recentmodel.setValue2(recentImage);
                    recentmodel.setValue3(recentDownloads);
                    if ((i % 9 == 0) && (i != 0)) {
                        recentmodel.count = 1;
                    } else
                        recentmodel.count = 0;

                    recentItems.add(recentmodel);

                    try {
                        Collections.shuffle(recentItems);

                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.dismiss();
        setupTabs();

    }

    /**
     * Its response goes to parseTrendingFeed; the target is read from
     * MoreAppActivity.popularUrl.
     */
    public void loadTrendingFeed() {
        // The single-URL StringRequest constructor issues a GET. The body, whether from the
        // network or from Volley's cache, reaches parseTrendingFeed on the main thread.
        StringRequest stringRequest = new StringRequest(MoreAppActivity.popularUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseTrendingFeed(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The user cannot cancel the dialog, so every failed load dismisses it
                        // here. Otherwise a screen whose feeds all fail would stay covered.
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            public VolleyError parseNetworkError(VolleyError response) {
                super.parseNetworkError(response);
                return response;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                // The cache entry is set from code, not only from the server's headers. When
                // parseCacheHeaders returns null, a new entry is made, so the body is cached
                // whatever those headers say.
                try {
                    com.android.volley.Cache.Entry cacheEntry = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new com.android.volley.Cache.Entry();
                    }
                    long now = System.currentTimeMillis();
                    // 3 * 60 * 1000 = 180,000 ms. Until softTtl passes, Volley answers from the
                    // cache without a network call. After softTtl and before ttl, it delivers the
                    // cached copy and also refreshes it from the network.
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // 3 minutes
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is below Integer.MAX_VALUE, so
                    // the int product does not overflow before it widens to long. Once ttl passes,
                    // the entry counts as expired and a full network fetch is made.
                    final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours
                    long softExpire = now + cacheHitButRefreshed;
                    long ttl = now + cacheExpired;
                    // The raw body is stored, so a cache hit replays the same string to the
                    // parser.
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    // Date and Last-Modified are copied only when present. An absent header leaves
                    // the value from parseCacheHeaders, or the default of a fresh entry.
                    String serverDate = response.headers.get("Date");
                    if (serverDate != null) {
                        cacheEntry.serverDate = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(serverDate);
                    }
                    String lastModified = response.headers.get("Last-Modified");
                    if (lastModified != null) {
                        cacheEntry.lastModified = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(lastModified);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    // parseCharset takes the charset from Content-Type and falls back to
                    // ISO-8859-1 when the header names none.
                    return Response.success(new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers)), cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    // An unsupported charset name becomes a ParseError, which reaches the error
                    // listener above and dismisses the dialog.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError result) {
                super.deliverError(result);
            }
        };
        // When a soft-expired entry exists, Volley can deliver the cached body and later a fresh
        // one. The parser may then run twice for this one request, appending both times.
        requestQueue.add(stringRequest);
    }

    /**
     * Its response goes to parsePopularFeed; the target is read from MoreAppActivity.danceUrl.
     */
    public void loadPopularFeed() {
        // Built like loadTrendingFeed: a GET with a 3-minute soft and 24-hour hard cache time, and
        // a dismiss on error. Only the URL field and the parser it feeds differ.
        StringRequest stringRequest = new StringRequest(MoreAppActivity.danceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsePopularFeed(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without this dismiss, a failed popular load would leave the dialog up if
                        // it were the only response handled.
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            public VolleyError parseNetworkError(VolleyError response) {
                super.parseNetworkError(response);
                return response;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Same forced cache times as the other loads, so all seven feeds age alike in
                    // Volley's cache.
                    com.android.volley.Cache.Entry cacheEntry = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new com.android.volley.Cache.Entry();
                    }
                    long now = System.currentTimeMillis();
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // 3 minutes
                    final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours
                    long softExpire = now + cacheHitButRefreshed;
                    long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String serverDate = response.headers.get("Date");
                    if (serverDate != null) {
                        cacheEntry.serverDate = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(serverDate);
                    }
                    String lastModified = response.headers.get("Last-Modified");
                    if (lastModified != null) {
                        cacheEntry.lastModified = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(lastModified);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    return Response.success(new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers)), cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError result) {
                super.deliverError(result);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Its response goes to parseFunnyFeed; the target is read from MoreAppActivity.trendingUrl.
     */
    public void loadFunnyFeed() {
        // This response drives parseFunnyFeed, which also builds the pager, so a failure here
        // leaves the pager to the recent feed.
        StringRequest stringRequest = new StringRequest(MoreAppActivity.trendingUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseFunnyFeed(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the dialog is dismissed on error. funnyItems keeps whatever it
                        // held, and setupTabs is not called from this path.
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            public VolleyError parseNetworkError(VolleyError response) {
                super.parseNetworkError(response);
                return response;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    com.android.volley.Cache.Entry cacheEntry = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new com.android.volley.Cache.Entry();
                    }
                    long now = System.currentTimeMillis();
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // 3 minutes
                    final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours
                    long softExpire = now + cacheHitButRefreshed;
                    long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String serverDate = response.headers.get("Date");
                    if (serverDate != null) {
                        cacheEntry.serverDate = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(serverDate);
                    }
                    String lastModified = response.headers.get("Last-Modified");
                    if (lastModified != null) {
                        cacheEntry.lastModified = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(lastModified);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    return Response.success(new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers)), cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError result) {
                super.deliverError(result);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Its response goes to parseDanceFeed; the target is read from MoreAppActivity.hotUrl.
     */
    public void loadDanceFeed() {
        // A GET cached for 3 minutes soft and 24 hours hard. Its body is parsed into danceItems.
        StringRequest stringRequest = new StringRequest(MoreAppActivity.hotUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseDanceFeed(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            public VolleyError parseNetworkError(VolleyError response) {
                super.parseNetworkError(response);
                return response;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    com.android.volley.Cache.Entry cacheEntry = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new com.android.volley.Cache.Entry();
                    }
                    long now = System.currentTimeMillis();
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // 3 minutes
                    final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours
                    long softExpire = now + cacheHitButRefreshed;
                    long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String serverDate = response.headers.get("Date");
                    if (serverDate != null) {
                        cacheEntry.serverDate = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(serverDate);
                    }
                    String lastModified = response.headers.get("Last-Modified");
                    if (lastModified != null) {
                        cacheEntry.lastModified = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(lastModified);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    return Response.success(new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers)), cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError result) {
                super.deliverError(result);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Its response goes to parseHotFeed; the target is read from MoreAppActivity.funnyUrl.
     */
    public void loadHotFeed() {
        // Same request shape as the other loads. Its body is parsed into hotItems.
        StringRequest stringRequest = new StringRequest(MoreAppActivity.funnyUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseHotFeed(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            public VolleyError parseNetworkError(VolleyError response) {
                super.parseNetworkError(response);
                return response;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    com.android.volley.Cache.Entry cacheEntry = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new com.android.volley.Cache.Entry();
                    }
                    long now = System.currentTimeMillis();
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // 3 minutes
                    final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours
                    long softExpire = now + cacheHitButRefreshed;
                    long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String serverDate = response.headers.get("Date");
                    if (serverDate != null) {
                        cacheEntry.serverDate = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(serverDate);
                    }
                    String lastModified = response.headers.get("Last-Modified");
                    if (lastModified != null) {
                        cacheEntry.lastModified = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(lastModified);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    return Response.success(new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers)), cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError result) {
                super.deliverError(result);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Its response goes to parseDashboard; the target is read from MoreAppActivity.japaneseUrl.
     */
    public void loadDashboard() {
        // Its body is expected to hold dashboard_list, not feed_list, since parseDashboard reads
        // only that key.
        StringRequest stringRequest = new StringRequest(MoreAppActivity.japaneseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseDashboard(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This dismiss matters more here, because parseDashboard has no dismiss
                        // outside its loop and catch.
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            public VolleyError parseNetworkError(VolleyError response) {
                super.parseNetworkError(response);
                return response;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    com.android.volley.Cache.Entry cacheEntry = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new com.android.volley.Cache.Entry();
                    }
                    long now = System.currentTimeMillis();
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // 3 minutes
                    final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours
                    long softExpire = now + cacheHitButRefreshed;
                    long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String serverDate = response.headers.get("Date");
                    if (serverDate != null) {
                        cacheEntry.serverDate = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(serverDate);
                    }
                    String lastModified = response.headers.get("Last-Modified");
                    if (lastModified != null) {
                        cacheEntry.lastModified = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(lastModified);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    return Response.success(new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers)), cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError result) {
                super.deliverError(result);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Its response goes to parseRecentFeed; the target is read from MoreAppActivity.latestUrl.
     */
    public void loadRecentFeed() {
        // This response drives parseRecentFeed, the one parser that calls setupTabs once whatever
        // the body holds.
        StringRequest stringRequest = new StringRequest(MoreAppActivity.latestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseRecentFeed(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error, setupTabs is not called from this path either. If the funny
                        // parser also never reached setupTabs, the pager stays without an adapter.
                        loadingDialog.dismiss();
                    }
                }) {
            @Override
            public VolleyError parseNetworkError(VolleyError response) {
                super.parseNetworkError(response);
                return response;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    com.android.volley.Cache.Entry cacheEntry = com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new com.android.volley.Cache.Entry();
                    }
                    long now = System.currentTimeMillis();
                    final long cacheHitButRefreshed = 3 * 60 * 1000; // 3 minutes
                    final long cacheExpired = 24 * 60 * 60 * 1000; // 24 hours
                    long softExpire = now + cacheHitButRefreshed;
                    long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String serverDate = response.headers.get("Date");
                    if (serverDate != null) {
                        cacheEntry.serverDate = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(serverDate);
                    }
                    String lastModified = response.headers.get("Last-Modified");
                    if (lastModified != null) {
                        cacheEntry.lastModified = com.android.volley.toolbox.HttpHeaderParser.parseDateAsEpoch(lastModified);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    return Response.success(new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers)), cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError result) {
                super.deliverError(result);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers arriving later would fill the shared lists again and reach this screen's
        // dialog and views.
        requestQueue.cancelAll(request -> true);
        // The dialog is attached to this activity's window, so it is dismissed here rather than
        // left showing after the window is gone.
        loadingDialog.dismiss();
    }

    /**
     * Back never returns to an earlier screen from here. It opens ExitActivity with
     * FLAG_ACTIVITY_NO_HISTORY, so that screen is dropped from the back stack once the user leaves
     * it, and finish removes this one.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(MainActivity.this, ExitActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(in);
        finish();
    }

    /**
     * Pager adapter for the seven home pages. The fragments list sets only the page count and
     * keeps the titles paired; the pages themselves come from getItem.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments;
        /**
         * Read by getPageTitle with the pager position. A position at or past its size throws
         * IndexOutOfBoundsException.
         */
        public final List<String> titles;

        /**
         * Uses the single-argument FragmentPagerAdapter constructor. The lists start empty, so
         * getCount is 0 until addFragment is called.
         */
        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
            this.fragments = new ArrayList();
            this.titles = new ArrayList();
        }

        /**
         * Appends to both lists together, which keeps title i paired with page i.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position yet, and a new instance is returned each time. Positions outside 0 to 6 reach
         * the null return, which the count of 7 keeps the pager from asking for.
         */
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    return new FirstVideosFragment();
                case 1:
                    return new TrendingVideosFragment();
                case 2:
                    return new PopularVideosFragment2();
                case 3:
                    return new HotVideosFragment();
                case 4:
                    return new FunnyVideosFragment();
                case 5:
                    return new DanceVideosFragment();
                case 6:
                    return new PopularVideosFragment();


            }
            return null;
        }

        public CharSequence getPageTitle(int position) {
            return (CharSequence) this.titles.get(position);
        }

        /**
         * Seven after setupViewPager, matching the cases in getItem.
         */
        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * Adds the pages in the same order as getItem's cases, titled ONE to SEVEN, then sets the
     * adapter, which replaces any adapter an earlier call installed. Worked mapping: index 2 is
     * PopularVideosFragment2 titled THREE, and index 6 is PopularVideosFragment titled SEVEN.
     */
    public final void setupViewPager(ViewPager viewPager) {
        MainActivity.TabPagerAdapter adapter = new MainActivity.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FirstVideosFragment(), "ONE");
        adapter.addFragment(new TrendingVideosFragment(), "TWO");
        adapter.addFragment(new PopularVideosFragment2(), "THREE");
        adapter.addFragment(new HotVideosFragment(), "FOUR");
        adapter.addFragment(new FunnyVideosFragment(), "FIVE");
        adapter.addFragment(new DanceVideosFragment(), "SIX");
        adapter.addFragment(new PopularVideosFragment(), "SEVEN");
        viewPager.setAdapter(adapter);
    }

    /**
     * Only for request code 5, and whatever the result code, it asks the static adapters of all
     * seven page classes to redraw. They are notified in a fixed order inside one try. If one
     * throws, for example because its adapter is still null, the ones after it are skipped and the
     * exception is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            try {
                PopularVideosFragment.adapter.notifyDataSetChanged();
                PopularVideosFragment2.adapter.notifyDataSetChanged();
                HotVideosFragment.adapter.notifyDataSetChanged();
                DanceVideosFragment.adapter.notifyDataSetChanged();
                FunnyVideosFragment.adapter.notifyDataSetChanged();
                FirstVideosFragment.adapter.notifyDataSetChanged();
                TrendingVideosFragment.adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

}
