/*
 * List adapter that shows each item's toString as one padded black TextView. Padding and text size
 * come from dimension resources, and gravity, text size and a trailing icon can be changed through
 * setters. One row, chosen by setHighlightedPosition, gets a tinted background.
 */
package org.zalbevik.suzhouculture.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.R;
import org.zalbevik.suzhouculture.adapter.ItemListAdapter;

public class TextListAdapter extends ItemListAdapter<Object> {
	private Context context;

	private int horizontalPadding;
	private int verticalPadding;
	private int textSize;
	private int gravity;
	private boolean showIcon;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int highlightedPosition;

	public TextListAdapter(Context context) {
		this.context = context;
		Resources resources = context.getResources();
		horizontalPadding = resources
				.getDimensionPixelSize(R.dimen.item_hor_padding);
		verticalPadding = resources
				.getDimensionPixelSize(R.dimen.item_ver_padding);
		textSize = resources.getDimensionPixelSize(R.dimen.text_head_size);
		gravity = Gravity.LEFT;
		showIcon = false;
		highlightedPosition = -1;
	}

	/**
	 * The setters for size, gravity and icon only style rows created after the call, because
	 * recycled views skip that styling.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	public void setHighlightedPosition(int highlightedPosition) {
		this.highlightedPosition = highlightedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Styling is applied only when a new TextView is created; a recycled convertView keeps
		// what it was given before.
		if (convertView == null) {
			textView = new TextView(context);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(gravity);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			if (showIcon) {
				// The icon is placed in the right-hand drawable slot.
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_left, 0);
			}
			textView.setPadding(horizontalPadding, verticalPadding,
					horizontalPadding, verticalPadding);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
		} else {
			textView = (TextView) convertView;
		}
		// The background is set on every call, so a recycled row that was highlighted is cleared
		// when it shows another position.
		if (position == highlightedPosition) {
			textView.setBackgroundColor(0xfff1d9c5);
		} else {
			textView.setBackgroundColor(Color.TRANSPARENT);
		}
		// A null item would fail here, because toString is called on it directly.
		textView.setText(getItem(position).toString());
		return textView;
	}

}
