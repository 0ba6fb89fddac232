/*
 * Exit screen, reached by Back on the start screen. It shows a banner, a three-column grid of the
 * promoted apps that MoreAppActivity stored in its static backAppList, and three image buttons.
 * The rate button opens the store listing and the no button returns to the start screen. The yes
 * button takes the same path as Back, which ends at ThanksActivity.
 */
package com.velridor.player.MoreApp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.moreapps.ads.helper.AdManager;
import core.moreapps.ads.helper.ExitAppAdapter;

import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

public class ExitActivity extends Activity {
    public RecyclerView moreAppsGrid;
    public ImageView noButton;
    public ImageView rateButton;
    public ImageView yesButton;

    @Override
    public void onBackPressed() {
        // Both Back and the yes button arrive here, and finishing afterwards removes this screen
        // so it is not left under the thanks screen.
        startActivity(new Intent(this, ThanksActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        this.rateButton = (ImageView) findViewById(R.id.iv_rate);
        AdManager.getInstance().showBanner(this, (LinearLayout) findViewById(R.id.banner_containerexit));
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme is tried first. When no installed app handles it,
                    // startActivity throws ActivityNotFoundException and the catch opens the same
                    // listing as a web page.
                    ExitActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideoplayer")));
                } catch (ActivityNotFoundException unused) {
                    ExitActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideoplayer")));
                }
            }
        });
        this.moreAppsGrid = (RecyclerView) findViewById(R.id.grid_More_Appse);
        ImageView imageView = (ImageView) findViewById(R.id.iv_no);
        this.noButton = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Returning to the start screen creates a new MoreAppActivity, whose onCreate shows
              // the loading dialog and runs the whole fetch chain again.
              Intent intent=new Intent(ExitActivity.this,MoreAppActivity.class);
              startActivity(intent);
              finish();
            }
        });
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_yes);
        this.yesButton = imageView2;
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitActivity.this.onBackPressed();
            }
        });
        this.moreAppsGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // backAppList is filled only by a successful fetchApps in this process. Before that it is
        // still the empty list it was created as, and the grid shows no items.
        ExitAppAdapter exitAppAdapter = new ExitAppAdapter(this, MoreAppActivity.backAppList);
        this.moreAppsGrid.setAdapter(exitAppAdapter);
    }
}
