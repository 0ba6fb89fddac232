package app.player.feed.view.pager;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface PageChangeListener {
    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * Scrolling settled on the page at adapter position position; isNext is true when the last
     * drag moved forward.
     */
    void onPageSelected(int position, boolean isNext);

    /**
     * The page at adapter position position left the screen.
     */
    void onPageReleased(boolean isNext, int position);
}
