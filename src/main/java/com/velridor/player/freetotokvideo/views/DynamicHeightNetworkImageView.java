/*
 * Volley NetworkImageView whose height always follows its measured width divided by aspectRatio,
 * whatever height the parent allows; setAspectRatio changes the ratio and asks for a new layout.
 */
package com.velridor.player.freetotokvideo.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class DynamicHeightNetworkImageView extends NetworkImageView {
    public DynamicHeightNetworkImageView(Context context) {
        super(context);

    }

    public DynamicHeightNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The aspect ratio the ImageView should be constrained to.
     */
    public float aspectRatio = 1.5f;


    /**
     * super.onMeasure runs first so the width is known, and then the height is replaced. Example:
     * a 300 px width with the default 1.5 gives (int) 200.0, so 200 px; fractions are truncated.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width / aspectRatio));
    }

    /**
     * Sets the view's aspect ratio
     *
     * @param aspectRatio The aspect ratio to apply.
     */
    public void setAspectRatio(float aspectRatio) {

        this.aspectRatio = aspectRatio;
        // requestLayout makes the next measure pass apply the new ratio.
        requestLayout();
    }
}
