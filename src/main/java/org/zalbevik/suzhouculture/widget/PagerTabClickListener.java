/*
 * Click handler for one tab of a PagerSlidingTabStrip: it moves the strip's pager to this tab's
 * index, then shows that tab's sub menu.
 */
package org.zalbevik.suzhouculture.widget;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	final int index;

	PagerTabClickListener(PagerSlidingTabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		strip.pager.setCurrentItem(index);
		strip.showSubMenu(index);
	}
}
