/*
 * Shows arts items in tabs, one tab per kind loaded by loadYyKinds, with a search field in the
 * title bar. Each kind gets a FragmentArts. The search button hides the title and shows the field
 * with the keyboard. Every text change and every editor action then passes the field's text to the
 * current tab's fragment. Pressing back during search closes the field, clears it and reloads page
 * 1 of the current tab; otherwise back leaves the screen.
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

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

public class ActivityCultureArts extends ActivityTabs implements TextWatcher,
		View.OnClickListener, TextView.OnEditorActionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs_info);
		viewPager = (ViewPager) findViewById(R.id.pager_info);
		DatabaseManager db = DatabaseManager.getInstance(this);
		ArrayList<CategoryItem> kinds = db.loadYyKinds();
		if (kinds != null && kinds.size() > 0) {
			tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
					kinds);
			for (int i = 0; i < kinds.size(); i++) {
				FragmentArts fragment = new FragmentArts();
				tabAdapter.addFragment(fragment);
			}
			viewPager.setAdapter(tabAdapter);
			tabStrip.setViewPager(viewPager);			
		}
	};

	private void initTitleBar() {
		// The back button is routed to this activity's onClick, where the btn_back case handles
		// it.
		setTitleAndBackListener(R.string.prompt_item_suzhou_arts, this);
		ImageView btn = (ImageView) findViewById(R.id.btn_action);
		btn.setImageResource(R.drawable.bg_search_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.edt_search);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_action) {
			// Swaps the title for the search field and moves focus and the keyboard into it.
			findViewById(R.id.txt_title).setVisibility(View.GONE);
			searchEdit.setVisibility(View.VISIBLE);
			searchEdit.setFocusable(true);  
			searchEdit.setFocusableInTouchMode(true);  
			searchEdit.requestFocus();
			searchEdit.requestFocusFromTouch();
			showSoftInput(searchEdit);
		} else if (id == R.id.btn_back) {
			// Focus is dropped and the keyboard hidden before the screen finishes.
			searchEdit.setFocusable(false);
			searchEdit.setFocusableInTouchMode(false);
			searchEdit.clearFocus();
			hideSoftInput(getWindow().peekDecorView());
			this.finish();
		}
	}
	
	private void doSearch(String keyword){
		// Without stored kinds onCreate made no tabs, so there is nothing to search or reload.
		if (tabAdapter == null) return;
		int index = viewPager.getCurrentItem();
		// The cast holds because onCreate only adds FragmentArts, one per pager position.
		FragmentArts fragment = (FragmentArts)this.tabAdapter.getFragmentAt(index);
		fragment.search(keyword);
	}
	
	public void reloadCurrentFragment(){
		if (tabAdapter == null) return;
		int index = viewPager.getCurrentItem();
		FragmentArts fragment = (FragmentArts)this.tabAdapter.getFragmentAt(index);
		// Reloads from the first page, which is how the tab returns to its unfiltered list.
		fragment.loadPage(1);
	}

	private EditText searchEdit;
	
	@Override
	public void onBackPressed() {
		// A visible search field means search mode, and back only closes it.
		if(searchEdit.getVisibility() == View.VISIBLE){
			searchEdit.setVisibility(View.GONE);
			// Clearing the text fires afterTextChanged, so a search with an empty keyword runs
			// before the reload below.
			searchEdit.setText("");
			findViewById(R.id.txt_title).setVisibility(View.VISIBLE);
			hideSoftInput(searchEdit);
			reloadCurrentFragment();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keyword = searchEdit.getText().toString();
		doSearch(keyword);
		// Returning true consumes every editor action, whatever its id.
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Searches on every edit. Typing "abc" sends three searches: "a", "ab" and "abc".
		String keyword = s.toString();
		if(keyword != null){
			doSearch(keyword);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests filed under the "request_art" tag.
		apiClient.cancelRequests("request_art");
	}
}
