/*
 * Shows the user's shows in two tabs built from fixed categories with ids 1 and 2, one
 * FragmentMyShows per category, paged by a ViewPager that the tab strip follows. The tabStrip,
 * viewPager and tabAdapter fields belong to ActivityTabs. onClick does nothing, and requests
 * tagged "request_show_culture" are cancelled on destroy.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

public class ActivityMyShows extends ActivityTabs implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs_info);
		viewPager = (ViewPager) findViewById(R.id.pager_info);
		DatabaseManager.getInstance(this);
		ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
		categoryItems.add(new CategoryItem(1, "未审核"));
		categoryItems.add(new CategoryItem(2, "已审核"));

		if (categoryItems != null && categoryItems.size() > 0) {
			tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), categoryItems);

			// Fragments are added in category order, so the adapter's i-th fragment belongs to the
			// i-th category; the fragments get no arguments here.
			for (int i = 0; i < categoryItems.size(); i++) {
				FragmentMyShows fragment = new FragmentMyShows();
				tabAdapter.addFragment(fragment);
			}

			viewPager.setAdapter(tabAdapter);
			tabStrip.setViewPager(viewPager);
		}
	}

	private void initTitleBar() {
		setTitle(R.string.prompt_my_show);
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiClient.cancelRequests("request_show_culture");
	}
}
