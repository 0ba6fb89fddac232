package com.velridor.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import b.i.n.j_2;
import b.i.n.k;

/**
 * Every nested-scrolling method of View is routed to nestedHelper, so this list can take part in
 * nested scrolling inside a scrolling parent.
 */
public class NestedScrollingExpandListView extends ExpandableListView implements j_2 {
    public k nestedHelper;

    public NestedScrollingExpandListView(Context context) {
        super(context);
        initNestedHelper();

    }

    public NestedScrollingExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedHelper();

    }

    public NestedScrollingExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedHelper();

    }

    /**
     * nestedHelper must exist before setNestedScrollingEnabled runs, because the override below
     * calls through it. Each constructor calls this right after super, so every construction path
     * ends with a helper present and nested scrolling enabled.
     */
    public final void initNestedHelper() {
        nestedHelper = new k(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.o(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.q();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.j();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.f(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.c(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.a(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.b(velocityX, velocityY);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.m(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.l();
    }
}
