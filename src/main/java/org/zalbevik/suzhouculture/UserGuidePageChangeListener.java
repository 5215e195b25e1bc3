/*
 * Tells the guide pager whether the selected page is the last one, by comparing the one-based page
 * number with the number of guide images.
 */
package org.zalbevik.suzhouculture;

import android.support.v4.view.ViewPager;

class UserGuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final ActivityUserGuide activity;

	UserGuidePageChangeListener(ActivityUserGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int index) {
		// With 3 images, index 2 gives pageIndex 3, which equals the length and sets last page to
		// true. Indexes 0 and 1 set it to false.
		int pageIndex = index + 1;
		if (pageIndex == activity.guideImages.length) {
			activity.guidePager.setLastPage(true);
		} else {
			activity.guidePager.setLastPage(false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
