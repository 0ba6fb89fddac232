package com.velridor.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import b.i.n.j_2;
import b.i.n.k;

/**
 * ListView honoring nested scrolling.
 */
public class NestedScrollingListView extends ListView implements j_2 {

    public k scrollHelper;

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
     * setNestedScrollingEnabled(true), because that override dereferences it.
     */
    public final void setupScrollHelper() {
        scrollHelper = new k(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Each nested-scroll method below forwards to scrollHelper with its arguments unchanged and
     * returns the helper's result, so the nested-scrolling state lives only in scrollHelper.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return scrollHelper.a(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return scrollHelper.b(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return scrollHelper.c(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return scrollHelper.f(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return scrollHelper.j();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return scrollHelper.l();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        scrollHelper.m(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return scrollHelper.o(axes);
    }

    @Override
    public void stopNestedScroll() {
        scrollHelper.q();
    }
}
