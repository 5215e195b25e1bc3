/*
 * Sets up three fixed tabs of books on the tab layout and cancels book requests when the screen is
 * destroyed.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

/**
 * Books from home: recommended (kind 4) and exchange (kind 5) books, and the bookstores (kind 6,
 * the "书店" kind that ActivityBookStoreDetail collects under).
 */
public class ActivitySuzhouBooks extends ActivityTabs {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prompt_item_suzhou_books);
        findViewById(R.id.btn_action).setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);

        // Tab i shows fragment i, so these kinds and the fragments added below must stay in the
        // same order.
        ArrayList<CategoryItem> kinds = new ArrayList<CategoryItem>(3);
        kinds.add(new CategoryItem(4, "图书推荐"));
        kinds.add(new CategoryItem(5, "图书交换"));
        kinds.add(new CategoryItem(6, "书店"));
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), kinds);
        // Two pages share FragmentFriendBooks; only their tab's kind, 4 or 5, tells them apart.
        tabAdapter.addFragment(new FragmentFriendBooks());
        tabAdapter.addFragment(new FragmentFriendBooks());
        tabAdapter.addFragment(new FragmentBookStores());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending requests tagged TAG_BOOK once the screen is destroyed.
        apiClient.cancelRequests(org.zalbevik.suzhouculture.data.ApiClient.TAG_BOOK);
    }
}
