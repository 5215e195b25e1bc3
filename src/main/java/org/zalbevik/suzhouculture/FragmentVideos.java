package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * The videos of one category tab ("kind_id" = the top category, sent as pid), narrowed to a
 * sub-menu category by filter; the grid and its rows are those of FragmentArts.
 */
public class FragmentVideos extends FragmentArts {
    private int categoryId = 0;
    private int childId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getInt("kind_id", 0);
    }

    @Override
    public void loadPage(int page) {
        this.page = page;
        ((ActivityBase) getActivity()).apiClient.fetchVideos(childId, categoryId, page, keyword, callback);
    }

    @Override
    public void search(String k) {
        keyword = k;
        loadPage(1);
    }

    /** A sub-menu pick of the tab at position: childId is its category, -1 for all. */
    public void filter(int position, int childId) {
        this.childId = childId;
        loadPage(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(getActivity(), ActivityVideoDetail.class);
        it.putExtra("data", adapter.getItem(position));
        it.putExtra("kind_id", 2);
        startActivity(it);
    }
}
