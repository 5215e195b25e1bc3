/*
 * Pairs two parallel lists by index: the categories given at construction and the fragments added
 * one by one. The pager's count comes from the fragments, while titles and "kind_id" come from the
 * category at the same index.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.TabPagerAdapter;

/**
 * One page per category: fragment i is the page of category i, titled with its name, and gets
 * the category id as its int argument "kind_id".
 */
public class TabFragmentAdapter extends TabPagerAdapter {
    private ArrayList<CategoryItem> categories;
    /**
     * Filled only through addFragment, in the same order as the categories.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public TabFragmentAdapter(FragmentManager fm, ArrayList<CategoryItem> categories) {
        super(fm);
        this.categories = categories;
    }

    /**
     * Call once per category, in category order. A fragment added at index i shows category i's
     * title and id.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    public CategoryItem getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public Fragment getPageFragment(int position) {
        // New arguments are set on every call. An already added fragment keeps its old arguments
        // or throws, depending on the support library.
        Fragment fragment = fragments.get(position);
        Bundle args = new Bundle();
        args.putInt("kind_id", categories.get(position).getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // There must be at least as many categories as fragments, or getPageTitle and
        // getPageFragment fail with an index error.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
