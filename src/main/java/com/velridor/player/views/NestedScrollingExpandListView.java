/*
 * ExpandableListView that takes part in nested scrolling as a child by forwarding each
 * NestedScrollingChild method to a NestedScrollingChildHelper, so a nested-scrolling parent
 * receives its scroll and fling events. Every constructor creates the helper straight after super
 * and then enables nested scrolling.
 */
package com.velridor.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollingExpandListView extends ExpandableListView implements NestedScrollingChild {
    /**
     * Created in initNestedHelper; holds the enabled flag and the parent of any nested scroll in
     * progress.
     */
    public NestedScrollingChildHelper nestedHelper;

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
     * nestedHelper must exist before setNestedScrollingEnabled takes effect, as the override below
     * calls through it. Each constructor calls this right after super, so every construction path
     * ends with a helper present and nested scrolling enabled.
     */
    public final void initNestedHelper() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Returns true only when nested scrolling is enabled and a parent accepts the given axes; the
     * helper remembers that parent for the dispatch calls.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    /**
     * Reports the list's consumed and leftover scroll to the parent. offsetInWindow, if given,
     * receives how far the view moved in the window as a result.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Runs before the list scrolls itself; consumed receives the part the parent took, so the list
     * handles only the rest.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * Passes the fling on together with whether the list already used it for its own scrolling.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Lets the parent claim a fling first; true means the list should not fling itself.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // View's constructor calls this for a nestedScrollingEnabled attribute before the helper
        // exists; the helper's set-up then enables nested scrolling.
        if (nestedHelper != null)
            nestedHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Reads the helper's flag, which the constructors leave enabled.
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }
}
