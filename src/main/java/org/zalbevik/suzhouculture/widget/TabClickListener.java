/*
 * Click handler for one tab of a TabStrip: it resets every tab's text to the normal color, paints
 * this tab in the selected color, stores index as the selected position, redraws the strip and
 * passes the matching data entry's id to the strip's tab listener.
 */
package org.zalbevik.suzhouculture.widget;

import android.view.View;
import android.widget.TextView;

class TabClickListener implements View.OnClickListener {
	final TabStrip strip;
	final int index;

	TabClickListener(TabStrip strip, int index) {
		this.strip = strip;
		this.index = index;
	}

	@Override
	public void onClick(View v) {

		for (int i = 0; i < strip.tabsContainer.getChildCount(); i++) {
			TextView text = (TextView) strip.tabsContainer.getChildAt(i);
			text.setTextColor(strip.textColor);
		}

		TextView text = (TextView) strip.tabsContainer.getChildAt(index);
		text.setTextColor(strip.selectedTextColor);

		strip.selectedPosition = index;
		strip.invalidate();
		
		
		strip.tabClickListener.onTabClicked(strip.data.get(index).getId());
	}

}
