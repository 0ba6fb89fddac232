/*
 * Before the framework's onCreate runs, removes the title bar and, when ScreenUtils reports the
 * status bar as enabled, makes the status bar translucent and transparent; it then opens the
 * private "video_player" preferences for subclasses. Its onClick does nothing, so subclasses
 * registering it as a listener must override it.
 */
package com.velridor.player.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import core.media.ui.bars.tint.StatusBarHelper;
import common.media.base.utils.ScreenUtils;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public boolean statusBarEnabled;

    public SharedPreferences playerPreferences = null;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {

        // The title feature has to be requested before any content is added, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // If the check throws, the trace is printed and statusBarEnabled keeps its default false,
        // leaving the status bar as it is.
        try {
            statusBarEnabled = ScreenUtils.isStatusBarEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (statusBarEnabled) {
            applyTransparentStatusBar();
        }

        super.onCreate(savedInstanceState);

        playerPreferences = getSharedPreferences("video_player", Context.MODE_PRIVATE);

    }

    @Override
    public void onClick(View v) {


    }

    public final void applyTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(true);
        }
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTransparent(true);
        statusBarHelper.setStatusBarColor(android.R.color.transparent);
    }

    public final void setTranslucentFlag(boolean on) {
        Window win = getWindow();

        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Setting ORs the translucent-status bit into the flags and clearing masks only that bit
        // out, so other window flags are kept; setAttributes applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
