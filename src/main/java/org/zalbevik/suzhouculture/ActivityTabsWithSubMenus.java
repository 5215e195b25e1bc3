package org.zalbevik.suzhouculture;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

/**
 * Tab screen whose tabs come from TabInfos: a tab with children opens them as a sub-menu, and
 * a pick is reported to the screen when it is a PagerSlidingTabStrip.TabScrollListener.
 */
public class ActivityTabsWithSubMenus extends ActivityTabs {

	@Override
	protected int getContentLayout() {
		return R.layout.activity_tabs_with_sub_menu;
	}

	/** Shows one tab per TabInfo with fragments.get(i) as its page ("kind_id" = the tab's id). */
	public void setTabs(ArrayList<PagerSlidingTabStrip.TabInfo> tabs, ArrayList<? extends Fragment> fragments) {
		ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
		for (PagerSlidingTabStrip.TabInfo tab : tabs) {
			categories.add(new CategoryItem(tab.id, tab.title));
		}
		tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), categories);
		for (Fragment fragment : fragments) {
			tabAdapter.addFragment(fragment);
		}
		viewPager.setAdapter(tabAdapter);
		tabStrip.setTabInfos(tabs);
		if (this instanceof PagerSlidingTabStrip.TabScrollListener) {
			tabStrip.setTabScrollListener((PagerSlidingTabStrip.TabScrollListener) this);
		}
		tabStrip.setViewPager(viewPager);
	}
}
