/*
 * Pager adapter that turns each PictureItem into an inflated page with a network-loaded image and
 * an optional description line. The caller supplies the list through setItems, and getCount
 * follows its size. The pager calls instantiateItem to build and attach each page and destroyItem
 * to detach it. Each page view serves as its own key, which isViewFromObject checks by identity.
 */
package org.zalbevik.suzhouculture.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.R;
import org.zalbevik.suzhouculture.model.PictureItem;

/**
 * 轮播图片adapter
 * 
 */
public class PicturePagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<PictureItem> items;
	private ImageLoader imageLoader;

	public PicturePagerAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public ArrayList<PictureItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<PictureItem> items) {
		this.items = items;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Without items, or for a position past the end, no page is built and null is returned.
		if (items != null && position < items.size()) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_book_store_item, null);
			NetworkImageView image = (NetworkImageView) view.findViewById(R.id.image);
			image.setDefaultImageResId(R.drawable.icon_item_default);
			image.setErrorImageResId(R.drawable.icon_item_default);
			// Position is below the size here, so the modulo leaves it unchanged; for example,
			// position 2 of 5 items gives 2.
			final PictureItem item = items.get(position % items.size());
			image.setImageUrl(item.getImageUrl(), imageLoader);
			final	TextView textView = ((TextView) view.findViewById(R.id.txt_description));
			// A null or empty description removes the text view from layout instead of showing a
			// blank line.
			if(item.getDescription() != null && !item.getDescription().equals("")){
				textView.setText(item.getDescription());
			}else{
				textView.setVisibility(View.GONE);
			}

			// The page is inserted at child index 0 of the container rather than appended.
			container.addView(view, 0);
		}
		return view;
	}

	@Override
	public int getItemPosition(Object obj) {
		// The pages are keyed by their views, not by items, so new items replace every page.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		// Guards against the null key returned for pages that were never built.
		if (obj != null) {
			container.removeView((View) obj);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public int getCount() {
		// With no list set, the pager sees zero pages.
		return items != null ? items.size() : 0;
	}
}
