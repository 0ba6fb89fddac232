package com.velridor.player.freetotokvideo;

import android.app.Application;

/**
 * Holds no code of its own beyond one static field.
 */
public class MyAPP extends Application {
    /**
     * Grid position of the video last tapped in a feed tab; it goes back to 0 whenever the process starts.
     */
    public static int selectedPosition = 0;
}
