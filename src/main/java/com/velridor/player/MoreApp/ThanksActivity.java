/*
 * Last screen of the exit path, showing a native ad, a banner and a finish button. Both the button
 * and Back call finishAffinity, which closes this activity and the activities below it in the task
 * that share its affinity.
 */
package com.velridor.player.MoreApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import core.moreapps.ads.helper.AdManager;

import com.facebook.ads.NativeAdLayout;
import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

public class ThanksActivity extends Activity {
    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thnks);
        AdManager.getInstance().showNativeAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholder7), (NativeAdLayout) findViewById(R.id.native_ad_container7));
        Button finishButton = (Button) findViewById(R.id.finishbtn);
        AdManager.getInstance().showBanner(this, (LinearLayout) findViewById(R.id.banner_containert));
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing the button through onBackPressed gives the button and Back one shared
                // exit path.
                ThanksActivity.this.onBackPressed();
            }
        });
    }
}
