package org.zalbevik.suzhouculture.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter of tab pages: the pager asks getPageFragment for the fragment of a page the
 * first time it shows it.
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getPageFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return getPageFragment(position);
    }
}
