/*
 * Keeps the running Application in a static field set by the constructor, and at startup
 * configures push messaging to show as notifications, enables it and initializes it.
 */
package com.velridor.player.app;

import android.app.Application;

import core.push.PushService;

public class MyApplication extends Application {

    public static MyApplication instance;

    public MyApplication() {
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PushService.Builder builder = PushService.newBuilder(this);

        builder.setDisplayOption(PushService.DisplayOption.Notification);
        builder.setEnabled(true);
        builder.init();
    }
}
