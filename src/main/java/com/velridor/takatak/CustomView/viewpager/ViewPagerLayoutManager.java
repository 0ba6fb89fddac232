/*
 * Turns a RecyclerView into a pager that settles on one page at a time and reports page events to
 * a PageChangeListener. Attaching to a window wires in the PagerSnapHelper and registers this
 * object for child attach and detach events. The scroll overrides record the latest offset, which
 * the idle-state, attach and detach callbacks use with selectedPosition to call onPageSelected,
 * onInitComplete and onPageReleased. Each callback is skipped while no listener is set.
 */
package com.velridor.takatak.CustomView.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.player.feed.view.pager.PageChangeListener;

/**
 * Full-page pager: a LinearLayoutManager whose RecyclerView snaps to one page at a time. Once a
 * scroll settles the current page is the RecyclerView's child 0, which is what
 * Activity_TrendingPlayer reads.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Created in the constructor but only bound to a RecyclerView in onAttachedToWindow, so
     * findSnapView needs attachment first.
     */
    public PagerSnapHelper snapHelper;
    public PageChangeListener pageChangeListener;
    public RecyclerView recyclerView;
    /**
     * Last scroll offset applied; positive means towards the next page. Used as the isNext value
     * of both callbacks.
     */
    public int scrollDelta;
    /** The page last reported as selected; only its leaving is a release. */
    public int selectedPosition;

    public ViewPagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so a positive scroll offset moves towards higher adapter
        // positions.
        super(context, orientation, false);
        this.snapHelper = new PagerSnapHelper();
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
        // Makes flings and drags settle on a page boundary, so the idle state in
        // onScrollStateChanged finds a single snap view.
        this.snapHelper.attachToRecyclerView(view);
        this.recyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Pairs with the registration on attach so a later re-attach does not register this
        // listener twice.
        view.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before the scroll is applied, even if it is only partly consumed. A zero offset
        // later counts as forward because isNext uses >= 0.
        this.scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /**
     * When a scroll settles, reports the page the snap helper rests on.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = this.snapHelper.findSnapView(this);
            if (snapView != null && this.pageChangeListener != null) {
                // For example, settling on adapter position 3 after dy = 40 reports
                // onPageSelected(3, true).
                this.selectedPosition = getPosition(snapView);
                this.pageChangeListener.onPageSelected(this.selectedPosition, this.scrollDelta >= 0);
            }
        }
    }

    /**
     * The first page attached by a layout is the only child, so the pager is ready to play it.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Fires on any attach that leaves exactly one child, so it can repeat if the children drop
        // back to one.
        if (this.pageChangeListener != null && getChildCount() == 1) {
            this.pageChangeListener.onInitComplete();
        }
    }

    /**
     * Called while the page is still a child: moving forward releases child 0, moving back child
     * 1. A page laid out ahead of a fling and dropped again was never selected, so it is no release.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // selectedPosition starts at 0, so page 0 leaving counts as a release even before any
        // selection is reported.
        if (this.pageChangeListener != null && getPosition(view) == this.selectedPosition) {
            this.pageChangeListener.onPageReleased(this.scrollDelta >= 0, getPosition(view));
        }
    }
}
