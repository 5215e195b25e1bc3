/*
 * Lists videos in tabs whose categories arrive from the network through CultureVideosCallback,
 * with a search field that replaces the title when the title-bar search button is tapped. Each
 * text change or editor action searches inside the FragmentVideos of the visible tab. Sub-menu
 * scroll events from the tab strip are forwarded to that fragment as a filter. Pressing back while
 * the search field is open closes it and reloads page 1 instead of leaving. Requests tagged
 * "request_video" are cancelled on destroy.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

public class ActivityCultureVideos extends ActivityTabsWithSubMenus implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, PagerSlidingTabStrip.TabScrollListener {

    /**
     * Search box in the title bar; hidden until the search button is tapped, and its visibility
     * decides what back does.
     */
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSearchBar();

        tabStrip = (PagerSlidingTabStrip)this.findViewById(R.id.psts_tabs_info);
        viewPager = (ViewPager)this.findViewById(R.id.pager_info);

        // The tabs and tabAdapter are only set up once this callback runs, so every path that
        // touches tabAdapter must allow for it being null until then.
        apiClient.loadVideoTabs(new CultureVideosCallback(this));
    }

    private void setupSearchBar() {
        setTitleAndBackListener(R.string.prompt_item_suzhou_videos, this);
        // The shared action button is turned into the search button for this screen.
        ImageView searchButton = (ImageView) this.findViewById(R.id.btn_action);
        searchButton.setImageResource(R.drawable.bg_search_btn);
        searchButton.setVisibility(View.VISIBLE);

        searchButton.setOnClickListener(this);
        searchEdit = (EditText) this.findViewById(R.id.edt_search);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_action) {
            // The title and the search field share the bar: the title is hidden while the field is
            // shown.
            this.findViewById(R.id.txt_title).setVisibility(View.GONE);
            searchEdit.setVisibility(View.VISIBLE);
            // The field must be focusable and focused before the soft keyboard will attach to it.
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            searchEdit.requestFocusFromTouch();
            showSoftInput(searchEdit);
        } else if (id == R.id.btn_back) {
            // Focus is dropped and the keyboard hidden before finishing, so the keyboard is not
            // left open over the previous screen.
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            searchEdit.clearFocus();
            hideSoftInput(getWindow().peekDecorView());
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While searching, back only closes the search: clearing the text fires afterTextChanged
        // with an empty key, then resetVideoList reloads page 1 of the current tab.
        if (searchEdit.getVisibility() == View.VISIBLE) {
            searchEdit.setVisibility(View.GONE);
            searchEdit.setText("");
            this.findViewById(R.id.txt_title).setVisibility(View.VISIBLE);
            resetVideoList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        searchVideos(searchEdit.getText().toString());
        return true;
    }

    private void searchVideos(String key) {
        // Until the categories arrive there are no tabs to search or reload.
        if (tabAdapter == null) return;
        // Each search goes to the fragment of the visible tab only; other tabs keep their own
        // lists.
        FragmentVideos fragmentVideos = (FragmentVideos) tabAdapter.getFragmentAt(viewPager.getCurrentItem());
        fragmentVideos.search(key);
    }

    public void resetVideoList() {
        // Same guard as searchVideos: before the categories arrive there is no list to reset.
        if (tabAdapter == null) return;
        FragmentVideos fragmentVideos = (FragmentVideos) tabAdapter.getFragmentAt(viewPager.getCurrentItem());
        // Reloads the first page, which drops any search results shown in the current tab.
        fragmentVideos.loadPage(1);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change, including one that clears the field, searches right away, so the list
        // follows the text as it is typed.
        String key = s.toString();
        if (key != null) {
            searchVideos(key);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        apiClient.cancelRequests("request_video");
    }

    @Override
    public void onScroll(int position, int childIndex, int childId) {
        // Passes the sub-menu position and child id to the current tab's fragment to filter its
        // videos; this expects the tabs to be loaded already.
        FragmentVideos fragment = (FragmentVideos)tabAdapter.getFragmentAt(viewPager.getCurrentItem());
        fragment.filter(position, childId);
    }

}
