/*
 * A plain SeekBar subclass with the two constructors used for creation in code and from layout
 * XML; it adds no behaviour of its own.
 */
package com.velridor.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar of the effect panels: the equalizer bands and the volume bar.
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
