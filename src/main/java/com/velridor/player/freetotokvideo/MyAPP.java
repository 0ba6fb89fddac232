package com.velridor.player.freetotokvideo;

import android.app.Application;

/**
 * Holds no code of its own beyond one static field.
 */
public class MyAPP extends Application {
    /**
     * Process-wide counter; it goes back to 0 whenever the process starts.
     */
    public static int appCounter = 0;
}
