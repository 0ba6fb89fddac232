/*
 * Serves a fixed list of fragments and their tab titles to a ViewPager, position by position.
 */
package core.media.player.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over fragments built by the caller. getItem returns those same instances, so a
 * caller can cast them back and call methods on their views.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    /**
     * Indexed by the same position as fragments, so it needs at least as many entries;
     * getPageTitle throws ArrayIndexOutOfBoundsException on a shorter array.
     */
    public String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
