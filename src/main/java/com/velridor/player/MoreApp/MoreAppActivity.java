/*
 * Loads remote settings in two chained steps and drives the start screen from them. A one-shot
 * database read stores seven feed addresses, and then a POST to the settings address stores ad
 * keys, an app status and two lists of promoted apps. The start button, the info dialog and
 * ExitActivity later read these static values. The loading dialog covers the screen until a
 * callback or the offline check dismisses it.
 */
package com.velridor.player.MoreApp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.FirebaseDatabase;
import core.moreapps.ads.helper.AdManager;
import core.moreapps.ads.helper.AppItem;
import core.moreapps.ads.helper.MoreAppAdapter;

import com.velridor.player.freetotokvideo.ui.MainActivity;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen. onCreate appends the debug flag, then initViews shows a non-cancellable loading
 * dialog and starts fetchFeedUrls, which on success calls fetchApps. The static fields are
 * filled from those responses and read by other screens.
 */
public class MoreAppActivity extends Activity {
    /**
     * These ad fields are overwritten by each successful fetchApps. Until then, the fields with an
     * initializer hold empty strings and those without one hold null.
     */
    public static String appnextKey1;
    public static String appnextKey2;
    public static String appLink;
    public static String googleAppId = "";
    public static String googleKey1 = "";
    public static String googleKey2 = "";
    public static String googleKey3 = "";
    public static String googleKey4 = "";
    public static String googleKey5 = "";
    public static String googleB = "";
    public static String googleN = "";
    public static String googleV;
    public static String facebookKey1 = "";
    public static String facebookKey2 = "";
    public static String facebookKey3 = "";
    public static String facebookKey4 = "";
    public static String facebookKey5 = "";
    public static String facebookB = "";
    public static String facebookN = "";
    /**
     * The feed addresses stay null until the database read succeeds. A missing child is stored as
     * the text "null", because null + "" gives "null".
     */
    public static String trendingUrl;
    public static String latestUrl;
    public static String japaneseUrl;
    public static String hotUrl;
    public static String funnyUrl;
    public static String danceUrl;
    public static String popularUrl;
    /**
     * Starts as "0", so the start button takes the interstitial path until a fetch stores "1".
     */
    public static String appStatus = "0";
    public RecyclerView appGrid;
    /**
     * This is an instance list and fetchApps does not clear it, so each response delivered to this
     * instance appends its APPS entries to what is already here.
     */
    public List<AppItem> appList = new ArrayList<>();
    /**
     * onCreate replaces this with the settings_url string plus the debug flag before initViews
     * starts any request.
     */
    public String adUrl = "https://config.example/mnvjkB/api/get_common.php?app_id=YOUR_APP_ID&";
    /**
     * Database path read by fetchFeedUrls.
     */
    public String remoteConfigKey = "SS_007_Video";
    public LinearLayout startLayout;
    /**
     * Created and shown in initViews, and dismissed by the callbacks of the fetch chain or by the
     * offline check.
     */
    public Dialog loadingDialog;

    /**
     * Static so that ExitActivity can show it after this activity has finished.
     */
    public static List<AppItem> backAppList = new ArrayList<>();

    /**
     * Fills the static ad fields, appList and backAppList from one response. It runs only after
     * fetchFeedUrls succeeds.
     */
    public final void fetchApps() {
        // Each call builds a new request queue. The request is a POST with no body, so the
        // settings address, with its query, is the only input sent.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, this.adUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws JSONException for any missing key. The fields stored before
                    // that key keep their new values, while every later field, both app lists and
                    // the banner are left untouched.
                    JSONObject jSONObject = response.getJSONObject("AD");
                    MoreAppActivity.appStatus = jSONObject.getString("app_status");
                    String string = jSONObject.getString("app_link");
                    MoreAppActivity.appLink = string;
                    MoreAppActivity.googleAppId = jSONObject.getString("google_appid");
                    MoreAppActivity.googleKey1 = jSONObject.getString("google_i");
                    MoreAppActivity.googleKey2 = jSONObject.getString("google_ii");
                    MoreAppActivity.googleKey3 = jSONObject.getString("google_iii");
                    MoreAppActivity.googleKey4 = jSONObject.getString("google_iiii");
                    MoreAppActivity.googleKey5 = jSONObject.getString("google_iiiii");
                    MoreAppActivity.googleB = jSONObject.getString("google_b");
                    MoreAppActivity.googleV = jSONObject.getString("google_v");
                    MoreAppActivity.googleN = jSONObject.getString("google_n");
                    MoreAppActivity.facebookKey1 = jSONObject.getString("facebook_i");
                    MoreAppActivity.facebookKey2 = jSONObject.getString("facebook_ii");
                    MoreAppActivity.facebookKey3 = jSONObject.getString("facebook_iii");
                    MoreAppActivity.facebookKey4 = jSONObject.getString("facebook_iiii");
                    MoreAppActivity.facebookKey5 = jSONObject.getString("facebook_iiiii");
                    MoreAppActivity.facebookB = jSONObject.getString("facebook_b");
                    MoreAppActivity.facebookN = jSONObject.getString("facebook_n");
                    MoreAppActivity.appnextKey1 = jSONObject.getString("appnext_i");
                    MoreAppActivity.appnextKey2 = jSONObject.getString("appnext_ii");
                    JSONArray jSONArray = response.getJSONArray("APPS");
                    // Each entry needs all four keys. A JSON failure part way through leaves
                    // appList holding the entries read so far.
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        int parseInt = Integer.parseInt(jSONObject2.getString("app_id"));
                        String string2 = jSONObject2.getString("app_name");
                        String string3 = jSONObject2.getString("app_logo_url");
                        String string4 = jSONObject2.getString("app_link");
                        AppItem appItem = new AppItem();
                        appItem.setAppId(parseInt);
                        appItem.setAppName(string2);
                        appItem.setAppLogoUrl(string3);
                        appItem.setAppLink(string4);
                        MoreAppActivity.this.appList.add(appItem);
                    }
                    JSONArray jSONArray2 = response.getJSONArray("APPS_BACK");
                    // The list is static, so drop entries from an earlier fetch
                    MoreAppActivity.backAppList.clear();
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                        int parseInt2 = Integer.parseInt(jSONObject3.getString("app_id"));
                        String string5 = jSONObject3.getString("app_name");
                        String string6 = jSONObject3.getString("app_logo_url");
                        String string7 = jSONObject3.getString("app_link");
                        AppItem backAppItem = new AppItem();
                        backAppItem.setAppId(parseInt2);
                        backAppItem.setAppName(string5);
                        backAppItem.setAppLogoUrl(string6);
                        backAppItem.setAppLink(string7);
                        MoreAppActivity.backAppList.add(backAppItem);
                    }
                    // The banner is shown only on full success, after every ad field has been
                    // stored.
                    MoreAppActivity.this.showBannerAd();
                    MoreAppActivity.this.loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("fetchfail", e.getMessage());
                }
                // This also runs after the catch, so the grid is built with whatever appList
                // holds, even if it is empty or partial. The dialog is dismissed on both the
                // success path and the JSON failure path.
                MoreAppActivity.this.appGrid.setLayoutManager(new GridLayoutManager(MoreAppActivity.this, 3));
                MoreAppActivity moreAppActivity = MoreAppActivity.this;
                MoreAppAdapter adapter2 = new MoreAppAdapter(moreAppActivity, moreAppActivity.appList);
                MoreAppActivity.this.appGrid.setAdapter(adapter2);
                MoreAppActivity.this.loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP failure, the dialog closes and the grid never gets an
                // adapter.
                MoreAppActivity.this.loadingDialog.dismiss();
                Log.e("Volley Fail : ", volleyError.getMessage() + "");
            }
        }) {
            // Caches the response: refreshed after 3 minutes, expired after 24 hours
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // parseCacheHeaders returns null when the server headers forbid caching. A
                    // fresh entry is made in that case, so the response is cached whatever the
                    // server sent.
                    com.android.volley.Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new com.android.volley.Cache.Entry();
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    cacheEntry.data = response.data;
                    // Example: a response parsed at time t is served from cache without a request
                    // until t + 180000 ms. After that, Volley delivers the cached copy and then
                    // refreshes it, so onResponse can run twice for one call. After t + 86400000
                    // ms the entry is no longer used.
                    cacheEntry.softTtl = (currentTimeMillis + 180000);
                    cacheEntry.ttl = (86400000 + currentTimeMillis);
                    // The server's Date and Last-Modified values are copied into the entry only
                    // when those headers are present.
                    String serverDate = response.headers.get("Date");
                    if (serverDate != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(serverDate);
                    }
                    String lastModified = response.headers.get("Last-Modified");
                    if (lastModified != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModified);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    // Encoding and JSON failures are returned through Response.error instead of being thrown
                    // from this method.
                    return Response.success(new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers))), cacheEntry);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException e2) {
                    return Response.error(new ParseError(e2));
                }
            }

            @Override
            public String getBodyContentType() {
                // Volley sends this content type with the POST, even though the request carries no
                // body.
                return "application/json; charset=utf-8";
            }
        });
    }

    /**
     * Reads the remoteConfigKey node once. fetchApps starts only from the success callback, so the
     * settings request always runs after the feed addresses are stored.
     */
    public final void fetchFeedUrls() {
        FirebaseDatabase.getInstance().getReference(this.remoteConfigKey).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError firebaseDatabaseError) {
                // When the read is cancelled, fetchApps never runs: the dialog closes, the grid
                // gets no adapter and the ad fields keep their earlier values.
                MoreAppActivity.this.loadingDialog.dismiss();
            }

            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                // Appending "" stores each address as a String.
                MoreAppActivity.trendingUrl = dataSnapshot.child("Trending").getValue() + "";
                MoreAppActivity.latestUrl = dataSnapshot.child("Latest").getValue() + "";
                MoreAppActivity.japaneseUrl = dataSnapshot.child("Japanese").getValue() + "";
                MoreAppActivity.hotUrl = dataSnapshot.child("Hot").getValue() + "";
                MoreAppActivity.funnyUrl = dataSnapshot.child("Funny").getValue() + "";
                MoreAppActivity.danceUrl = dataSnapshot.child("Dance").getValue() + "";
                MoreAppActivity.popularUrl = dataSnapshot.child("Popular").getValue() + "";
                MoreAppActivity.this.fetchApps();
            }
        });
    }

    /**
     * Within this class it is called only from the two images in showInfoDialog, which is shown
     * only when appStatus is "1". fetchApps stores appStatus just before appLink.
     */
    public final void openAppLink() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appLink)));
    }

    @SuppressLint("ResourceType")
    public final void initViews() {
        this.startLayout = (LinearLayout) findViewById(R.id.llStart);
        this.appGrid = (RecyclerView) findViewById(R.id.grid_More_Apps);
        // The dialog is shown before the fetch starts and stays up until one of the callbacks or
        // the offline check below dismisses it.
        Dialog dialog = new Dialog(this);
        this.loadingDialog = dialog;
        dialog.setContentView(R.layout.dialog_loading);
        // Back cannot close the loading dialog. Every outcome of the fetch chain has to dismiss
        // it: JSON success or failure, request error, and the error callback in
        // fetchFeedUrls.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.loadingDialog.show();
        // fetchFeedUrls returns at once, so the listener setup and the network check below run
        // before any callback.
        fetchFeedUrls();
        this.startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An appStatus of "1" replaces the normal start with the info dialog. Any other
                // value, including the default "0" and a value left over from a failed fetch,
                // shows an interstitial and opens MainActivity from its completion callback.
                if (MoreAppActivity.appStatus.equals("1")) {
                    MoreAppActivity.this.showInfoDialog();
                } else {
                    AdManager.getInstance().showInterstitial(MoreAppActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(MoreAppActivity.this, MainActivity.class);
                            MoreAppActivity.this.startActivity(intent);
                        }
                    });
                }
            }
        });
        // The offline check runs after the read has started. With no connected active network, the
        // dialog closes at once, but the database listener stays registered and may still fire
        // later.
        if (!isNetworkConnected()) {
            this.loadingDialog.dismiss();
        }
    }

    public final boolean isNetworkConnected() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. When there is no active
        // network, getActiveNetworkInfo gives null and the method returns false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void showBannerAd() {
        // loadAds runs before showBanner, and this method is reached only from the success path of
        // fetchApps.
        AdManager.getInstance().loadAds(this);
        AdManager.getInstance().showBanner(this, (LinearLayout) findViewById(R.id.banner_container7));
    }

    /**
     * Builds a non-cancellable dialog whose two images both call openAppLink. Neither listener
     * dismisses it, so the dialog stays open after the link is opened.
     */
    @SuppressLint("ResourceType")
    public final void showInfoDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_info, null));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        ImageView view = (ImageView) dialog.findViewById(R.id.instoll);
        ImageView view1 = (ImageView) dialog.findViewById(R.id.instoll1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreAppActivity.this.openAppLink();
            }
        });
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreAppActivity.this.openAppLink();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leads to ExitActivity and finishes this screen, so the exit screen's no button must
        // start a new instance to come back.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_app);
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Storage access is requested at runtime only on API 23 and later, and only when either
        // permission is missing. The request is asynchronous and does not hold up initViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(permissions, 100);
        }
        boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.adUrl = getString(R.string.settings_url);
        // Example: a debuggable build appends "debug=true" to the settings_url text, and any other
        // build appends "debug=false".
        this.adUrl += "debug=" + isDebug;
        // This must come after adUrl is final, because initViews starts the chain that ends with
        // fetchApps reading adUrl.
        initViews();
    }
}
