/*
 * A ListView that takes part in AndroidX nested scrolling by passing each NestedScrollingChild
 * call to a NestedScrollingChildHelper it owns. Every constructor runs super() and then
 * setupScrollHelper, which creates the helper and turns nested scrolling on. After that, each
 * start, stop and dispatch call is passed straight through, so the helper alone keeps the
 * nested-scroll state and the link to the parent.
 */
package com.velridor.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * ListView honoring nested scrolling.
 */
public class NestedScrollingListView extends ListView implements NestedScrollingChild {

    /**
     * Set once by setupScrollHelper and null only while a super constructor is still running,
     * which is why setNestedScrollingEnabled checks it and the other overrides do not.
     */
    public NestedScrollingChildHelper scrollHelper;

    public NestedScrollingListView(Context context) {
        super(context);
        setupScrollHelper();
    }

    public NestedScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScrollHelper();
    }

    public NestedScrollingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScrollHelper();
    }

    /**
     * Every constructor calls this after super(). scrollHelper must be assigned before
     * setNestedScrollingEnabled(true), because that override passes the value on to it.
     */
    public final void setupScrollHelper() {
        scrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // The result is passed back unchanged to the caller.
        return scrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // The consumed and offsetInWindow arrays are filled in by the helper, so callers read
        // their results after this returns.
        return scrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // View's constructor calls this for a nestedScrollingEnabled attribute before the helper
        // exists; the helper's set-up then enables nested scrolling.
        if (scrollHelper != null)
            scrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // The axes are passed as given; the helper's result says whether a parent accepted the
        // nested scroll.
        return scrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollHelper.stopNestedScroll();
    }
}
