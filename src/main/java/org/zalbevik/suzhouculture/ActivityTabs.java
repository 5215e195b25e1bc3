package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import org.zalbevik.suzhouculture.widget.PagerSlidingTabStrip;

/**
 * Base of the tab screens: sets activity_tabs (title bar, psts_tabs_info, pager_info,
 * btn_deliver). Subclasses look up tabStrip and viewPager, fill tabAdapter, then set it on the
 * pager and the pager on the strip.
 */
public class ActivityTabs extends ActivityBase {
	protected PagerSlidingTabStrip tabStrip;
	protected ViewPager viewPager;
	protected TabFragmentAdapter tabAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentLayout());
	}

	protected int getContentLayout() {
		return R.layout.activity_tabs;
	}
}
