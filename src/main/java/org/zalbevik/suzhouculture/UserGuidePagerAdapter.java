/*
 * Builds one full-screen page per guide image for the guide pager. The last page wraps its image
 * in a RelativeLayout with a bottom-centered start button, whose clicks go to
 * UserGuideStartClickListener. Pages are created when the pager asks for them and removed from the
 * container when it discards them.
 */
package org.zalbevik.suzhouculture;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.LayoutParams;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

class UserGuidePagerAdapter extends PagerAdapter {

	final ActivityUserGuide activity;

	UserGuidePagerAdapter(ActivityUserGuide activity) {
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity comparison matches a view
		// with its object.
		return view == object;
	}

	@Override
	public int getCount() {
		// The page count is the number of guide images, so guideImages must be non-null.
		return activity.guideImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		View view;
		ImageView imageView = new ImageView(activity);
		// Fills the container in both directions. The same params are used by a plain image page
		// and by the last-page wrapper.
		LayoutParams layoutParams = new LayoutParams();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;

		// FIT_XY stretches the image to the page size and ignores its aspect ratio.
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setImageResource(activity.guideImages[index]);
		
		int pageIndex = index + 1;
		// Uses the same last-page test as the page change listener: with 3 images, only index 2
		// gets the button.
		if (pageIndex == activity.guideImages.length) {
			RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			view = new RelativeLayout(activity);
			view.setLayoutParams(layoutParams);

			Button button = new Button(activity);
			button.setText("开始体验");
			// COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels, and
			// the default sp unit would scale the size a second time.
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.btn_text_size));
			button.setTextColor(activity.getResources().getColor(R.color.white));
			button.setBackgroundResource(R.drawable.icon_user_guide_btn);

			btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Only a bottom margin is set, which lifts the button above the page's lower edge.
			btnParams.setMargins(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.splash_enter_button_margin_bottom));
			button.setLayoutParams(btnParams);
			button.setOnClickListener(new UserGuideStartClickListener(this));

			((RelativeLayout)view).addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			((RelativeLayout)view).addView(button);
			// The page must be added to the container before it is returned, as PagerAdapter
			// expects.
			container.addView(view, 0);
		} else {
			view = imageView;
			view.setLayoutParams(layoutParams);
			container.addView(view, 0);
		}

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A null object is ignored rather than passed to removeView.
		if (object == null) return;

		container.removeView((View) object);
	}
}
