/*
 * Sets up a single tab, the cinemas, on the tab layout and cancels movie requests when the screen
 * is destroyed.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

/**
 * Movies from home: the cinemas (FragmentCinema), each opening ActivityCinemaDetail.
 */
public class ActivitySuzhouMovies extends ActivityTabs {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prompt_item_suzhou_movies);
        // The action button on the title bar is hidden on this screen.
        findViewById(R.id.btn_action).setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs_info);
        viewPager = (ViewPager) findViewById(R.id.pager_info);

        ArrayList<CategoryItem> kinds = new ArrayList<CategoryItem>(1);
        // Kind 0 is the only tab; its fragment is added at the same index below.
        kinds.add(new CategoryItem(0, "影院"));
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), kinds);
        tabAdapter.addFragment(new FragmentCinema());
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        apiClient.cancelRequests(org.zalbevik.suzhouculture.data.ApiClient.TAG_MOVIE);
    }
}
