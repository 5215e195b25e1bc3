/*
 * Shows cultural activities in tabs, one tab per activity kind. The kinds are loaded from the
 * local database by loadHdKinds. Each kind gets a FragmentCultureActivity in a TabFragmentAdapter,
 * and the adapter is then attached to the pager and the tab strip. When the screen is destroyed,
 * pending requests tagged "request_activity" are cancelled.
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

public class ActivityCultureActivity extends ActivityTabs implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs_info);
		viewPager = (ViewPager) findViewById(R.id.pager_info);
		DatabaseManager db = DatabaseManager.getInstance(this);
		ArrayList<CategoryItem> kinds = null;
		kinds = db.loadHdKinds();
		// With no stored kinds, tabAdapter is never set and the pager and tab strip get no
		// adapter.
		if(kinds != null && kinds.size() > 0){
			tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), kinds);
			for(int i = 0; i < kinds.size(); i++){
				FragmentCultureActivity fragment = new FragmentCultureActivity();
				tabAdapter.addFragment(fragment);
			}
			viewPager.setAdapter(tabAdapter);
			tabStrip.setViewPager(viewPager);
		}
	};
	
	@Override
	public void onClick(View v) {
	}
	
	private void initTitleBar(){
		setTitle(R.string.prompt_item_city_activity);
		ImageView btn = (ImageView)findViewById(R.id.btn_action);
		btn.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests filed under the "request_activity" tag.
		apiClient.cancelRequests("request_activity");
	}
}
